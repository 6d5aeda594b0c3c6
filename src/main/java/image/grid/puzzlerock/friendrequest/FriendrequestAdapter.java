/*
 * Binds each friend request to a row with a name, a picture and three tap targets. Accept and
 * reject post nothing themselves. They cast the activity to answerrequest and pass it a key and
 * the sender's id, so the host activity must implement that interface or a tap throws
 * ClassCastException. A tap on the picture opens the sender's profile instead.
 */
package image.grid.puzzlerock.friendrequest;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.recentlyplayed.modalparent;

import java.util.List;

/**
 * Adapter for the friend requests sent to me. Each row shows the sender's name and picture, with
 * accept and reject, and the picture opens the sender's profile.
 */
public class FriendrequestAdapter extends RecyclerView.Adapter<FriendrequestAdapter.ItemViewHolder> {
    /**
     * Held by reference, not copied; the activity builds a new list and a new adapter on each
     * load.
     */
    private List<modalparent> mList;
    Activity activity;

    public FriendrequestAdapter(Activity activity, List<modalparent> mList) {
        this.activity = activity;
        this.mList = mList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.friendrequestitem, viewGroup, false);
        return new ItemViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final modalparent model = mList.get(position);
        holder.name.setText(model.getOtherusername());
        // nodp is true when the picture name was blank. The bundled default picture is used then
        // instead of a URL made from an empty name.
        if (model.isNodp()) {
            Glide.with(activity).load(R.drawable.profff).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        } else {
            // The URL is the shared picture path, then the name, then ".jpg"; for example the name
            // p7 gives dppath + "p7.jpg". A thumbnail at 0.1 scale shows while the full image
            // loads.
            Glide.with(activity).load(BaseActivity.dppath + model.getProfilepic() + ".jpg").diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        }
        // Listeners are set again on every bind because holders are reused and must act on the row
        // bound now; model is final so each listener keeps this row's data.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.playclickbtnsound(activity);
                ((answerrequest) activity).answerrequest("accept", model.getOtheruserid());
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.playclickbtnsound(activity);
                ((answerrequest) activity).answerrequest("reject", model.getOtheruserid());
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.playclickbtnsound(activity);
                Intent intent = new Intent(activity, O_ProfileActivity.class);
                // Concatenating with "" makes a String extra, which is how O_ProfileActivity reads
                // otheruserid.
                intent.putExtra("otheruserid", "" + model.getOtheruserid());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name, accept, reject;
        private ImageView img;

        public ItemViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            accept = view.findViewById(R.id.accept);
            reject = view.findViewById(R.id.reject);
            img = view.findViewById(R.id.img);
        }
    }

    /**
     * Contract between this adapter and its host: key is the action word, "accept" or "reject",
     * and otheruserid is the sender of the request.
     */
    public interface answerrequest {
        void answerrequest(String key, String otheruserid);
    }
}
