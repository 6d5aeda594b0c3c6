/*
 * Maps fling gestures over a grid cell to piece moves by calling NewPlayActivity.movePiece with
 * "up", "down", "left" or "right" and the position under the fling's start point. The same
 * GestureDetector sees events in both interception and onTouchEvent. This lets it follow a gesture
 * from its down event even after the grid claims it. A down event records its point and clears the
 * dragging flag. Later move events past 20 px on either axis set the flag and make the grid
 * intercept. onFling applies distance and speed thresholds to choose the direction.
 */
package image.grid.puzzlerock.New;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class GestureDetectNewView1 extends GridView {

    private GestureDetector gestureDetector;

    private float downX, downY;

    private boolean dragging = false;

    public GestureDetectNewView1(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    private void initGestureDetector(final Context context) {
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent event) {
                        // Without true here, the detector would stop following the gesture and
                        // never report the fling.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY)
                    {
                        // The cell comes from the start point e1. If the swipe starts off a cell,
                        // this is INVALID_POSITION (-1), and no tile moves.
                        int position = GestureDetectNewView1.this.pointToPosition(
                                Math.round(e1.getX()), Math.round(e1.getY()));
                        if (position == INVALID_POSITION) {
                            return false;
                        }

                        // Vertical swipes are chosen when the start and end differ by more than
                        // 100 px in y. They also need horizontal drift of 100 px or less and a
                        // vertical speed of at least 100 px/s; otherwise the fling is ignored. A
                        // swipe from y 200 down to y 360 with 10 px drift and velocityY 900 moves
                        // down.
                        if (Math.abs(e1.getY() - e2.getY()) > 100) {
                            if (Math.abs(e1.getX() - e2.getX()) <= 100 && Math.abs(velocityY) >= 100)
                            {
                                if (e1.getY() - e2.getY() > 20) {
                                    NewPlayActivity.movePiece(context, "up", position);
                                    Log.d("src", "Increasing value...");
                                }
                                else if (e2.getY() - e1.getY() > 20) {
                                    NewPlayActivity.movePiece(context, "down", position);
                                }
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else if (Math.abs(velocityX) >= 100)
                        {
                            // For a horizontal fling the y distance is at most 100 px. A shift of
                            // more than 20 px in x then decides the side, so x 500 to 420 at
                            // velocityX -700 moves left.
                            if (e1.getX() - e2.getX() > 20) {
                                NewPlayActivity.movePiece(context, "left", position);
                            }
                            else if (e2.getX() - e1.getX() > 20) {
                                NewPlayActivity.movePiece(context, "right", position);
                            }
                        }
                        else
                        {
                            return false;
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                }
        );
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        // The detector has to see the down event, and that event always comes through
        // interception, even when a child handles it afterwards.
        gestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // After an intercepted swipe its up goes to onTouchEvent, so the flag is cleared here too.
                dragging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An up or cancel that still arrives here ends the gesture not dragging.
                dragging = false;
                break;

            default:
                if (dragging) {
                    return true;
                }

                float xDiff = Math.abs(event.getX() - downX);
                float yDiff = Math.abs(event.getY() - downY);

                // Once the pointer leaves a 20 px box around the down point, the grid intercepts;
                // for instance, a move from x 100 to x 125 does it.
                if ((xDiff > 20) || (yDiff > 20)) {
                    dragging = true;
                    return true;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
