/*
 * Builds a tabbed screen from the tab list a subclass supplies: onCreateView inflates the layout
 * named in the arguments, fills its pager with one page per tab and links the tab strip if the
 * layout has one, and showTab later switches pages. The pager exists only once onCreateView has
 * run.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.base.BaseScreen;
import app.screen.ScreenPopulator;

import de.talnolor.common.R;

import tab.TabEntry;

/**
 * A screen of several screens, one per tab, in a view pager. The arguments name its layout
 * (EXTRA_LAYOUT_ID) and the pager in it (EXTRA_VIEWPAGER_ID); a TabLayout of the layout shows the tabs.
 */
public abstract class BaseCombinedScreen extends BaseScreen {

    public ViewPager viewPager;

    public abstract List<TabEntry> getTabs();

    public abstract ScreenPopulator getTrackingTarget();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the screen has no arguments, so both ids must be set before
        // the view is created.
        View root = inflater.inflate(requireArguments().getInt("EXTRA_LAYOUT_ID"), container, false);
        viewPager = root.findViewById(requireArguments().getInt("EXTRA_VIEWPAGER_ID"));
        final List<TabEntry> tabs = getTabs();
        // The tab list is read once here and captured by the adapter; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab's screen is resumed, and the
        // others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).screen;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabs.get(position).titleRes);
            }
        });
        TabLayout tabLayout = root.findViewById(R.id.combined_con_dep_tabs);
        // A layout without a strip of this id still works; the pages can then only be swiped.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        return root;
    }

    /** Shows the tab at the index. */
    public void showTab(int index) {
        // Before onCreateView the pager is null and the call does nothing; an index at or past the
        // tab count is ignored.
        if (viewPager != null && index < getTabs().size()) {
            viewPager.setCurrentItem(index);
        }
    }
}
