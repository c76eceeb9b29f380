package com.teltetix.aboxadmin.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the employee list fragments (active, inactive, left) in the order they were given. The
 * tab titles are set by the screen itself.
 */
public class NewEmpListAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;
    Context context;

    public NewEmpListAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
