/*
 * Shows every library item across all sections as a two-column grid paged in by eight on scroll,
 * and lets the user upload a picked image to the server. onCreateView loads allItems from
 * LibraryDB.fetchlibraryAll, pads it to an even length, fills shownItems with the first page and
 * binds a DataAdapter over that list; the scroll listener and the shuffle button then edit
 * shownItems in place. onActivityResult turns an image returned for request code 1 into a Base64
 * JPEG string and hands it to uploadthephoto, which posts it together with Section through the
 * shared Volley queue.
 */
package image.grid.puzzlerock.library.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.LazyFragment;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.DataAdapter;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.dbmodallibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageFragmentAll extends LazyFragment {

    RecyclerView lv;
    /**
     * Static and set from the arguments in onCreateView; uploadthephoto sends it as the section
     * form field, so it holds whatever the last created view of this class set.
     */
    static String Section;
    ArrayList<dbmodallibrary> shownItems = new ArrayList<>();
    /**
     * Start index in allItems of the last page appended by scrolling.
     */
    private int count = 0;
    private int Maxloading = 8;
    private DataAdapter adapter;
    ImageView btnshuffle;
    ArrayList<dbmodallibrary> allItems = new ArrayList<>();

    /**
     * Returns a new instance of this fragment for the given section.
     */
    public static PageFragmentAll newInstance(String section) {
        Bundle args = new Bundle();
        args.putString("section", section);
        PageFragmentAll fragment = new PageFragmentAll();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libraryfragment, null);
        // Here the section only feeds uploads; the listing below ignores it.
        Section = getArguments().getString("section");
        final NestedScrollView nestedScrollView;
        lv = (RecyclerView) view.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lv.setLayoutManager(gridLayoutManager);
        LibraryDB libraryDB = new LibraryDB(getActivity());
        allItems = libraryDB.fetchlibraryAll();
        // Item count before any filler; the shuffle handler uses it to keep the filler out of the
        // shuffle.
        int size = allItems.size();
        // Odd counts get one blank filler item so the two-column grid ends on a full row.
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
        // First page is indices 0 to 7, clipped to the list length.
        for (int i = count; i < Maxloading; i++) {
            if (i < allItems.size())
                shownItems.add(allItems.get(i));
        }

        loadlibrary(lv);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.idNestedSV);

        // adding on scroll change listener method for our nested scroll view.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // At the bottom of the scroll range the next eight indices are appended,
                    // skipping any past the end. count keeps growing and never wraps, so once the
                    // list is exhausted further bottoms add nothing; with 12 items the pages are
                    // 0-7, then 8-11, then nothing.
                    count += Maxloading;
                    int loop = count + Maxloading;
                    for (int i = count; i < loop; i++) {
                        if (i < allItems.size())
                            shownItems.add(allItems.get(i));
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
                // The visible count is kept. Only the real items, indices 0 to size-1, are
                // shuffled, so a filler added at index size stays last: 7 items plus filler
                // shuffle indices 0-6 and leave the filler at 7. The first currentsize entries
                // then replace shownItems.
                int currentsize = shownItems.size();
                ArrayList<dbmodallibrary> reshuffled = new ArrayList<>();
                Collections.shuffle(allItems.subList(0, size));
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
     * Compresses the bitmap to JPEG at quality 100 in memory and returns those bytes
     * Base64-encoded, ready to send as a form field.
     */
    private String convertdpToString(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String img = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        return img;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 1 is handled. Its data Uri is loaded as a bitmap and uploaded. An
        // IOException from loading shows the upload error, and nothing is uploaded.
        if (requestCode == 1) {
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                String mybitmapstring = convertdpToString(bitmap);
                uploadthephoto(mybitmapstring);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error in photo upload !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog the user cannot cancel, then posts the image string and Section as
     * form parameters to BaseActivity.addimageinlibrary. Either callback dismisses the dialog. On
     * success a new adapter is bound over the current shownItems without re-reading LibraryDB; on
     * failure a toast is shown.
     */
    private void uploadthephoto(String postimage) {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Uploading this photo..");
        pd.setCancelable(false);
        pd.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BaseActivity.addimageinlibrary,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadlibrary(lv);
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Error in photo upload !", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("postimage", postimage);
                params.put("section", Section);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    /**
     * The adapter wraps shownItems directly, so updates must change that list and then call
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
