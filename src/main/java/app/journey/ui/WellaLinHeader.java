/*
 * Shows a model's messages as a list of prebuilt views. FilteringAdapter loads the grouped
 * entries, and on every reload onDataChanged turns each entry and its tag into a view through
 * EnumConverters. getView returns those views by position, and getLabel joins their content
 * descriptions into one text.
 */
package app.journey.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import app.api.ConnectionMessage;
import app.api.MessageSource;
import app.collections.CombinedMessage;
import messages.MessageContainer;
import messages.MessageTag;
import views.EnumConverters;

import java.util.ArrayList;
import java.util.List;

public class WellaLinHeader<T extends MessageSource> extends DataAdapter<T> {
    public MessageContainer styleProvider;
    public boolean clickable;
    public List<View> views;

    public WellaLinHeader(Context context, MessageContainer styleProvider, T model) {
        super(context, model, new FilteringAdapter(styleProvider));
        this.styleProvider = styleProvider;
        clickable = true;
        // reload runs again here, after styleProvider and clickable are set, because onDataChanged
        // reads both.
        reload();
    }

    public WellaLinHeader(Context context, MessageContainer styleProvider, T model, boolean clickable) {
        super(context, model, new FilteringAdapter(styleProvider));
        this.styleProvider = styleProvider;
        this.clickable = clickable;
        reload();
    }

    public WellaLinHeader(Context context, MessageContainer styleProvider, FilteringAdapter adapter, T model, boolean clickable) {
        super(context, model, adapter);
        this.styleProvider = styleProvider;
        this.clickable = clickable;
        reload();
    }


    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return views.get(position);
    }

    @Override
    public CharSequence getLabel() {
        SpannableStringBuilder s = new SpannableStringBuilder();
        // Each non-null description is followed by a newline; if views is null the label is empty.
        if (views != null) {
            for (View v : views) {
                if (v.getContentDescription() != null) {
                    s.append(v.getContentDescription());
                    s.append('\n');
                }
            }
        }
        return s;
    }

    @Override
    public void onDataChanged() {
        // The old view list is emptied before a fresh one replaces it; without a style provider or
        // model the new list stays empty.
        if (views != null) {
            views.clear();
        }

        this.views = new ArrayList<>();
        if (styleProvider == null || model == null) {
            return;
        }

        EnumConverters converter = new EnumConverters(context, clickable);
        for (int i = 0; i < items.size(); i++) {
            ConnectionMessage m = items.get(i);
            MessageTag tag = styleProvider.findTag(m);
            View v = converter.createView(m, tag);
            // A view is clickable only when the adapter is clickable and the entry has tag type 4
            // or is a merged group.
            v.setClickable(clickable && (tag.type == 4 || m instanceof CombinedMessage));
            views.add(v);

        }
    }

}
