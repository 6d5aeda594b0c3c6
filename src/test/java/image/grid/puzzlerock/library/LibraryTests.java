package image.grid.puzzlerock.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;
import image.grid.puzzlerock.StandIn;

/** Helpers of the library screen's tests. */
final class LibraryTests {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);
    }

    /** Sounds can be created; the stand-in runs before the app first reads its base URL. */
    static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        StandIn.server.baseUrl();
    }

    /** A new player of the stand-in, logged in as the app stores it after login. */
    static GameServer.Player login(String name) {
        GameServer.Player me = StandIn.server.addPlayer(name, name + "@example.com", "Female", false);
        prefs().edit().putString("CustomerID", "" + me.id).commit();
        return me;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View page(LibraryActivity activity, Class<? extends Fragment> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }
}
