/*
 * Shows the past matches against one opponent as a grid of puzzle images, each labelled with its
 * winner. A tapped image is reported back to the host so the same picture can be played again. An
 * image is read from the app cache directory when a file of that name exists there, and from its
 * remote path otherwise. The playerid given at construction is passed back unchanged with every
 * tap.
 */
package image.grid.puzzlerock.recentlyplayed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//Adapter For the inner recyclerview
public class NestedAdapter extends RecyclerView.Adapter<NestedAdapter.ViewHolder> {

    private Activity context;
    /**
     * This list is public; the row count and every bind read from it directly.
     */
    public ArrayList<nestedmodal> imageList;
    /**
     * Echoed back unchanged in each playagainwithsame call.
     */
    String playerid;

    public NestedAdapter(
            Activity context,
            ArrayList<nestedmodal> imageList,String playerid) {
        this.context = context;
        this.imageList = imageList;
        this.playerid = playerid;
    }

    @NonNull
    @Override
    public NestedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nesteditem, parent, false);

        return new NestedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NestedAdapter.ViewHolder holder, int pos) {


        holder.winnername.setText("Winner: "+imageList.get(pos).getWinner());

        BaseActivity baseActivity = new BaseActivity();

        String imagename = imageList.get(pos).getImagename();
        // A copy in the local cache takes priority over the network, looked up under the exact
        // imagename as the file name.
        if (new File(context.getCacheDir()+"/",imagename).exists()) {
            String path =  context.getCacheDir() + File.separator + imagename;
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).
                    into(holder.imageView);
        }else {
            Glide.with(context).load(imageList.get(pos).getImagepath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).
                    into(holder.imageView);
        }


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the position captured when the row was bound. Only
                // RecentlyPlayed hosts are called; that class implements playagainwithsame, so the
                // cast holds.
                String imagename = imageList.get(pos).getImagename();
                    if (context instanceof RecentlyPlayed) {
                        ((playagainwithsame) context).playagainwithsame(imagename, playerid,imageList.get(pos).getLibraryorcustom());
                    }


            }
        });



    }

    /**
     * Posts the library item's id, and its image name with .jpg appended, to the
     * deleteitemfromlibrary endpoint. Both the success and the error responses are ignored.
     */
    private void deletelibraryimage(int id, String imagename) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,  BaseActivity.deleteitemfromlibrary, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();
                params.put("deleteid", ""+id);
                params.put("imagename", imagename+".jpg");
                return params;
            }
        };

        // The request goes onto the shared Volley queue, and this method returns before the
        // request completes.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups happen.
         */
        TextView winnername = itemView.findViewById(R.id.winnername);
        ImageView imageView = itemView.findViewById(R.id.img);


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The host implements this; libraryorcustom is passed through unchanged from the tapped item.
     */
    public   interface  playagainwithsame{
        void playagainwithsame(String imagename, String playerid,int libraryorcustom);
    }
}
