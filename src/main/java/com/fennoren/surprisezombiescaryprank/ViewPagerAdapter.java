package com.fennoren.surprisezombiescaryprank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the five prank tabs to the pager. A state pager adapter can destroy pages that are off
 * screen and build them again through getItem.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {


    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    /**
     * The tab count should not exceed the length of the titles array, because getPageTitle indexes
     * the array directly.
     */
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Any position outside 0 to 4 falls back to Tab1.
        Fragment fragment = null;
        if(position == 0) // if the position is 0 we are returning the First tab
        {
            fragment = new Tab1();
        }
        else if(position == 1) // if the position is 1 we are returning the Second tab
        {
            fragment = new Tab2();
        }
        else if(position == 2) // if the position is 2 we are returning the Third tab
        {
            fragment = new Tab3();
        }
        else if(position == 3) // if the position is 3 we are returning the Fourth tab
        {
            fragment = new Tab4();
        }
        else if(position == 4) // if the position is 4 we are returning the Fifth tab
        {
            fragment = new Tab5();
        }else {
            fragment = new Tab1();
        }
        return fragment;
    }
    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or beyond the length of Titles throws ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
