/*
 * Shows one library section as a two-column image grid read from LibraryDB, revealing eight
 * entries at a time. onCreateView loads the whole section into allItems, pads it to an even size,
 * copies the first page into shownItems and hands shownItems to a DataAdapter. Two listeners then
 * change shownItems in place. Reaching the bottom of the NestedScrollView appends the next page.
 * The shuffle button swaps the shown entries for the same number taken from a reshuffled allItems.
 * count records where the latest page began and is shared by the initial load and the scroll
 * listener.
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

public class Page4 extends LazyFragment {

    RecyclerView lv;
    ImageView btnshuffle;
    private DataAdapter adapter;
    /**
     * The list the adapter renders, built from entries of allItems and grown or replaced in place.
     */
    ArrayList<dbmodallibrary> shownItems = new ArrayList<dbmodallibrary>();
    /**
     * Every entry of the section plus any padding cell; both paging and shuffling draw from this
     * list.
     */
    ArrayList<dbmodallibrary> allItems = new ArrayList<dbmodallibrary>();

    /**
     * Start index in allItems of the most recently appended page; set to 0 on view creation and
     * when a page runs past the end.
     */
    private int count = 0;
    /**
     * Page size: eight entries, or four rows of the two-column grid, per load.
     */
    private int Maxloading = 8;
    /**
     * Static, so one value is shared by all Page4 instances; each onCreateView overwrites it with
     * its own argument.
     */
    static String Section;

    /**
     * The section travels in the arguments Bundle under "section", and onCreateView reads it back
     * from getArguments() without a null check, so instances need to be built here.
     */
    public static Page4 newInstance(String section) {
        Bundle args = new Bundle();
        args.putString("section", section);
        Page4 fragment = new Page4();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Left empty: all loading happens in onCreateView.
     */
    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.libraryfragment, null);

        Section = getArguments().getString("section");


        lv = rootView.findViewById(R.id.rv);
        // Two cells per row, which is why the padding below aims for an even count.
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
        lv.setLayoutManager(llm);

        LibraryDB db = new LibraryDB(getActivity());
        // Replaces the field's initial empty list with the query result; padding, paging and
        // shuffling all work on this object.
        allItems = db.fetchlibrary(Section);

        // Pad with a blank cell so the two-column grid has an even item count.
        if (allItems.size() % 2 != 0) {
            dbmodallibrary item = new dbmodallibrary();
            item.setId(0);
            item.setCategory("");
            item.setImage("");
            item.setBlankspace(true);
            allItems.add(item);
        }

        shownItems.clear();
        count = 0;
        // Copies indices 0 to 7 where they exist: a section of 5 entries, padded to 6, shows all
        // 6, and an empty one leaves shownItems empty.
        for (int i = count; i < Maxloading; i++) {
            if (i < allItems.size()) {
                shownItems.add(allItems.get(i));
            }
        }
        // Creates the adapter, which must exist before either listener fires since both call
        // adapter.notifyDataSetChanged.
        loadlibrary(lv);


        NestedScrollView idNestedSV = rootView.findViewById(R.id.idNestedSV);
        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the bottom, append the next page; when the list runs out, start over reshuffled.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Example with 20 entries: the first bottom reach adds 8–15; the second sets
                    // count to 16 and adds 16–19, while indices 20–23 reset count to 0 and trigger
                    // a shuffle; the third then adds 8–15 of the reshuffled list.
                    count = count + Maxloading;
                    int end = count + Maxloading;
                    boolean isnew = false;
                    // The loop index starts from count as it was before the loop, so resetting
                    // count inside the loop does not stop it; indices past the end are just not
                    // added.
                    for (int i = count; i < end; i++) {
                        if (i < allItems.size()) {
                            shownItems.add(allItems.get(i));
                        } else {
                            count = 0;
                            isnew = true;
                        }
                    }
                    if (isnew) {
                        // Reorders only the source; rows already in shownItems stay put, and later
                        // pages read the new order.
                        Collections.shuffle(allItems);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });


        btnshuffle = rootView.findViewById(R.id.btnshuffle);
        BaseActivity bs = new BaseActivity();
        final FBAds fbAds = new FBAds(getActivity());

        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on every click, before the shuffle.
                fbAds.showintertitialAd();
                BaseActivity.playclickbtnsound(getContext());
                // Keeps the grid the same length by taking as many entries as were showing from
                // the front of the shuffled list.
                int size = shownItems.size();
                ArrayList<dbmodallibrary> reshuffled = new ArrayList<dbmodallibrary>();
                Collections.shuffle(allItems);
                for (int i = 0; i < size; i++) {
                    // After scrolling wraps, shownItems can be longer than allItems, as with the
                    // 28 rows after the third bottom reach above; this check limits the copy to
                    // allItems.size().
                    if (i < allItems.size()) {
                        reshuffled.add(allItems.get(i));
                    }
                }
                shownItems.clear();
                shownItems.addAll(reshuffled);
                adapter.notifyDataSetChanged();
            }
        });


        return rootView;
    }

    /**
     * The adapter holds shownItems itself, so that list must be changed in place and
     * notifyDataSetChanged called for the grid to update.
     */
    private void loadlibrary(RecyclerView lv) {
        adapter = new DataAdapter(getActivity(), shownItems);
        lv.setAdapter(adapter);
    }
}
