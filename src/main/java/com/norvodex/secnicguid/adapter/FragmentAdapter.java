/*
 * Feeds a ViewPager from a list of fragments held by reference. Page n is the n-th entry and the
 * page count is the list's size, so the pager asks only for positions 0 to size minus one.
 */
package com.norvodex.secnicguid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvodex.secnicguid.app.BaseFragment;

import java.util.List;

/**
 * ViewPager的碎片适配器，一页一个碎片，顺序同列表
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
