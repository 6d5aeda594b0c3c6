/*
 * A GridView that turns swipes starting on a cell into tile moves. A GestureDetector classifies
 * each fling as up, down, left or right and passes that direction, with the starting cell's
 * position, to NewPlayActivity.moveTiles. onInterceptTouchEvent feeds every event to the detector
 * and takes over the gesture once the finger travels more than SWIPE_MIN_DISTANCE from its down
 * point. Later events then reach onTouchEvent, which also feeds the detector.
 */
package image.grid.puzzlerock.play;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class GestureDetectNewView1 extends GridView {
    /**
     * Distances are in pixels and the velocity threshold is in pixels per second, the units
     * GestureDetector reports.
     */
    private static final int SWIPE_MIN_DISTANCE = 20;
    private static final int SWIPE_MAX_OFF_PATH = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    public GestureDetectNewView1(Context context) {
        super(context);
        init(context);
    }

    public GestureDetectNewView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureDetectNewView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GestureDetectNewView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    private GestureDetector gDetector;
    private void init(final Context context){
        gDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // INVALID_POSITION (-1) when the fling starts outside any cell: no tile moves.
                    int positon=GestureDetectNewView1.this.pointToPosition(Math.round(e1.getX()),Math.round(e1.getY()));
                    if (positon == INVALID_POSITION) {
                        return false;
                    }

                    // A fling counts as vertical only when it travels more than 100 px vertically,
                    // and everything else is treated as horizontal. For example, dx 150 with dy 40
                    // is horizontal, while dx 30 with dy 160 is vertical.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {


                        // When both axes travel over 100 px the fling is diagonal and rejected,
                        // and so is a vertical fling slower than 100 px/s.
                        if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH
                                || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {

                            return false;
                        }


                        // bottom to top
                        if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {


                            // This branch already needs more than 100 px of vertical travel, so
                            // the 20 px check always passes here and only the sign decides between
                            // up and down.
                            NewPlayActivity.moveTiles(context,   "up",positon);
                            Log.d("src", "Increasing value...");

                            // top to bottom
                        } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {


                            NewPlayActivity.moveTiles(context,   "down",positon);
                        }


                        // horizontal swipe
                    } else {
                        // A horizontal fling also needs at least 100 px/s and more than 20 px of
                        // travel, so a 15 px flick moves nothing.
                        if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {

                            return false;
                        }

                        // right to left swipe
                        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                            NewPlayActivity.moveTiles(context,   "left",positon);


                            // left to right swipe
                        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {

                            NewPlayActivity.moveTiles(context,   "right",positon);

                        }
                    }
                return super.onFling(e1, e2, velocityX, velocityY);

            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {

                // Returning true on down makes the detector report the gesture as handled, so
                // onTouchEvent claims it and receives the moves and the up that complete a fling.
                return true;
            }

        });
    }
    /**
     * Once set, every later move of the same gesture is intercepted without measuring the distance
     * again.
     */
    private boolean mFlingConfirmed = false;
    private float mTouchX;
    private float mTouchY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        final int action = e.getActionMasked();

        // The detector sees each event before any interception decision, so it has the down event
        // even when a child view received it first.
        gDetector.onTouchEvent(e);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mFlingConfirmed = false;
                break;
            case MotionEvent.ACTION_DOWN:
                mTouchX = e.getX();
                mTouchY = e.getY();
                // After an intercepted swipe its up goes to onTouchEvent, so the flag is cleared here too.
                mFlingConfirmed = false;
                break;
            default:
                if (mFlingConfirmed) {
                    return true;
                }

                final float dx = Math.abs(e.getX() - mTouchX);
                final float dy = Math.abs(e.getY() - mTouchY);

                // For example, a down at (100,100) followed by a move to (110,125) gives dy 25,
                // which is over 20, so the grid takes the gesture from its child.
                if (dx > SWIPE_MIN_DISTANCE || dy > SWIPE_MIN_DISTANCE) {
                    mFlingConfirmed = true;
                    return true;
                }

                break;
        }

        // Below the threshold, GridView's own interception rules decide.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // GridView's own touch handling is never called here, so the grid scrolls and reports item
        // clicks only through other paths, not through touches on this view.
        return gDetector.onTouchEvent(event);
    }

}
