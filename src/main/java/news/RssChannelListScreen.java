package news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.base.BaseScreen;
import app.config.AppConfig;
import app.config.AppEnvironment;
import app.home.HomeModuleAdapter;
import de.talnolor.common.R;

/**
 * The news feeds the app's config names (HOME_MODULE_RSS_FEED_0..3), one below the other, each
 * with its caption and its items (read by the home screen's RSS module); an item opens its link.
 */
public class RssChannelListScreen extends BaseScreen implements AppEnvironment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.haf_nav_title_news);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 4; i++) {
            if (AppConfig.current.hasSetting("HOME_MODULE_RSS_FEED_" + i)) {
                list.addView(HomeModuleAdapter.buildRssModule(this, i, true));
            }
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
