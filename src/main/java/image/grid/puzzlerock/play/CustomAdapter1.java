/*
 * Serves a prebuilt list of ImageView tiles as the cells of a grid and sizes each tile to the
 * given column width and height. No views are inflated: the list owns the tiles, so each position
 * always returns its own ImageView, and the item id is simply the position.
 */
package image.grid.puzzlerock.play;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomAdapter1  extends BaseAdapter {

    private ArrayList<ImageView> mButtons;
    private float mColumnWidth, mColumnHeight;
    Activity activity;
    public CustomAdapter1(Activity activity, ArrayList<ImageView> buttons,float columnW, float columnH) {

        this.activity=activity;
        mButtons = buttons;
        mColumnWidth=columnW;
        mColumnHeight=columnH;

    }
    @Override
    public int getCount() {
        return mButtons.size();
    }

    @Override
    public Object getItem(int position) {
        return mButtons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list entry for the position is taken and resized, even when a view is recycled, as
        // a recycled convertView holds another position's tile.
        ImageView button = mButtons.get(position);
        // Sizes are rounded to whole pixels, so a column width of 120.6 becomes 121.
        int h=Math.round(mColumnHeight);
        int w=Math.round(mColumnWidth);
        button.setLayoutParams(new AbsListView.LayoutParams(w, h));
        // FIT_XY stretches each image to fill the cell, ignoring its aspect ratio.
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        return button;

    }

}
