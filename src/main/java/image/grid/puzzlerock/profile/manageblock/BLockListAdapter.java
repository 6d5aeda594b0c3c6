/*
 * Shows the current user's blocked users in a RecyclerView, one row per modalparent, with the
 * user's name, profile picture and an unblock button. The picture is the bundled placeholder when
 * isNodp is set; otherwise it is loaded from BaseActivity.dppath plus the profilepic value plus
 * ".jpg". Tapping unblock passes the row's user id back to the host activity through the nested
 * unblock interface. Tapping the picture opens either the own-profile screen or another user's
 * profile.
 */
package image.grid.puzzlerock.profile.manageblock;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;
import image.grid.puzzlerock.recentlyplayed.modalparent;

import java.util.List;

public class BLockListAdapter  extends RecyclerView.Adapter<BLockListAdapter.ItemViewHolder> {
    private List<modalparent> mList;
    /**
     * Holds -1 for no selection. An arrow tap stores the tapped position, or resets it to -1 when
     * that row's model reports itself as expanded.
     */
    private int selectedposition=-1;
    Activity activity;
    public BLockListAdapter(Activity activity, List<modalparent> mList) {
        this.activity = activity;
        // The list reference is kept as given, so later changes the caller makes to it show up
        // here on the next rebind.
        this.mList = mList;

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blocklistitem, viewGroup, false);
        return new ItemViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemRowHolder, final int position) {
        // The model is captured as final so each click listener below acts on the item bound to
        // this row at bind time.
        final modalparent model = mList.get(position);
        itemRowHolder.name.setText(model.getOtherusername());

        // BlockList sets isNodp when profilepic is blank, so no URL is built from an empty name.
        // For example, a profilepic of "abc" loads dppath + "abc.jpg".
        if(model.isNodp()){
            Glide.with(activity)
                    .load(R.drawable.profff)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(itemRowHolder.img);
        }else {

            Glide.with(activity)
                    .load(BaseActivity.dppath + model.getProfilepic() + ".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(itemRowHolder.img);
        }

        itemRowHolder.unblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unblock cast succeeds because BlockList implements the interface. With any
                // other host activity the tap does nothing.
                if(activity instanceof BlockList){
                    ((unblock) activity).unblock(model.getOtheruserid());
                }
            }
        });

        itemRowHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The own id opens S_ProfileActivity with no extras. Any other id opens
                // O_ProfileActivity with that id in the "otheruserid" extra.
                if(model.getOtheruserid().equals(BaseActivity.getCustomerid(activity))){
                    Intent intent=new Intent(activity, S_ProfileActivity.class);
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity, O_ProfileActivity.class);
                    intent.putExtra("otheruserid",""+model.getOtheruserid());
                    activity.startActivity(intent);
                }

            }
        });
        itemRowHolder.mArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This toggles the selection: tapping an expanded row clears it, and tapping any
                // other row selects that row.
                if (model.isExpanded()) {
                    selectedposition = -1;
                }
                else {

                    selectedposition= position;
                }
                // A full rebind is used, so every row is redrawn after a toggle.
                notifyDataSetChanged();
            }
        });


}
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView unblock;
        private ImageView img;
        private LinearLayout linearLayout;
        private RelativeLayout expandableLayout;
        private TextView name;
        private ImageView mArrowImage;
        private RecyclerView nestedRecyclerView;
        /**
         * The views are looked up once from R.layout.blocklistitem and cached, so binding does not
         * search the view tree again.
         */
        public ItemViewHolder(View view) {
            super(view);
            unblock = (TextView) view.findViewById(R.id.unblock);
            img = (ImageView) view.findViewById(R.id.img);
            linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
            expandableLayout = (RelativeLayout) view.findViewById(R.id.expandable_layout);
            name=(TextView)view.findViewById(R.id.name);
            mArrowImage = (ImageView) view.findViewById(R.id.arro_imageview);
            nestedRecyclerView =(RecyclerView) view.findViewById(R.id.child_rv);
        }


    }
    /**
     * The host activity implements this interface to receive the user id whose unblock button was
     * tapped.
     */
    public interface unblock{
        void unblock(String otheruserid);
    }
}
