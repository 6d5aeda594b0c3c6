/*
 * Shows recent images from RecentDB in a three-column grid whose first cell is always an add
 * entry. The adapter, the RecyclerView and the list are static, so the static pullittoTop and
 * syncadapter can rebuild the grid from an Activity; onCreateView must have set lv before either
 * of them runs. Loading waits for onFragmentFirstVisible, and the button in the layout reloads the
 * list in place through the existing adapter.
 */
package image.grid.puzzlerock.library.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.LazyFragment;
import image.grid.puzzlerock.recent.DataAdapterRecents;
import image.grid.puzzlerock.recent.RecentDB;
import image.grid.puzzlerock.recent.dbmodalrecent;

import java.util.ArrayList;

public class PageFragmentCustom extends LazyFragment {
    /**
     * Static; replaced by onFragmentFirstVisible and syncadapter, and notified in place by the
     * button.
     */
    private static DataAdapterRecents adapter;
    private static RecyclerView lv;
    static ArrayList<dbmodalrecent> recentimages = new ArrayList<>();
    /**
     * The section argument is not stored; the arguments Bundle stays empty.
     */
    public static PageFragmentCustom newInstance(String section) {
        Bundle args = new Bundle();
        PageFragmentCustom fragment = new PageFragmentCustom();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void onFragmentFirstVisible() {
        RecentDB recentDB=new RecentDB(getActivity());
        ArrayList<dbmodalrecent> fetchall=new ArrayList<>();
        // Synthetic first entry with id 0, addbtn set and image name plus, placed ahead of the
        // stored recents.
        dbmodalrecent dbmodalrecent=new dbmodalrecent();
        dbmodalrecent.setId(0);
        dbmodalrecent.setAddbtn(true);
        dbmodalrecent.setImagename("plus");
        fetchall.add(dbmodalrecent);
        recentimages.clear();
        recentimages.addAll(fetchall);
        // Recents are fetched with false here; the button passes true.
        recentimages.addAll(recentDB.fetchrecentimage(getActivity(),false));
        adapter = new DataAdapterRecents(getActivity(), BaseActivity.getCustomerid(getActivity()), recentimages);
        lv.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recentfragment, null);
        lv = (RecyclerView) view.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        lv.setLayoutManager(gridLayoutManager);
        view.findViewById(R.id.btnshuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilds the shared list in place and notifies the current adapter, so
                // onFragmentFirstVisible must already have created that adapter.
                recentimages.clear();
                RecentDB recentDB=new RecentDB(getActivity());
                ArrayList<dbmodalrecent> fetchall=new ArrayList<>();
                dbmodalrecent dbmodalrecent=new dbmodalrecent();
                dbmodalrecent.setId(0);
                dbmodalrecent.setAddbtn(true);
                dbmodalrecent.setImagename("plus");
                fetchall.add(dbmodalrecent);
                recentimages.addAll(fetchall);
                recentimages.addAll(recentDB.fetchrecentimage(getActivity(),true));
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
    /**
     * Reorders url in RecentDB through updateposition, then rebuilds the grid so the new order
     * shows.
     */
    public static void pullittoTop(Activity activity, String url) {
        RecentDB recentDB=new RecentDB(activity);
        recentDB.updateposition(activity,url);
        syncadapter(activity);
    }
    /**
     * Rebuilds the add entry plus the recents fetched with false and binds a fresh adapter to the
     * static lv, as onFragmentFirstVisible does.
     */
    public static void syncadapter(Activity activity) {
        RecentDB recentDB=new RecentDB(activity);
        ArrayList<dbmodalrecent> fetchall=new ArrayList<>();
        dbmodalrecent dbmodalrecent=new dbmodalrecent();
        dbmodalrecent.setId(0);
        dbmodalrecent.setAddbtn(true);
        dbmodalrecent.setImagename("plus");
        fetchall.add(dbmodalrecent);
        recentimages.clear();
        recentimages.addAll(fetchall);
        recentimages.addAll(recentDB.fetchrecentimage(activity,false));
        adapter = new DataAdapterRecents(activity, BaseActivity.getCustomerid(activity), recentimages);
        lv.setAdapter(adapter);
    }
}
