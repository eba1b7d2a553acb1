package com.lormevio.qq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of fragments with optional tab titles. The pages can be set again on reload: each new set,
 * and each new adapter, gets new item ids, so its fragments replace the ones the fragment manager kept.
 */
public class GamePagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private static long adapters;
    private long generation = ++adapters << 16;

    public GamePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public GamePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public GamePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        this(fm, fragments);
        this.titles = Arrays.asList(titles);
    }

    public void setFragments(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        return (generation << 32) + position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
