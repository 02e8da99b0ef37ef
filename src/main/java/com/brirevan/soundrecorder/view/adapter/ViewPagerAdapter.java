/*
 * Feeds ViewPager2 pages from a caller-built list of fragments, hosted by MainActivity; the page
 * count and page order follow that list.
 */
package com.brirevan.soundrecorder.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.brirevan.soundrecorder.MainActivity;

import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {

    private static final String TAG = "ViewPagerAdapter";
    private final List<Fragment> mFragments;

    public ViewPagerAdapter(@NonNull MainActivity activity, List<Fragment> fragments) {
        super(activity);
        mFragments = fragments;
    }


    @Override
    public int getItemCount() {
        return mFragments.size();
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the list's own instance rather than building a new fragment.
        return mFragments.get(position);
    }
}
