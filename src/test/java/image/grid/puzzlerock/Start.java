/*
 * Runs the whole app from SplashScreenActivity as one test, following each activity it starts
 * until an intent leaves the app or nothing more starts. Each screen reached, and any dialog shown
 * over it, is printed with its visible texts and drawn to a numbered PNG.
 */
package image.grid.puzzlerock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): the app, hosted by Robolectric, runs from SplashScreenActivity
 * against the game server stand-in; each screen it reaches is printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts screens shown so far; it numbers both the printed lines and the file names.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        System.out.println("game server stand-in at " + StandIn.server.baseUrl());
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        while (activity != null) {
            Intent[] next = new Intent[1];
            // Up to four seconds of looper time for the screen to start its next activity; next[0]
            // stays null if it doesn't.
            StandIn.waitFor(4000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            // The screen is captured after that wait, so whatever it shows while waiting is
            // included.
            show(activity.getLocalClassName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(activity.getLocalClassName() + "-dialog", dialog.getWindow().getDecorView());
            }
            // Cleared first so the loop ends unless a next in-app activity is found.
            activity = null;
            if (next[0] != null && next[0].getComponent() != null) {
                // An intent with a component names an activity class of the app, which is built
                // with that intent so it keeps its extras.
                activity = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            } else if (next[0] != null) {
                // An intent with no component, such as a Settings action or a store link, is only
                // printed and ends the walk.
                System.out.println("leaves the app: " + next[0]);
            }
        }
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + (++screens) + ": " + name + " " + texts);
        // Bitmap.createBitmap rejects a width or height of zero, so an unmeasured view still gets
        // a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Dots in a local class name become underscores, e.g. screen 3 being
        // library.LibraryActivity gives 3-library_LibraryActivity.png.
        File file = new File("target/screens/" + screens + "-" + name.replace('.', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Texts are collected depth first in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
