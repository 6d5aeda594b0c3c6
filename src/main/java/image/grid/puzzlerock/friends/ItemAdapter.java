/*
 * Binds each friend from the shared list to a row with name, status, win record and picture, and
 * keeps at most one row expanded to show a grid of past matches. Taps are forwarded through the
 * reomvefriend, playthegame and loadmatches interfaces, but only when the host activity is a
 * FriendsActivity. Profile picture taps open a profile screen directly. The expanded row is
 * tracked by position in selectedposition, and every change rebinds the whole list.
 */
package image.grid.puzzlerock.friends;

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
     * Held by reference, not copied, so after the next notify this adapter shows the activity's
     * clear, refill and sort.
     */
    private List<modalparent> mList;
    Activity activity;
    public ItemAdapter(Activity activity, List<modalparent> mList) {
        this.activity=activity;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frienditem, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Index of the expanded row, or -1 for none. Because it is an index, after the host re-sorts
     * the list the expanded row is whichever item now sits at that position.
     */
    private int selectedposition = -1;
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final modalparent model = mList.get(position);
        holder.name.setText(model.getOtherusername());

        // The flag is set by the activity from the "myfriends" extra.
        if(!model.isHideunfriendbtn()){
            holder.remove.setVisibility(View.VISIBLE);
        }else{
            holder.remove.setVisibility(View.GONE);
        }

        if(model.isOnline()){
            holder.last_active.setText(model.getLastactive());
        }else{
            holder.last_active.setText("Active: "+model.getLastactive());
        }

        holder.winningrecord.setText("I won : "+model.getIwon()+"\n"+model.getOtheruserfirstname()+" won : "+model.getOtherwon());

        if(model.isNodp()){
            Glide.with(activity).load(R.drawable.profff).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        }else{
            Glide.with(activity).load(BaseActivity.dppath+model.getProfilepic()+".jpg").diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(holder.img);
        }

        if(selectedposition==position){
            // The model's expanded flag mirrors selectedposition here, so the arrow click handler
            // can tell whether this row is open.
            model.setExpanded(true);
            holder.expandableLayout.setVisibility(View.VISIBLE);
            holder.mArrowImage.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);

            if (activity instanceof  FriendsActivity){
                // Uses the same prefix rule as the play button: "anna" with id "42" gives "A42".
                // This load runs on each bind of the selected row, so it repeats whenever that row
                // is rebound.
                String otheruserid=""+model.getOtherusername().substring(0,1).toUpperCase()+model.getOtheruserid();
                ((loadmatches) activity).loadmatches(otheruserid,holder.nestedRecyclerView);
            }
        }else{
            model.setExpanded(false);
            holder.expandableLayout.setVisibility(View.GONE);
            holder.mArrowImage.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
        }

        // A fresh three-column grid manager is set on every bind, whether the row is expanded or
        // not.
        holder.nestedRecyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        holder.playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playclickbtnsound(activity);
                // Because of the instanceof check, other host activities get no play callback.
                if (activity instanceof FriendsActivity) {
                    ((playthegame) activity).playthegame(""+model.getOtherusername().substring(0,1).toUpperCase()+model.getOtheruserid());
                }
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playclickbtnsound(activity);
                if (activity instanceof FriendsActivity) {
                    ((reomvefriend) activity).reomvefriend(model.getOtheruserid());
                }
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playclickbtnsound(activity);
              // The logged-in user's own entry opens the self-profile screen without extras;
              // anyone else opens the other-profile screen with their id.
              if(model.getOtheruserid().equals(BaseActivity.getCustomerid(activity))){
                  Intent secondIntent = new Intent(activity, S_ProfileActivity.class);
                  activity.startActivity(secondIntent);
              }else{
                  Intent secondIntent = new Intent(activity, O_ProfileActivity.class);
                  secondIntent.putExtra("otheruserid", "" + model.getOtheruserid());
                  activity.startActivity(secondIntent);
              }
            }
        });

        holder.mArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an open row collapses it (-1). Tapping a closed row selects it, and the
                // full rebind collapses whichever row was open before.
                if(model.isExpanded()){
                    selectedposition=-1;
                }else{
                    selectedposition=position;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView remove,playbtn,winningrecord,last_active;
        private ImageView img,mArrowImage;
        private LinearLayout linearLayout;
        private RecyclerView nestedRecyclerView;
        private RelativeLayout expandableLayout;
        private TextView name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear_layout);
            expandableLayout = (RelativeLayout) itemView.findViewById(R.id.expandable_layout);
            nestedRecyclerView = itemView.findViewById(R.id.child_rv);
            name = itemView.findViewById(R.id.name);
            mArrowImage = itemView.findViewById(R.id.arro_imageview);
            remove = itemView.findViewById(R.id.remove);
            playbtn = itemView.findViewById(R.id.play);
            winningrecord = itemView.findViewById(R.id.winningrecord);
            last_active = itemView.findViewById(R.id.last_active);
            img = itemView.findViewById(R.id.img);
        }
    }


    /**
     * Callbacks the host implements. reomvefriend receives the raw user id, while playthegame and
     * loadmatches receive the letter-prefixed id.
     */
    public interface reomvefriend {
        void reomvefriend(String playerid);
    }

    public interface playthegame {
        void playthegame(String playerid);
    }

    public interface loadmatches{
        void loadmatches(String otheruserid,RecyclerView nestedRecyclerView);
    }
}
