/*
 * Robolectric tests that build MainActivity and check what it wires up: a five-page pager, the
 * static tab strip and ad view, and the active flag that onStop clears. Pages are reached through
 * showPage, which turns the pager without animation, drains the main looper and asks the adapter
 * for the fragment at that position. The class, title and identity checks all run against that
 * fragment.
 */
package com.fennoren.surprisezombiescaryprank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does, and moves between the five prank pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final Class<?>[] TABS = {Tab1.class, Tab2.class, Tab3.class, Tab4.class, Tab5.class};

    /**
     * JUnit makes a new instance for each test method, so each test builds its own activity;
     * setup() takes it through create, start and resume before any check runs.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ViewPager pager = activity.findViewById(R.id.pager);

    /** Shows page i, as a swipe would, and returns its fragment. */
    static Object showPage(ViewPager pager, int i) {
        pager.setCurrentItem(i, false);
        // Page changes and fragment attaches are posted to the main looper, so running them first
        // lets the lookup below see the new page.
        shadowOf(getMainLooper()).idle();
        return pager.getAdapter().instantiateItem(pager, i);
    }

    private String stripText() {
        ViewGroup strip = (ViewGroup) MainActivity.tabs;
        String text = "";
        // Every child is cast to TextView and each text is followed by a bar, so children "Prank
        // 1" and "Prank 2" yield "Prank 1|Prank 2|".
        for (int c = 0; c < strip.getChildCount(); c++) {
            text += ((TextView) strip.getChildAt(c)).getText() + "|";
        }
        return text;
    }

    @Test
    public void startsWithFivePrankPagesTitleStripAndAdWhileActive() {
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals(activity.findViewById(R.id.tabs), MainActivity.tabs);
        assertEquals(activity.findViewById(R.id.adView), MainActivity.mAdView);
        assertEquals(View.VISIBLE, MainActivity.tabs.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mAdView.getVisibility());
        // This expected text means the strip starts with three children: the first has no text,
        // and the next two show only the titles of pages 1 and 2.
        assertEquals("|Prank 1|Prank 2|", stripText());
        assertTrue(MainActivity.active);

        controller.pause().stop();
        assertFalse(MainActivity.active);
    }

    @Test
    public void eachPageIsItsTabWithItsTitleAndIsRebuiltAfterLeavingTheScreen() {
        Object first = showPage(pager, 0);
        for (int i = 0; i < 5; i++) {
            assertEquals(TABS[i], showPage(pager, i).getClass());
            assertEquals("Prank " + (i + 1), pager.getAdapter().getPageTitle(i).toString());
            assertTrue(stripText().contains("|Prank " + (i + 1) + "|"));
        }
        // After the loop the pager sits on page 4, far from page 0, so the Tab1 shown now is a
        // different instance from first.
        Object again = showPage(pager, 0);
        assertEquals(Tab1.class, again.getClass());
        assertNotSame(first, again);
    }

    @Test
    public void adapterFallsBackToTab1OutsideTheFivePages() {
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        // getItem is called directly, outside the pager, with the positions one past each end of
        // the range 0 to 4.
        assertEquals(Tab1.class, adapter.getItem(5).getClass());
        assertEquals(Tab1.class, adapter.getItem(-1).getClass());
    }
}
