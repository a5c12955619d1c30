package com.fennoren.surprisezombiescaryprank;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * The app's start: a pager of the five prank tabs under a strip of their titles, above the ad
 * banner. The player, tab strip and ad view are static so that the tabs share them.
 */
public class MainActivity extends FragmentActivity {

    public static MediaPlayer mp;
    public static View tabs;
    public static AdView mAdView;
    // Read by the tabs' restore timer, which only restores the screen while this is true.
    public static boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CharSequence titles[] = {"Prank 1", "Prank 2", "Prank 3", "Prank 4", "Prank 5"};
        ViewPager pager = findViewById(R.id.pager);
        // The page count is the number of titles, so the pager can never have a page without a
        // title.
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length));
        // Both statics are set again on each onCreate, so after a recreate they point at the
        // newest activity's views.
        tabs = findViewById(R.id.tabs);
        mAdView = findViewById(R.id.adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A restore timer that comes due while the app is out of sight leaves the screen as the
        // prank left it.
        active = false;
    }
}
