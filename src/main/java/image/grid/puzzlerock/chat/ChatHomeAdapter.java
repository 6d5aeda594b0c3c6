/*
 * Binds a list of conversation summaries to chat-home rows, each showing the other user's picture,
 * name, last message and an unread badge. The adapter keeps the caller's list itself, so rows show
 * whatever the host puts in it once RecyclerView rebinds. A tap on the picture opens a profile
 * screen directly. A tap on the row goes back to the hosting activity through a nested callback
 * interface chosen by the activity's class, so the host must implement the interface that matches
 * its type.
 */
package image.grid.puzzlerock.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

import java.util.ArrayList;

public class ChatHomeAdapter extends RecyclerView.Adapter<ChatHomeAdapter.ViewHolder>  {
    /**
     * Stored by reference, not copied; a caller that edits it must notify the adapter.
     */
    public ArrayList<chathomemodal> conversations ;
    private  Activity context;

    /**
     * Row-tap callback for a BotsChatHome host; it also gets the current user's id from the tapped
     * row.
     */
    public static interface openchatwithbot{
        public void openchatwithbot(int pos,String myuserid);
    }
    public static interface openchat{
        public void openchat(int pos);
    }
    /**
     * Carries the same challenge fields the messaging service puts into intent extras: sender,
     * match id, image name and path, level, columns, rows and dimensions.
     */
    public static interface acceptgame{
        public void acceptgame(String senderid, String matchid, String imagename,String imagepath, String Level,String COLUMNS,String ROW,String DIMENSIONS);
    }
    public ChatHomeAdapter(Activity context, ArrayList<chathomemodal> conversations) {
        this.context = context;
        this.conversations = conversations;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msghomeitem,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return  viewHolder ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {


        // The badge shows only when nounreadmsg is false. Both branches set visibility because a
        // recycled holder keeps the previous row's state.
        if(!conversations.get(pos).isNounreadmsg()){
            holder.unreadcount.setVisibility(View.VISIBLE);
            String un = conversations.get(pos).getUnreadmsg();
            holder.unreadcount.setText(un);
        } else {
            holder.unreadcount.setVisibility(View.GONE);
        }

        String dp =conversations.get(pos).getOtheruserprofilepic();
        // The URL is the shared base path, then the stored picture name, then .jpg; for example,
        // name abc gives dppath + "abc.jpg".
        final String onlinepath =  BaseActivity.dppath+dp+".jpg";

        RequestOptions requestOptions = new RequestOptions().error(R.drawable.profff);
        RequestBuilder<Drawable> thumbnailRequeste;

        // Both listener callbacks return false, so Glide still puts the loaded image, or the
        // profff error drawable, into the view itself.
        thumbnailRequeste = Glide.with(context).load(onlinepath)
                .apply(requestOptions
                        .centerCrop()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).diskCacheStrategy(
                        DiskCacheStrategy.ALL);

        // thumbnail(0.1f) first shows a copy at a tenth of the target size, then cross-fades to
        // the full image.
        thumbnailRequeste.transition(DrawableTransitionOptions.withCrossFade()).
                thumbnail( 0.1f).into(holder.playerdp);
        holder.name.setText(conversations.get(pos).getOtherusername());
        holder.message.setText(conversations.get(pos).getMessage());
        holder.playerdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otheruserid = conversations.get(pos).getOtheruserid();
                // If the row's other user is the current customer (compared ignoring case), the
                // own-profile screen opens; any other id goes as the otheruserid extra to the
                // other-profile screen.
                if (otheruserid.equalsIgnoreCase(BaseActivity.getCustomerid(context))){
                    Intent my = new Intent(context, S_ProfileActivity.class);
                    context.startActivity(my);
                }else{
                    Intent i = new Intent(context, O_ProfileActivity.class);
                    i.putExtra("otheruserid", otheruserid);
                    context.startActivity(i);
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                conversations.get(pos).getOtheruserid();
                // These are two independent casts: a host of either class that lacks the matching
                // interface throws ClassCastException, and a host of any other class ignores row
                // taps.
                if (context instanceof ChatHome){
                    ((openchat)context).openchat(pos);
                }
                if (context instanceof BotsChatHome){
                    ((openchatwithbot)context).openchatwithbot(pos,conversations.get(pos).getMyuserid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
    public  class ViewHolder extends  RecyclerView.ViewHolder{
        TextView unreadcount;
        TextView message;
        TextView name;
        ImageView playerdp;
        public ViewHolder(final View itemView) {
            super(itemView);
            unreadcount=(TextView)itemView.findViewById(R.id.unreadcount);
            message=(TextView)itemView.findViewById(R.id.message);
            name=(TextView)itemView.findViewById(R.id.name);
            playerdp=(ImageView)itemView.findViewById(R.id.playerdp);

        }
    }

}
