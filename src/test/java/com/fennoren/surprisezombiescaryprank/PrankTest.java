/*
 * Robolectric tests that tap a prank tab's start button and step the main looper's clock through
 * the prank. A tap disables the button and starts a countdown. Five seconds later the button
 * hides, the strip and ad go, the system bars hide, the image fills the screen and the page's
 * sound plays. Ten seconds after that, all of it is undone, but only while MainActivity.active is
 * true. Further tests tap the disabled button and destroy or recreate the activity in the middle
 * of a prank.
 */
package com.fennoren.surprisezombiescaryprank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the pranks from the app's start: countdown, full-screen image and sound, restore. */
@RunWith(RobolectricTestRunner.class)
public class PrankTest {

    private static final int[] SOUNDS = {R.raw.prank1, R.raw.prank2, R.raw.prank3, R.raw.prank4, R.raw.prank5};
    /**
     * bars() masks the decor flags with these three, so 0 means none of them is set and HIDDEN
     * means the prank set all of them.
     */
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Before
    public void registerSounds() {
        for (int sound : SOUNDS) {
            // The shadow player rejects a data source it has no entry for. Each entry here gives a
            // 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(source(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private static DataSource source(int sound) {
        // The player's data source is compared with this by equality, so this URI form must match
        // the one the tab hands the player.
        return DataSource.toDataSource("android.resource://com.fennoren.surprisezombiescaryprank/" + sound);
    }

    private static void idleFor(long millis) {
        // Moves the paused looper's clock ahead and runs each task due within that span, so
        // delayed countdown and restore steps fire at exact times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View page(int i) {
        return page(activity, i);
    }

    private static View page(MainActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((Fragment) MainActivityTest.showPage(pager, i)).getView();
    }

    private int bars() {
        return activity.getWindow().getDecorView().getSystemUiVisibility() & HIDDEN;
    }

    /** A person's tap: down and up on the view, which a disabled view ignores. */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // Going through dispatchTouchEvent rather than performClick lets a disabled button swallow
        // the tap without clicking.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void eachTabCountsDownShowsItsPrankAndRestoresTheScreen() {
        for (int i = 0; i < 5; i++) {
            View page = page(i);
            Button btn = page.findViewById(R.id.btn1);
            ImageView img = page.findViewById(R.id.img1);

            tap(btn);
            assertFalse(btn.isEnabled());
            idleFor(1000);
            assertEquals("Starting in 4", btn.getText().toString());
            // With the 1000 ms above, this lands 5000 ms after the tap, when the prank shows.
            idleFor(4000);

            assertEquals(View.INVISIBLE, btn.getVisibility());
            assertEquals(View.GONE, MainActivity.tabs.getVisibility());
            assertEquals(View.GONE, MainActivity.mAdView.getVisibility());
            assertEquals(HIDDEN, bars());
            assertEquals(View.VISIBLE, img.getVisibility());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, img.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, img.getLayoutParams().height);
            assertEquals(ImageView.ScaleType.FIT_XY, img.getScaleType());
            assertTrue(MainActivity.mp.isPlaying());
            assertEquals(source(SOUNDS[i]), shadowOf(MainActivity.mp).getDataSource());

            // At 15000 ms after the tap the restore has run, because the activity is still
            // started.
            idleFor(10000);
            assertEquals(View.VISIBLE, btn.getVisibility());
            assertTrue(btn.isEnabled());
            assertEquals("Prank Start", btn.getText().toString());
            assertEquals(View.INVISIBLE, img.getVisibility());
            assertFalse(MainActivity.mp.isPlaying());
            assertEquals(0, bars());
            assertEquals(View.VISIBLE, MainActivity.mAdView.getVisibility());
            assertEquals(View.VISIBLE, MainActivity.tabs.getVisibility());
        }
    }

    @Test
    public void restoreIsSkippedWhileTheActivityIsStopped() {
        View page = page(0);
        tap(page.findViewById(R.id.btn1));
        idleFor(5000);
        // The activity stops at 5000 ms, after the prank has shown; with active false, the restore
        // due 10000 ms later leaves the prank screen in place.
        controller.pause().stop();
        idleFor(10000);

        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, MainActivity.tabs.getVisibility());
    }

    @Test
    public void aTapDuringTheCountdownStartsNoSecondOne() {
        Button btn = page(2).findViewById(R.id.btn1);
        tap(btn);
        idleFor(2000);
        // This tap comes 2000 ms in, on the disabled button, and is ignored.
        tap(btn);
        idleFor(5000);

        // At 7000 ms the text is back at "Prank Start" with the bars hidden, so the prank from the
        // first tap is up.
        assertEquals("Prank Start", btn.getText().toString());
        assertEquals(HIDDEN, bars());
    }

    @Test
    public void leavingTheActivityLeavesNoTimerToFireOnTheTab() {
        for (int i = 0; i < 5; i++) {
            ActivityController<MainActivity> backedOut = Robolectric.buildActivity(MainActivity.class).setup();
            tap(page(backedOut.get(), i).findViewById(R.id.btn1));
            idleFor(1000);
            // Destroyed 1000 ms into the countdown; the 5000 ms that follow run past the time the
            // prank would have shown.
            backedOut.pause().stop().destroy();
            idleFor(5000);

            ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
            tap(page(turned.get(), i).findViewById(R.id.btn1));
            idleFor(5000);
            // Recreated while the prank is up; MainActivity.tabs then refers to the new activity's
            // strip, which the last check reads once the restore time has passed.
            turned.recreate();
            idleFor(10000);
            assertEquals(View.VISIBLE, MainActivity.tabs.getVisibility());
        }
    }
}
