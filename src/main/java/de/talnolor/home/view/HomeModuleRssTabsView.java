package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.config.AppConfig;
import app.config.AppEnvironment;
import app.home.HomeModuleAdapter;
import homescreen.HomeScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The RSS tabs module of the home screen: one tab per configured feed (HOME_MODULE_RSS_FEED_0..3),
 * a tab bar to switch between them and the feed of the chosen tab.
 */
public class HomeModuleRssTabsView extends HomeModuleView {

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;
    public List<HomeModuleRssView> tabs;
    public final LinearLayout tabBar;
    public final FrameLayout tabContent;

    public HomeModuleRssTabsView(Context context) {
        super(context);
        tabBar = new LinearLayout(context);
        addView(tabBar);
        tabContent = new FrameLayout(context);
        addView(tabContent);
    }

    /** The RSS modules of the configured feeds, without their own captions. */
    public List<HomeModuleRssView> loadTabs() {
        List<HomeModuleRssView> feeds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (AppConfig.current.hasSetting("HOME_MODULE_RSS_FEED_" + i)) {
                feeds.add(HomeModuleAdapter.buildRssModule(environment, i, false));
            }
        }
        return feeds;
    }

    /** Adds a tab button per feed (titled with the feed's caption) and shows the first feed. */
    public void setupTabHost() {
        tabBar.removeAllViews();
        for (final HomeModuleRssView tab : tabs) {
            Button button = new Button(getContext());
            if (tab.captionResId > 0) {
                button.setText(tab.captionResId);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            tabBar.addView(button);
        }
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0));
        }
    }

    public void showTab(HomeModuleRssView tab) {
        tabContent.removeAllViews();
        tabContent.addView(tab);
    }
}
