/*
 * Shows one library section as a two-column grid that grows in pages of eight as the user scrolls
 * to the bottom, with a button that reshuffles what is on screen. onCreateView reads the section
 * from the arguments, fetches its items from LibraryDB into allItems, pads that list to an even
 * length, and copies the first page into shownItems. The DataAdapter is bound over shownItems, so
 * the scroll listener and the shuffle button both edit that list in place and then call
 * notifyDataSetChanged. count marks where in allItems the last appended page started.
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

public class Page6 extends LazyFragment {

    RecyclerView lv;
    /**
     * Static, so every Page6 instance shares the section read by the most recently created view.
     */
    static String Section;
    /**
     * Items handed to the adapter; starts as the first page of allItems and grows as pages are
     * appended on scroll.
     */
    ArrayList<dbmodallibrary> shownItems = new ArrayList<>();
    ArrayList<dbmodallibrary> allItems = new ArrayList<>();
    /**
     * Start index in allItems of the most recently appended page; reset to 0 when a page runs past
     * the end of allItems.
     */
    private int count = 0;
    private int Maxloading = 8;
    private DataAdapter adapter;
    ImageView btnshuffle;

    /**
     * The section travels in the arguments Bundle under "section" and is read back in
     * onCreateView.
     */
    public static Page6 newInstance(String section) {
        Bundle args = new Bundle();
        args.putString("section", section);
        Page6 fragment = new Page6();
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
        // An odd count gets one blank filler item so the two-column grid ends on a full row, e.g.
        // 7 items become 8.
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
        // First page is indices 0 to 7, clipped to the list length, so a section with 3 items
        // shows just those 3.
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
                    // Bottom reached (scroll offset equals content height minus viewport height),
                    // so the next page of eight is appended. With 20 items the pages add 0-7,
                    // 8-15, then 16-19; indices 20-23 are past the end, so count is set to 0 and
                    // allItems is shuffled, and the next bottom adds indices 8-15 of the shuffled
                    // list.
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
                // The number of visible items is kept: allItems is shuffled and its first
                // currentsize entries replace shownItems, while count is left unchanged for later
                // scroll paging.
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
     * The adapter wraps shownItems itself, so later updates must change that list and call
     * notifyDataSetChanged instead of assigning a new list.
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
