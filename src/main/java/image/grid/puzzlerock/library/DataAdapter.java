package image.grid.puzzlerock.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of library images. An entry with blankspace true is an empty cell. A tap on an image is
 * passed to the host activity (LibraryActivity) through showlevel.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private Activity context;
    public ArrayList<dbmodallibrary> imageList;

    public DataAdapter(Activity context, ArrayList<dbmodallibrary> itemList) {
        this.context = context;
        imageList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.libraryitem, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        if (imageList.get(i).isBlankspace()) {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.imageView.setVisibility(View.VISIBLE);

        final String image = imageList.get(i).getImage();
        // A cached file named exactly as the image is used first, else the library URL.
        File file = new File(context.getCacheDir() + "/" + image);
        if (file.exists()) {
            Glide.with(context).load(file.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f)
                    .into(viewHolder.imageView);
        } else {
            Glide.with(context).load(BaseActivity.libraryimagespath + image + ".jpg")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f)
                    .into(viewHolder.imageView);
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((showlevel) context).showlevel(image, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.img);
        }
    }

    /**
     * Implemented by the host activity; recent is false for library images.
     */
    public interface showlevel {
        void showlevel(String imagename, boolean recent);
    }
}
