/*
 * Parallel tables for the three bottom tabs: index i in TAB_TAGS, both icon arrays, TAB_TITLES and
 * the list from createFragments all refer to the same tab. All of them must therefore keep the
 * same order and length. createTabIndicator builds tab i's view in its unselected state, and
 * switching to SELECTED_ICONS is left to the caller.
 */
package com.lanrovan.android.aappedu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.fragment.HomeFragment;
import com.lanrovan.android.aappedu.fragment.MineFragment;
import com.lanrovan.android.aappedu.fragment.StudyCenterFragment;

import java.util.ArrayList;

/**
 * 首页三个tab：首页、学习中心、我的
 */
public class TabConfig {

    public static final String[] TAB_TAGS = {"home", "study_center", "mine"};

    public static final int[] NORMAL_ICONS = {R.drawable.tab_home_normal,
        R.drawable.tab_study_center_normal, R.drawable.tab_mine_normal};

    public static final int[] SELECTED_ICONS = {R.drawable.tab_home_selected,
        R.drawable.tab_study_center_selected, R.drawable.tab_mine_selected};

    private static final int[] TAB_TITLES = {R.string.wac_edu_tab_home,
        R.string.wac_edu_tab_study_center, R.string.wac_edu_tab_mine};

    public static ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The order here must match the index order of the arrays, and every call makes fresh
        // fragments.
        fragments.add(HomeFragment.newInstance());
        fragments.add(StudyCenterFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        return fragments;
    }

    public static View createTabIndicator(Context context, int index) {
        // Inflated with no parent, so the view is unattached and its root layout params from the
        // XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
        ImageView imageView = view.findViewById(R.id.tab_content_image);
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        imageView.setImageResource(NORMAL_ICONS[index]);
        TextView textView = view.findViewById(R.id.tab_content_text);
        textView.setText(TAB_TITLES[index]);
        return view;
    }
}
