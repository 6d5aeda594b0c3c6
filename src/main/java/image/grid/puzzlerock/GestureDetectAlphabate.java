/*
 * Turns swipes that begin on a grid cell into tile moves by calling AlphabatePuzzle.moveTile with
 * a direction word and the cell's position. Every touch event reaches the GestureDetector, first
 * through onInterceptTouchEvent and, once the grid takes the gesture over, through onTouchEvent.
 * The down point and the dragging flag carry state between calls. The grid starts intercepting
 * when the finger has moved more than 20 px from the down point. The detector's onFling then picks
 * the direction from the start and end points and the fling velocity.
 */
package image.grid.puzzlerock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class GestureDetectAlphabate extends GridView {

    private GestureDetector gestureDetector;

    private float downX, downY;

    private boolean dragging = false;

    public GestureDetectAlphabate(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    private void initGestureDetector(final Context context) {
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent event) {
                        // Returning true for the down event keeps the detector tracking the
                        // gesture, so it can report a fling later.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        // pointToPosition gives INVALID_POSITION (-1) when the swipe starts off a
                        // cell, and then no tile moves.
                        int position = GestureDetectAlphabate.this.pointToPosition(
                                Math.round(e1.getX()), Math.round(e1.getY()));
                        if (position == INVALID_POSITION) {
                            return false;
                        }

                        // A vertical distance over 100 px makes this a vertical swipe, which also
                        // needs at most 100 px of sideways drift and at least 100 px/s vertical
                        // speed. For example, a swipe from y 400 to y 250 with 30 px drift and
                        // velocityY -800 moves the tile up.
                        if (Math.abs(e1.getY() - e2.getY()) > 100) {
                            if (Math.abs(e1.getX() - e2.getX()) <= 100 && Math.abs(velocityY) >= 100)
                            {
                                if (e1.getY() - e2.getY() > 20) {
                                    AlphabatePuzzle.moveTile(context, "up", position);
                                    Log.d("src", "Increasing value...");
                                }
                                else if (e2.getY() - e1.getY() > 20) {
                                    AlphabatePuzzle.moveTile(context, "down", position);
                                }
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else if (Math.abs(velocityX) >= 100)
                        {
                            // A horizontal move needs only the speed check and more than 20 px
                            // across, so a swipe of dx -60, dy 40 at velocityX -500 moves left.
                            if (e1.getX() - e2.getX() > 20) {
                                AlphabatePuzzle.moveTile(context, "left", position);
                            }
                            else if (e2.getX() - e1.getX() > 20) {
                                AlphabatePuzzle.moveTile(context, "right", position);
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

        // The down event always passes through here, while onTouchEvent sees it only if no child
        // takes it, so the detector is fed here too.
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

                // Moving more than 20 px on either axis claims the gesture, so the rest of its
                // events go to onTouchEvent.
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
