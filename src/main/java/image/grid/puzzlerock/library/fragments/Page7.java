/*
 * Lists one library section in a two-column grid, adding eight items at a time whenever the scroll
 * view reaches its bottom, plus a button that reshuffles the visible items. onCreateView takes the
 * section from its arguments, loads that section's items from LibraryDB into allItems, adds a
 * blank filler when the count is odd, and puts the first eight into shownItems. The DataAdapter
 * wraps shownItems, so paging and shuffling change that list in place and then notify the adapter.
 * count records the start index of the last page taken from allItems.
 */
package image.grid.puzzlerock.library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.LazyFragment;
import image.grid.puzzlerock.library.DataAdapter;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.dbmodallibrary;

import java.util.ArrayList;
import java.util.Collections;

public class Page7 extends LazyFragment {

    RecyclerView lv;
    /**
     * Static, so it is shared by all Page7 instances and holds the section of the last created
     * view.
     */
    static String Section;
    /**
     * List the adapter displays; a growing selection taken from allItems.
     */
    ArrayList<dbmodallibrary> shownItems = new ArrayList<>();
    ArrayList<dbmodallibrary> allItems = new ArrayList<>();
    /**
     * Index in allItems where the last appended page began; set back to 0 when paging passes the
     * end.
     */
    private int count = 0;
    private int Maxloading = 8;
    private DataAdapter adapter;
    ImageView btnshuffle;

    /**
     * The section is stored under "section" in the arguments and read in onCreateView.
     */
    public static Page7 newInstance(String section) {
        Bundle args = new Bundle();
        args.putString("section", section);
        Page7 fragment = new Page7();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libraryfragment, null);
        Section = getArguments().getString("section");
        final NestedScrollView nestedScrollView;
        lv = (RecyclerView) view.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lv.setLayoutManager(gridLayoutManager);
        LibraryDB libraryDB = new LibraryDB(getActivity());
        allItems = libraryDB.fetchlibrary(Section);
        int size = allItems.size();
        // Pads an odd item count with one blank entry so the last grid row has two cells, e.g. 5
        // items become 6.
        if (size % 2 != 0) {
            dbmodallibrary dbmodallibrary = new dbmodallibrary();
            dbmodallibrary.setId(0);
            dbmodallibrary.setCategory("");
            dbmodallibrary.setImage("");
            dbmodallibrary.setBlankspace(true);
            allItems.add(dbmodallibrary);
        }

        shownItems.clear();
        count = 0;
        // Initial page: indices 0 to 7 of allItems, or fewer if the list is shorter.
        for (int i = count; i < Maxloading; i++) {
            if (i < allItems.size())
                shownItems.add(allItems.get(i));
        }

        loadlibrary(lv);

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.idNestedSV);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // At the bottom of the scroll range the next eight indices are appended. With
                    // 10 items: first 0-7, then 8-9; indices 10-15 lie past the end, so count
                    // becomes 0 and allItems is shuffled, and the following bottom appends indices
                    // 8-9 of the shuffled order.
                    count += Maxloading;
                    boolean gotomax = false;
                    int loop = count + Maxloading;
                    for (int i = count; i < loop; i++) {
                        if (i < allItems.size()) {
                            shownItems.add(allItems.get(i));
                        } else {
                            count = 0;
                            gotomax = true;
                        }
                    }
                    if (gotomax == true) {
                        Collections.shuffle(allItems);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });
        btnshuffle = (ImageView) view.findViewById(R.id.btnshuffle);

        BaseActivity ds = new BaseActivity();
        FBAds fbAds = new FBAds(getActivity());
        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbAds.showintertitialAd();
                BaseActivity.playclickbtnsound(getContext());
                // Shuffles all of allItems and replaces shownItems with its first currentsize
                // entries, so the grid keeps its length; count is not reset, so paging resumes
                // from the same offset.
                int currentsize = shownItems.size();
                ArrayList<dbmodallibrary> reshuffled = new ArrayList<>();
                Collections.shuffle(allItems);
                for (int i = 0; i < currentsize; i++) {
                    if (i < allItems.size())
                        reshuffled.add(allItems.get(i));
                }
                shownItems.clear();
                shownItems.addAll(reshuffled);
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * The adapter is built over shownItems itself, so changes must go into that list followed by
     * notifyDataSetChanged.
     */
    private void loadlibrary(RecyclerView recyclerView) {
        //set the data and list adapter
        adapter = new DataAdapter(getActivity(), shownItems);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onFragmentFirstVisible() {

    }
}
