/*
 * Home screen hosting three fragment tabs in a FragmentTabHost. onCreate starts device activation,
 * sets the status bar, builds fragments from TabConfig, adds the tabs and may show the agreement.
 * On a tab change it tracks an event for the first tab and switches the status bar style. It then
 * repaints every tab's icon and text colour to mark the selected one. TabConfig's tag and icon
 * arrays and the fragment list are indexed together by tab position.
 */
package com.lanrovan.android.aappedu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.lanrovan.android.aappedu.R;
import com.lanrovan.android.aappedu.activation.ActivationManager;
import com.lanrovan.android.aappedu.support.AgreementHelper;
import com.lanrovan.android.aappedu.support.StatusBarUtils;
import com.lanrovan.android.aappedu.widget.TabConfig;
import com.lanrovan.android.skyline.SkylineTracker;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements
    TabHost.OnTabChangeListener {

    private FragmentTabHost tabHost;

    /**
     * Only the classes of these fragments are used, because FragmentTabHost builds its own
     * fragment objects from each class passed to addTab.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivationManager activationManager = new ActivationManager();
        // activate returns at once after its first success, so calling it on every creation sends
        // the request only until one report succeeds.
        activationManager.activate();
        StatusBarUtils.setTranslucent(this);
        fragments = TabConfig.createFragments();
        setupTabs();
        AgreementHelper.showAgreementIfNeeded(this);
    }

    private void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab, and tab fragments are placed into home_container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_container);
        tabHost.setOnTabChangedListener(this);
        // The count is fixed at three, so TAB_TAGS, the fragment list and both icon arrays need at
        // least three entries each.
        for (int index = 0; index < 3; index++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(TabConfig.TAB_TAGS[index]).
                setIndicator(TabConfig.createTabIndicator(this, index));
            Bundle bundle = new Bundle();
            bundle.putString("from", "FragmentTabHost Tab");
            tabHost.addTab(tabSpec, fragments.get(index).getClass(), bundle);
        }
        //  TODO 这里看下如何取消，并且下面的岗划线
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setCurrentTab(0);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The first tab tracks the home event and keeps the status bar translucent. Other tabs
        // give the status bar the solid tab_text_normal colour.
        if (tabId == TabConfig.TAB_TAGS[0]) {
            SkylineTracker.trackEvent("cfxy_app_homepage");
            StatusBarUtils.setTranslucent(this);
        } else {
            StatusBarUtils.setColor(this, R.color.tab_text_normal);
        }
        updateTabIcons();
    }


    private void updateTabIcons() {
        TabWidget tabWidget = tabHost.getTabWidget();
        // Every tab is repainted, so the one selected before is reset. The selected tab gets
        // SELECTED_ICONS and the theme colour, and the rest get NORMAL_ICONS and black. Each
        // indicator view must contain tab_content_image and tab_content_text.
        for (int index = 0; index < tabWidget.getTabCount(); index++) {
            View view = tabWidget.getChildTabViewAt(index);
            ImageView imageView = view.findViewById(R.id.tab_content_image);
            TextView textView = view.findViewById(R.id.tab_content_text);
            if (index == tabHost.getCurrentTab()) {
                imageView.setImageResource(TabConfig.SELECTED_ICONS[index]);
                textView.setTextColor(getResources()
                    .getColor(R.color.wac_edu_theme_color));
            } else {
                imageView.setImageResource(TabConfig.NORMAL_ICONS[index]);
                textView.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }
}
