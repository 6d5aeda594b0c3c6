/*
 * RecyclerView adapter that binds each botsmodal row to the botsitem layout. Each row shows a
 * name, last-active and registered times, a private-profile switch and a profile picture loaded
 * with Glide. The list is the caller's own instance, so changes BotsActivity makes to it appear
 * after notifyDataSetChanged. A row's challenge button calls back into the host activity through
 * the sendchallenge interface, but only when that host is BotsActivity.
 */
package image.grid.puzzlerock.admin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

import java.util.List;

public class BotsListAdapter extends RecyclerView.Adapter<BotsListAdapter.ItemViewHolder> {
    Activity activity;
    private List<botsmodal> mList;
    private int selectedposition = -1;

    /**
     * Implemented by the host activity to receive a row's id as a string.
     */
    public interface sendchallenge {
        void sendchallenge(String id);
    }

    public interface unblock {
        void unblock(String c_id);
    }

    /**
     * Keeps a reference to the given list, not a copy.
     */
    public BotsListAdapter(Activity activity, List<botsmodal> mList) {
        this.activity = activity;
        this.mList = mList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.botsitem, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final botsmodal model = mList.get(position);
        holder.name.setText(model.getName());
        // Both timestamps are formatted through BaseActivity.converttimeforuser.
        holder.last_active.setText("Last active: " + BaseActivity.converttimeforuser(model.getLast_active()));
        holder.registered.setText("Registered: " + BaseActivity.converttimeforuser(model.getRegistered()));

        // The switch is set from the model on every bind, because recycled views keep the previous
        // row's state. The previous row's listener is removed first, so setting it shows no toast.
        holder.privateprofile.setOnCheckedChangeListener(null);
        if (model.isPrivateprofile()) {
            holder.privateprofile.setChecked(true);
        } else {
            holder.privateprofile.setChecked(false);
        }

        // Rows without a picture get the placeholder drawable. Otherwise the URL is dppath plus
        // the picture name plus ".jpg", so a name of x loads dppath + "x.jpg". Both paths load a
        // 10% thumbnail first and cache on disk.
        if (model.isNodp()) {
            Glide.with(activity).load(R.drawable.profff)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(holder.playerdp);
        } else {
            Glide.with(activity).load(BaseActivity.dppath + model.getProfilepic() + ".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(holder.playerdp);
        }

        // Attached after the checked state is set, so only the user's own toggles reach it.
        holder.privateprofile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    Toast.makeText(activity, "b", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(activity, "not b", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.playerdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.sendchallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast is guarded by the BotsActivity check, and BotsActivity implements
                // sendchallenge. Any other host ignores the click.
                if (activity instanceof BotsActivity) {
                    ((BotsListAdapter.sendchallenge) activity).sendchallenge("" + model.getId());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView last_active;
        private TextView registered;
        private ImageView sendchallenge;
        private ImageView playerdp;
        private Switch privateprofile;
        private TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            last_active = itemView.findViewById(R.id.last_active);
            registered = itemView.findViewById(R.id.registered);
            sendchallenge = itemView.findViewById(R.id.sendchallenge);
            playerdp = itemView.findViewById(R.id.playerdp);
            privateprofile = itemView.findViewById(R.id.privateprofile);
            name = itemView.findViewById(R.id.name);

        }
    }


}
