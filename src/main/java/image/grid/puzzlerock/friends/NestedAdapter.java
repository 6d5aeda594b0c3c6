/*
 * Shows a friend's past matches as a grid of puzzle images, each captioned with the winner. An
 * image comes from the app cache directory when a file of the same name exists there, and
 * otherwise from the item's image path. Tapping an image reports the image name, this adapter's
 * playerid and the item's library-or-custom flag to the host through playagainwithsame, but only
 * when the host is a FriendsActivity.
 */
package image.grid.puzzlerock.friends;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import image.grid.puzzlerock.recentlyplayed.nestedmodal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NestedAdapter extends RecyclerView.Adapter<NestedAdapter.ViewHolder> {
    private Activity context;
    public ArrayList<nestedmodal> imageList;
    /**
     * One player id for the whole grid, passed unchanged into every tap callback.
     */
    String playerid;

    public NestedAdapter(Activity context, ArrayList<nestedmodal> imageList, String playerid) {
        this.context = context;
        this.imageList = imageList;
        this.playerid = playerid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nesteditem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        holder.winnername.setText("Winner: " + imageList.get(pos).getWinner());
        String imagename = imageList.get(pos).getImagename();
        // Prefer the locally cached copy of the image when present
        boolean cached = (new File(context.getCacheDir() + "/", imagename)).exists();
        if (cached) {
            String imagePath = context.getCacheDir() + File.separator + imagename;
            Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.imageView);
        } else {
            // On a cache miss Glide loads from getImagepath. DiskCacheStrategy.ALL keeps both the
            // fetched data and the resized result on disk.
            Glide.with(context).load(imageList.get(pos).getImagepath()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time from the list, using the position captured when the row
                // was bound.
                String imagename = imageList.get(pos).getImagename();
                if (context instanceof FriendsActivity) {
                    ((playagainwithsame) context).playagainwithsame(imagename, playerid, imageList.get(pos).getLibraryorcustom());
                }
                // The click sound plays after the callback, which in FriendsActivity has already
                // called finish.
                BaseActivity.playclickbtnsound(context);
            }
        });


    }


    private void deletelibraryimage(int id, String imagename) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.deleteitemfromlibrary, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("deleteid", id + "");
                params.put("imagename", imagename + ".jpg");
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Implemented by FriendsActivity, which returns the three values to its caller as result
     * extras.
     */
    public interface playagainwithsame {
        void playagainwithsame(String imagename, String playerid,int librarycstm);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lookups happen.
         */
        ImageView imageView = itemView.findViewById(R.id.img);
        TextView winnername = itemView.findViewById(R.id.winnername);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
