/*
 * Holds the pages and titles of a tabbed pager in two parallel lists: addFrag fills them, and the
 * pager reads them by position.
 */
package com.apps.just4laughs.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of ContactActivity: each fragment added with addFrag is a page, titled as given.
 */
public class ContactsTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i of this list and of mFragmentTitleList describe the same page. addFrag is the only
     * writer and keeps both lists the same length.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ContactsTabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Pages appear in call order, so the first call becomes position 0.
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
