package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.BackgroundTasks;
import app.rss.FeedResult;
import app.rss.RssFeedReader;
import app.webview.WebViewScreen;

import de.talnolor.app.Navigator;
import de.talnolor.data.rss.RssItem;

import java.io.IOException;

/**
 * An RSS module of the home screen: the items of its feed (read when the module is first shown),
 * one row each with the item's title; a tapped item opens its link.
 */
public class HomeModuleRssView extends HomeModuleView {

    public Navigator navigator;
    public String feedUrl;
    public int captionResId;
    public boolean showCaption;
    /** The feed once read (null before, or when it could not be read). */
    public FeedResult feed;
    public boolean loading;
    public final LinearLayout itemList;

    public HomeModuleRssView(Context context) {
        super(context);
        itemList = new LinearLayout(context);
        itemList.setOrientation(VERTICAL);
        addView(itemList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (feedUrl != null && feed == null && !loading) {
            loadFeed();
        }
    }

    /** Reads the feed in the background and shows its items. */
    public void loadFeed() {
        loading = true;
        final String url = feedUrl;
        BackgroundTasks.runInBackground(new Runnable() {
            @Override
            public void run() {
                FeedResult result;
                try {
                    result = RssFeedReader.read(url);
                } catch (IOException e) {
                    result = null;
                }
                final FeedResult loaded = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        showFeed(loaded);
                    }
                });
            }
        });
    }

    public void showFeed(FeedResult result) {
        feed = result;
        itemList.removeAllViews();
        if (result == null) {
            return;
        }
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (final RssItem item : result.items) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (item.getLink() != null && navigator != null) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.showScreen(new WebViewScreen(item.getLink(), item.getTitle(), "", null, false), 7);
                    }
                });
            }
            itemList.addView(row);
        }
    }
}
