/*
 * Shows a chat thread as message bubbles, choosing an incoming or outgoing layout for each message
 * from its type value. Both holder kinds bind the text and a date. They share one adapter-wide
 * selected position, so tapping a bubble makes that message the only one whose date is visible.
 */
package image.grid.puzzlerock.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import image.grid.puzzlerock.R;

import java.util.ArrayList;

public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type value for incoming messages; every other value uses the outgoing layout.
     */
    public static final int MESSAGE_TYPE_IN = 1;
    
    AppCompatActivity context;
    ArrayList<gs_livechat> messages;
    LayoutInflater inflater;
    /**
     * Position whose date is shown; -1 means none.
     */
    private int selected = -1;
    public MsgAdapter(AppCompatActivity activity, ArrayList<gs_livechat> messages) {
        this.context = activity;
        this.messages = messages;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the shared list and rebinds every row, which also re-applies the selected date.
     */
    public void add(gs_livechat message) {
        this.messages.add(message);

        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, the message's messageType field: 1 inflates
        // their_message, any other number inflates my_message.
        if (viewType == MESSAGE_TYPE_IN) {
                return new MessageInViewHolder(LayoutInflater.from(context).inflate(R.layout.their_message, viewGroup, false));

        } else {
            return new MessageOutViewHolder(LayoutInflater.from(context).inflate(R.layout.my_message, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        gs_livechat message = messages.get(position);
        // This test and getItemViewType must give the same answer for a position, or the cast to
        // the holder class fails.
        if (messages.get(position).getMessageType()==MESSAGE_TYPE_IN) {
            ((MessageInViewHolder) holder).bind(position);
        }else {
            ((MessageOutViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).messageType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class MessageInViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView attachment;
        TextView messageBody;
        TextView replydate;

        MessageInViewHolder(View itemView) {

            super(itemView);

            this.attachment = (NetworkImageView) itemView.findViewById(R.id.attachment);
            this.messageBody = (TextView) itemView.findViewById(R.id.message_body);
            this.replydate = (TextView) itemView.findViewById(R.id.replydate);
        }

        void bind(final int position) {
            final gs_livechat message = messages.get(position);
            messageBody.setText(message.getMessage());
            messageBody.setVisibility(View.VISIBLE);
            replydate.setText(message.getDatetime());

            // A recycled holder may have shown a date for another position, so visibility is set
            // on every bind.
            if (selected == position){
               replydate.setVisibility(View.VISIBLE);
            }else{
                replydate.setVisibility(View.GONE);
            }
            // First redraws the previously selected row to hide its date, then redraws the tapped
            // row to show it. For example, with 3 selected, tapping 5 rebinds 3 (date hidden) and
            // 5 (date shown). Tapping the row that is already selected keeps it selected.
            messageBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selected >= 0)
                        notifyItemChanged(selected);
                    selected = getAdapterPosition();
                    notifyItemChanged(selected);
                }
            });

        }
    }

    private class MessageOutViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView attachment;
        TextView messageBody;
        TextView querydate;

        MessageOutViewHolder(View itemView) {

            super(itemView);

            this.attachment = (NetworkImageView) itemView.findViewById(R.id.attachment);
            this.messageBody = (TextView) itemView.findViewById(R.id.message_body);
            this.querydate = (TextView) itemView.findViewById(R.id.querydate);

        }

        /**
         * Same steps as the incoming holder, but the date goes into querydate.
         */
        void bind(final int position) {
            final gs_livechat message = messages.get(position);
            messageBody.setText(message.getMessage());
            messageBody.setVisibility(View.VISIBLE);
            querydate.setText(message.getDatetime());

            if (selected == position){
                querydate.setVisibility(View.VISIBLE);
            }else{
                querydate.setVisibility(View.GONE);
            }
            messageBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selected >= 0)
                        notifyItemChanged(selected);
                    selected = getAdapterPosition();
                    notifyItemChanged(selected);
                }
            });

        }
    }

}
