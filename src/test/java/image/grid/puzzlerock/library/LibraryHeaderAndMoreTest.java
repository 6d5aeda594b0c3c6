/*
 * Tests the library screen's header, its More dialog, the Back confirmation and the rating prompt.
 * The header checks cover the sound, DND, friends, games and message buttons, with their icons,
 * long-press hints and badges. The More dialog checks cover share, rate, history, profile and
 * login/logout. The rating prompt is driven by counters in the "startnum" preferences. Each test
 * starts from LibraryTests.start, records every MediaPlayer created to check whether tap sounds
 * play, and empties FileProvider's static cache of path roots. The badge counters on BaseActivity
 * are static and are zeroed after each test. Logged-in cases create a player with
 * LibraryTests.login, and the others run as a new user.
 */
package image.grid.puzzlerock.library;

import static image.grid.puzzlerock.library.LibraryTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.*;
import android.os.Vibrator;
import android.view.View;
import android.widget.*;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

import gameserver.GameServer;
import image.grid.puzzlerock.*;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;
import image.grid.puzzlerock.recentlyplayed.RecentlyPlayed;

/** The library screen's header buttons and badges, its More dialog, Back and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHeaderAndMoreTest {
    private static final String STORE = "http://play.google.com/store/apps/details?id=image.grid.puzzlerock&hl=en";
    /**
     * Holds the start count and the rated flag that decide whether the rating prompt shows.
     */
    private final SharedPreferences counters = app().getSharedPreferences("startnum", Context.MODE_PRIVATE);
    /**
     * Shadows of every MediaPlayer in creation order; the last one belongs to the latest tap
     * sound.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();
    private LibraryActivity activity;

    @Before
    public void listenToSounds() throws Exception {
        start();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // FileProvider keeps the first cache root it saw; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is static, so without clearing it the roots resolved against an earlier test's
        // cache directory would be reused for this test's share URI.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void resetBadges() {
        // These static counters outlive an activity and a test; zeroing them keeps one test's
        // badges out of the next.
        BaseActivity.totalunreadmsgcount = 0;
        BaseActivity.pendinggames = 0;
    }

    private void open() {
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    private int icon(int id) {
        // Gives the resource id the drawable was created from, which tells the icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean lastSoundPlays() {
        // Fails with an index error if no player has been created yet.
        return sounds.get(sounds.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        // Returns the latest dialog, which may be an older one if the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static String body(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_body)).getText().toString();
    }

    @Test
    public void soundButtonSwitchesEverySoundAndItsIcon() {
        open();
        assertEquals(R.drawable.volon, icon(R.id.gamesound));
        click(R.id.gamesound);
        assertEquals("OFF", prefs().getString("GameSound", ""));
        assertEquals(R.drawable.voloff, icon(R.id.gamesound));
        click(R.id.more);
        // With the sound OFF, the tap on More creates a player but does not start it.
        assertFalse(lastSoundPlays());
        click(R.id.gamesound);
        assertEquals(R.drawable.volon, icon(R.id.gamesound));
        // Switching back on, the switch's own tap sound plays.
        assertTrue(lastSoundPlays());
    }

    @Test
    public void refreshAlarmCannotBeFilledInByOtherApps() {
        open();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Checks that the PendingIntent of the next scheduled alarm is immutable.
        assertTrue(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).isImmutable());
    }

    @Test
    public void longPressVibratesAndShowsTheHint() {
        open();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        int[] ids = {R.id.friends, R.id.mygames, R.id.message, R.id.dndswitch, R.id.gamesound};
        String[] hints = {"Friend requests", "Challenges for me", "Messages",
                "If DND is ON, only your friends can send you challenge", "Game sound"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performLongClick();
            assertTrue(shadowOf(vibrator).isVibrating());
            // Each hint comes with a 100 ms vibration.
            assertEquals(100, shadowOf(vibrator).getMilliseconds());
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dndConfirmSwitchesStatusIconAndServer() {
        GameServer.Player me = login("Dora");
        open();
        assertEquals(R.drawable.dndoff, icon(R.id.dndswitch));
        Dialog confirm = click(R.id.dndswitch);
        assertEquals("Only friends will be able to send you challenge.", body(confirm));
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals("ON", prefs().getString("DNDstatus", ""));
        assertEquals(R.drawable.dndon, icon(R.id.dndswitch));
        // The server stores DND as privateprofile "1"; it is polled because the update arrives
        // asynchronously.
        assertTrue(StandIn.waitFor(() -> me.privateprofile.equals("1")));

        confirm = click(R.id.dndswitch);
        assertEquals("You may get challenges from unknown players", body(confirm));
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals(R.drawable.dndoff, icon(R.id.dndswitch));
        assertTrue(StandIn.waitFor(() -> me.privateprofile.equals("0")));
    }

    @Test
    public void loginOnlyButtonsOpenTheLoginSheetForANewUser() {
        open();
        for (int id : new int[]{R.id.dndswitch, R.id.friends, R.id.mygames, R.id.message}) {
            Dialog sheet = click(id);
            assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
            sheet.dismiss();
            // Dismissing the sheet leaves no screen started, since these buttons need a login.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void badgesFollowPendingRequestsMessagesAndGames() {
        GameServer.Player me = login("Edda");
        GameServer.Friendship request = new GameServer.Friendship();
        // A pending request from a new player to me is what makes the request badge show.
        request.from = StandIn.server.addPlayer("Emil", "emil@example.com", "Male", false).id;
        request.to = me.id;
        StandIn.server.friendships.add(request);
        BaseActivity.totalunreadmsgcount = 12;
        BaseActivity.pendinggames = 1;
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        activity = controller.get();
        View requests = activity.findViewById(R.id.requestbadge);
        TextView messages = activity.findViewById(R.id.msgcount);
        assertTrue(StandIn.waitFor(() -> requests.getVisibility() == View.VISIBLE));
        // More than ten unread messages show as "10+", while 3 shows as "3".
        assertEquals("10+", messages.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gamebadge).getVisibility());

        StandIn.server.friendships.remove(request);
        BaseActivity.totalunreadmsgcount = 3;
        BaseActivity.pendinggames = 0;
        // Pause and resume refresh all three badges from the new counts.
        controller.pause().resume();
        assertTrue(StandIn.waitFor(() -> requests.getVisibility() == View.GONE));
        assertEquals("3", messages.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gamebadge).getVisibility());
    }

    private Intent moreClick(int id) {
        click(R.id.more).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String shareText() {
        // Share starts a chooser whose EXTRA_INTENT holds the SEND intent, with the screenshot
        // passed as a FileProvider content URI in the cache root.
        Intent send = moreClick(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://image.grid.puzzlerock.android.fileprovider/cache/myphotopuzzle.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void loggedInMoreSharesWithPlayerIdRatesAndOpensHistoryProfileAndLogout() {
        GameServer.Player me = login("mia");
        open();
        // Retried until the share text carries the player id with the "M" prefix.
        assertTrue(StandIn.waitFor(() -> shareText().contains("Find me by Player id M" + me.id + " and Play with Me.")));
        assertEquals(STORE, moreClick(R.id.rate).getDataString());
        Intent history = moreClick(R.id.gamehistory);
        assertEquals(RecentlyPlayed.class.getName(), history.getComponent().getClassName());
        // History opens in view-only mode.
        assertEquals("true", history.getStringExtra("onlyview"));
        assertEquals(S_ProfileActivity.class.getName(), moreClick(R.id.profile).getComponent().getClassName());

        Dialog more = click(R.id.more);
        // The admin section stays hidden for this player.
        assertEquals(View.GONE, more.findViewById(R.id.adminlayout).getVisibility());
        TextView logout = more.findViewById(R.id.logout);
        assertEquals("Logout", logout.getText().toString());
        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals("", prefs().getString("CustomerID", "x"));
        // Logout clears the stored id and returns to the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserMoreSharesWithoutIdAndOffersLoginInsteadOfProfile() {
        open();
        // Without a login the share text carries no player id.
        assertFalse(shareText().contains("Find me"));
        Dialog more = click(R.id.more);
        // A new user gets no Profile entry, and the logout entry reads "Login" and opens the login
        // sheet.
        assertEquals(View.GONE, more.findViewById(R.id.profile).getVisibility());
        TextView login = more.findViewById(R.id.logout);
        assertEquals("Login", login.getText().toString());
        login.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void backAsksBeforeLeaving() {
        open();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit?", ((TextView) exit.findViewById(R.id.txt_main)).getText().toString());
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The rating prompt a start with these counters shows, or null. */
    private AlertDialog startWith(int startnum, int rated) {
        // Stored before the screen opens so this start reads them.
        counters.edit().putInt("startnum", startnum).putInt("rated", rated).commit();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        open();
        // The start is counted by raising startnum by one; waiting for that shows the start-up
        // check has run.
        assertTrue(StandIn.waitFor(() -> counters.getInt("startnum", 0) == startnum + 1));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is compared by identity with the latest one before opening, so an earlier
        // dialog is not taken for a new one.
        return latest == before ? null : latest;
    }

    private void answer(AlertDialog prompt, int button) {
        assertEquals("Rate this game", shadowOf(prompt).getTitle().toString());
        prompt.getButton(button).performClick();
        idle();
    }

    @Test
    public void ratingPromptOnEveryOtherStartUntilRated() {
        // With a stored count of 1 no prompt shows, while with 2 it does.
        assertNull(startWith(1, 0));
        answer(startWith(2, 0), DialogInterface.BUTTON_NEUTRAL);
        // Answering later resets the count to 0.
        assertEquals(0, counters.getInt("startnum", -1));
        answer(startWith(2, 0), DialogInterface.BUTTON_POSITIVE);
        // Rating sets rated to 1 and opens the store page.
        assertEquals(1, counters.getInt("rated", 0));
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Once rated, no prompt shows even on a start that would otherwise get one.
        assertNull(startWith(4, 1));
    }
}
