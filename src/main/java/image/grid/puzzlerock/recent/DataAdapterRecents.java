/*
 * Shows a grid of recent images whose files live in the app's cache directory, one tile per
 * dbmodalrecent. A tile flagged as the add button shows the addimage drawable and hides its delete
 * button. Tapping a tile calls the host's addimage for the add tile; for an image tile it decodes
 * the bitmap and passes it, with its name, to showlevelforrecent. Each delete button opens a
 * confirmation dialog that removes one image through RecentDB, or clears everything and leaves
 * only the add tile.
 */
package image.grid.puzzlerock.recent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;

import java.util.ArrayList;
import java.util.List;

public class DataAdapterRecents extends RecyclerView.Adapter<DataAdapterRecents.ViewHolder> {
    private Activity context;


    String Customerid;
    /**
     * This is the caller's list, changed in place by the delete actions, so the caller sees the
     * removals.
     */
    public ArrayList<dbmodalrecent> imageList;
    List<String> itemsPendingRemoval;
    String root = Environment.getExternalStorageDirectory().getAbsolutePath();

    public DataAdapterRecents(Activity context, String Customerid, ArrayList<dbmodalrecent> itemList)
    {
        this.context = context;
        this.Customerid = Customerid;
        imageList = itemList;
        itemsPendingRemoval = new ArrayList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.libraryitemrecent, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // The add tile is recognised only by its flag, not by its id or name.
        if(imageList.get(i).isAddbtn()){
            // INVISIBLE, unlike GONE, keeps the button's space in the tile layout.
            viewHolder.deletebtn.setVisibility(View.INVISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.addimage);

        }else {
            viewHolder.deletebtn.setVisibility(View.VISIBLE);

            // The path is the cache directory, then "/", then the stored name, e.g. "abc.png".
            // decodeFile returns null for a missing or undecodable file, which leaves the tile
            // blank.
            Bitmap bitmap=   BitmapFactory.decodeFile(context.getCacheDir()+"/"+imageList.get(i).getImagename());

            viewHolder.imageView.setImageBitmap(bitmap);



        }

        viewHolder.deletebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(context);
                dialog.setContentView(R.layout.deleteimg);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Back and outside taps cannot close the dialog; only its buttons do.
                dialog.setCancelable(false);
                final TextView btnNo=dialog.findViewById(R.id.btn_no);
                final  TextView btnYes=dialog.findViewById(R.id.btn_yes);
                TextView deleteall=dialog.findViewById(R.id.deleteall);
                deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BaseActivity.playclickbtnsound(context);

                        RecentDB recentDB=new RecentDB(context);
                        // RecentDB.deleteall removes every row with an id above 0. It deletes no
                        // image files.
                        recentDB.deleteall();
                        imageList.clear();
                        // keep the "add image" tile after clearing everything
                        dbmodalrecent dbmodal=new dbmodalrecent();
                        // Id 0 never matches a stored row, because AUTOINCREMENT ids start at 1.
                        dbmodal.setId(0);
                        dbmodal.setAddbtn(true);
                        dbmodal.setImagename("plus");
                        imageList.add(dbmodal);
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BaseActivity.playclickbtnsound(context);

                        RecentDB recentDB=new RecentDB(context);
                        // The table row is deleted by id and the cached file by its full path.
                        recentDB.deleterecentimage(""+imageList.get(i).getId(),context.getCacheDir()+"/"+imageList.get(i).getImagename());
                        // Removing shifts later items down by one. The full rebind then gives each
                        // listener its new position.
                        imageList.remove(i);
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new BaseActivity().playbackbtnsound(context);

                        dialog.dismiss();


                    }
                });
                dialog.show();


            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // i is the position captured at bind time. The rebind after each deletion keeps it
                // current.
                if(imageList.get(i).isAddbtn()){
                    if(context instanceof LibraryActivity){
                        ((addnewimage)(context)).addimage();
                    }
                }else {

                    // The bitmap is decoded again at click time, because the bound one is not
                    // kept.
                    Bitmap bitmap=   BitmapFactory.decodeFile(context.getCacheDir()+"/"+imageList.get(i).getImagename());

                    if(context instanceof LibraryActivity){
                        ((showlevelforrecent)(context)).showlevelforrecent(bitmap,imageList.get(i).getImagename());
                    }


                    // The click sound plays only for image tiles, not for the add tile.
                    BaseActivity.playclickbtnsound(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView deletebtn;
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            deletebtn=v.findViewById(R.id.deletebtn);

            imageView = v.findViewById(R.id.img);

        }

    }

    /**
     * The host activity implements this; it is called only when the host is a LibraryActivity.
     */
    public interface showlevelforrecent{
        void showlevelforrecent(Bitmap bitmap, String imgname);
    }

    /**
     * The host activity implements this; it is called when the add tile is tapped and the host is
     * a LibraryActivity.
     */
    public interface addnewimage{
        void addimage();
    }


}
