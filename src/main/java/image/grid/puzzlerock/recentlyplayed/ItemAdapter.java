/*
 * Binds each opponent entry from a modalparent list into an expandable row showing name, activity
 * status, win counts and avatar, and forwards row actions back to the hosting activity. At most
 * one row is expanded, tracked by selectedposition; tapping the arrow changes it and rebinds every
 * row. Binding the expanded row asks the host, through loadmatches, to fill that row's nested grid
 * of past matches. The play button goes to the host's playthegame callback and the avatar opens a
 * profile screen. A non-null onlyview makes the list read-only by hiding and disabling play.
 */
package image.grid.puzzlerock.recentlyplayed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * The caller owns this list; RecentlyPlayed sorts it in place and then calls
     * notifyDataSetChanged, so rows follow its current order.
     */
    private List<modalparent> mList;
    Activity activity;
    /**
     * Any non-null value means view-only mode. It stays fixed for the adapter's lifetime, so a
     * hidden play button never has to be shown again on a recycled row.
     */
    String onlyview;

    public ItemAdapter(Activity activity,List<modalparent> mList,String onlyview) {
        this.activity = activity;
        this.mList = mList;
        this.onlyview = onlyview;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.each_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        modalparent model = mList.get(position);
        holder.name.setText(model.getOtherusername());
        // For an online entry, lastactive holds the status text itself and is shown as is; any
        // other value is prefixed with Active:.
        if (model.isOnline()){
            holder.last_active.setText(model.getLastactive());
        }else {
            holder.last_active.setText("Active: "+model.getLastactive());
        }
        holder.winningrecord.setText("I won : "+model.getIwon()+"\n"+model.getOtheruserfirstname()+" won : "+model.getOtherwon());

        // An entry with a blank profilepic gets the bundled placeholder; others load from dppath
        // plus the picture name plus .jpg. A 10% thumbnail is shown first, and both the source and
        // the resized images are disk-cached.
        if (model.isNodp()){
            Glide.with(activity).load(R.drawable.profff)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        }else {
            Glide.with(activity).load(BaseActivity.dppath+model.getProfilepic()+".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        }


            if (onlyview!=null) {
                holder.playbtn.setVisibility(View.GONE);
            }



        // Only the row at selectedposition is drawn expanded. The model's expanded flag is
        // rewritten on every bind so the arrow click below reads the current state.
        if (selectedposition == position){
            model.setExpanded(true);
            holder.expandableLayout.setVisibility(View.VISIBLE);
            holder.mArrowImage.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            // Only RecentlyPlayed hosts are asked to load matches; that class implements
            // loadmatches, so the cast below holds.
            if(activity instanceof  RecentlyPlayed) {

                    // The player id is the username's first letter upper-cased followed by the
                    // user id, e.g. bob with id 42 gives B42. This needs a non-empty username.
                    String playerid = model.getOtherusername().substring(0, 1).toUpperCase() + model.getOtheruserid();
                    ((loadmatches) activity).loadmatches(playerid, holder.nestedRecyclerView);
            }
        }else {
            model.setExpanded(false);
            holder.expandableLayout.setVisibility(View.GONE);
            holder.mArrowImage.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
        }

        // A three-column grid holds the nested match thumbnails; it is created again on every
        // bind.
        holder.nestedRecyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));


        holder.playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View-only mode is checked again here even though the button is hidden then. The
                // player id is built the same way as for loadmatches.
                if (onlyview==null) {
                    BaseActivity.playclickbtnsound(activity);
                        if (activity instanceof RecentlyPlayed) {
                            ((playthegame) activity).playthegame(model.getOtherusername().substring(0, 1).toUpperCase() +
                                    model.getOtheruserid());
                        }


                }
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playclickbtnsound(activity);


                    // Tapping your own avatar opens your profile; any other user id opens the
                    // other-user profile, with that id passed as the otheruserid extra.
                    if (model.getOtheruserid().equals(BaseActivity.getCustomerid(activity))){
                        Intent intent = new Intent(activity, S_ProfileActivity.class);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, O_ProfileActivity.class);
                        intent.putExtra("otheruserid", "" + model.getOtheruserid());
                        activity.startActivity(intent);
                    }


            }
        });


        // Toggle the expanded row; only one row is expanded at a time
        holder.mArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured when this row was bound. notifyDataSetChanged
                // rebinds the rows, so the row that was expanded before collapses and the
                // listeners get fresh positions.
                if (model.isExpanded()){
                    selectedposition = -1;
                }else {
                    selectedposition = position;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the child views of one inflated each_item layout, so binding does not look them up
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView last_active,winningrecord,playbtn;
        private TextView name;
        private ImageView img,mArrowImage;
        private LinearLayout linearLayout;
        private RelativeLayout expandableLayout;
        private RecyclerView nestedRecyclerView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            winningrecord = itemView.findViewById(R.id.winningrecord);
            last_active = itemView.findViewById(R.id.last_active);
            playbtn = itemView.findViewById(R.id.play);
            img = itemView.findViewById(R.id.img);
            linearLayout = itemView.findViewById(R.id.linear_layout);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            name = itemView.findViewById(R.id.name);
            mArrowImage = itemView.findViewById(R.id.arro_imageview);
            nestedRecyclerView = itemView.findViewById(R.id.child_rv);
        }
    }

  /**
   * The host implements this to fill the given nested RecyclerView with the matches played against
   * playerid.
   */
  public   interface  loadmatches{
        void loadmatches(String playerid, RecyclerView nestedRecyclerView);
    }

/**
 * The host implements this to start a game against playerid.
 */
public   interface  playthegame{
        void playthegame(String playerid);
    }

    /**
     * -1 means no row is expanded; otherwise this is the adapter position of the single expanded
     * row.
     */
    private int selectedposition = -1;
}
