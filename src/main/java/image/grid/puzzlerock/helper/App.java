package image.grid.puzzlerock.helper;

import android.app.Activity;
import android.app.Application;

/**
 * Application class. It holds the Activity that is in the foreground; screens set it in onResume
 * and clear it (null) when they leave.
 */
public class App extends Application {
    private Activity mCurrentActivity = null;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }
}
