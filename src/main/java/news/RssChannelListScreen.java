package news;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseScreen;
import app.rss.RssChannelManager;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.common.R;

/**
 * The news feeds (RSS channels) stored in the push database, one row each; a row opens its
 * channel.
 */
public class RssChannelListScreen extends BaseScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.haf_nav_title_news);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        Cursor cursor = RssChannelManager.getInstance().dao.db.query("SELECT id, name FROM channel ORDER BY listPosition", null);
        try {
            while (cursor.moveToNext()) {
                final String id = cursor.getString(0);
                TextView row = new TextView(requireContext());
                row.setText(cursor.getString(1));
                row.setPadding(32, 24, 32, 24);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNavigation().navigate(RssChannelScreen.Companion.forChannel(id), News.INSTANCE, 7);
                    }
                });
                list.addView(row);
            }
        } finally {
            cursor.close();
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
