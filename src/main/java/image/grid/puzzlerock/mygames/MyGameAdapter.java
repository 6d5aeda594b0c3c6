/*
 * Binds a list of pending challenges into RecyclerView rows, each with a countdown, an image
 * loaded through Glide, the sender's name and a level label. Accept and reject taps are passed to
 * the hosting activity through the two nested interfaces, but only when that activity is a
 * Mygames. Each row's countdown writes the remaining seconds back into its model entry, so a row
 * that is bound again resumes from that saved value. Rejecting also removes the entry from the
 * list and redraws every row.
 */
package image.grid.puzzlerock.mygames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

import java.util.ArrayList;

public class MyGameAdapter extends RecyclerView.Adapter<MyGameAdapter.ViewHolder> {
    private Activity context;
    public  ArrayList<gamesmodal> imageList;

    public MyGameAdapter(Activity context, ArrayList<gamesmodal> imageList) {
        this.context = context;
        // The caller's list is kept by reference, so removals made here also change the list the
        // caller holds.
        this.imageList=imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.challengesitem2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Runs for secondsleft seconds and ticks once a second. With 90 seconds left the timer
        // gets 90000 ms, and the bar and text show 90, 89 and so on. Each bind cancels the row's
        // earlier timer, shows the row again and counts on from the challenge's seconds left.
        final gamesmodal item = imageList.get(i);
        // A recycled holder still carries the timer from its previous binding, and that timer
        // would otherwise keep writing into these views and into the old entry.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.timer = new CountDownTimer(item.getSecondsleft() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The value is written back on every tick, so it stays current when the entry is
                // bound again later.
                item.setSecondsleft(millisUntilFinished / 1000);
                viewHolder.progressBarCircle.setProgress((int) (millisUntilFinished / 1000));
                viewHolder.textViewTime.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                item.setSecondsleft(0);
                // The row is only hidden and the entry stays in the list at 0 seconds. A later
                // bind starts a zero-length timer, which finishes at once and hides the row again.
                if (imageList.size() > 0) {
                    viewHolder.itemView.setVisibility(View.GONE);
               }

            }
        }.start();
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
        // thumbnail(0.1f) shows a tenth-size version until the full one loads.
        Glide.with(context).load(imageList.get(i).getImageurl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(viewHolder.imageView);
        viewHolder.name.setText(imageList.get(i).getSendername());
        // Column comes first: an entry with level "5", col "3" and row "3" reads "Level: 5 (3X3)".
        viewHolder.level.setText("Level: "+imageList.get(i).getLevel()+" ("+imageList.get(i).getCol()+"X"+imageList.get(i).getRow()+")");
        viewHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new progress dialog is created on every tap and handed to the activity, which
                // is responsible for dismissing it.
                if (context instanceof Mygames) {
                    ((acceptgame) context).acceptgame(BaseActivity.universalprogressdialog(context), imageList.get(i).getSenderid(), imageList.get(i).getMatchid(), imageList.get(i).getImageurl(), imageList.get(i).getImagename(), imageList.get(i).getLevel(), imageList.get(i).getCol(), imageList.get(i).getRow(), imageList.get(i).getDimension());
                }
            }
        });
        viewHolder.rejectchallnge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (context instanceof Mygames) {
                        ((rejectgame) context).rejectgame(imageList.get(i).getMatchid());
                        }

                // notifyDataSetChanged rebinds every row, so each row gets its new position and
                // restarts its timer from the seconds saved in its entry.
                imageList.remove(i);
                notifyDataSetChanged();
                }
        });


    }


    @Override
    public int getItemCount() {
        return imageList.size();
    }


    /**
     * The timer lives in the holder so that the next bind of the same row view can cancel it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime,level,accept,rejectchallnge,name;
        ProgressBar progressBarCircle;
        ImageView imageView;
        CountDownTimer timer;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
            progressBarCircle = (ProgressBar) itemView.findViewById(R.id.progressBarCircle);
            level = (TextView) itemView.findViewById(R.id.level);
            accept = (TextView) itemView.findViewById(R.id.accept);
            rejectchallnge = (TextView) itemView.findViewById(R.id.rejectchallnge);
            name = (TextView) itemView.findViewById(R.id.name);
            imageView= (ImageView) itemView.findViewById(R.id.img);
        }

    }









    /**
     * The implementer receives the dialog to close and every challenge field as a string, in the
     * order the adapter reads them from the entry.
     */
    public interface acceptgame{
         void acceptgame(final ProgressDialog pd,String senderid,String matchid,String image,String imagename,String level,String col,String row,String dimension);
    }
    public interface rejectgame{

         /**
          * Called with the match id.
          */
         void rejectgame(String matchid);
    }
}
