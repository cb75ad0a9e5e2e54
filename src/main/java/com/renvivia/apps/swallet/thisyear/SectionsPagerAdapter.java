/*
 * Builds the yearly screen's two tab pages and their titles. Each page is a ThisYearFragment given
 * the record type for its position.
 */
package com.renvivia.apps.swallet.thisyear;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvivia.apps.swallet.R;

/**
 * Supplies this year's two tabs, Income and Expenses, each a ThisYearFragment of that type.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length is the page count, so a third title would add a page that getItem turns into
     * another Expense tab.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.ty_tab_text_1, R.string.ty_tab_text_2};
    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // Only the visible page's fragment is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The type is compared ignoring case with each record's type.
        if (position == 0)
            return ThisYearFragment.newInstance("Income");
        // Every position other than 0 falls through to here.
        return ThisYearFragment.newInstance("Expense");
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
