/*
 * Supplies the main screen's pager with a new fragment for each tab position and the matching
 * title string, both indexed by the same position.
 */
package com.renvivia.apps.swallet.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvivia.apps.swallet.ExpensesFragment;
import com.renvivia.apps.swallet.IncomeFragment;
import com.renvivia.apps.swallet.OverviewFragment;
import com.renvivia.apps.swallet.R;

/**
 * Supplies the main screen's three tabs: Overview, Income and Expenses, in that order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Three titles make getCount return 3, so valid positions are 0 to 2 and getPageTitle stays
     * inside the array.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // Only the visible tab's fragment reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OverviewFragment();
            case 1:
                return new IncomeFragment();
            // Position 2, and any position past the cases above, yields the Expenses tab.
            default:
                return new ExpensesFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read through the context on each call.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
