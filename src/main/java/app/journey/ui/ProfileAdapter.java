/*
 * Shows stored profiles as swipeable rows in a list view. The three listeners are given once and
 * shared by every row, and each row is tagged with its profile so that a listener can tell which
 * one was tapped, long-pressed or swiped.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.profile.ProfileInfo;

import de.talnolor.android.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/** The stored profiles as rows: tap, long press and swipe go to the given listeners. */
public class ProfileAdapter extends BaseAdapter {
    public final Context context;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final HorizontalSwipeLayout.OnSwipeListener swipeListener;
    /**
     * Starts empty; the adapter itself never fills or changes it, so whoever does must notify the
     * view.
     */
    public List<ProfileInfo> profiles = new ArrayList<>();

    public ProfileAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                          HorizontalSwipeLayout.OnSwipeListener swipeListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getCount() {
        // Counts straight from the list, so the count always matches what getItem can return.
        return profiles.size();
    }

    @Override
    public ProfileInfo getItem(int position) {
        // Throws for a position outside the list, as ArrayList.get does.
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view came from this adapter's layout, since it is cast without a
        // check.
        HorizontalSwipeLayout row = convertView != null ? (HorizontalSwipeLayout) convertView
                : (HorizontalSwipeLayout) LayoutInflater.from(context).inflate(R.layout.haf_view_profile_item, parent, false);
        ProfileInfo profile = getItem(position);
        ((TextView) row.findViewById(R.id.text_profile_name)).setText(profile.name);
        // The tag is set again on every bind, so a recycled row never carries the profile it
        // showed before to the shared listeners.
        row.setTag(R.id.tag_profile, profile);
        // The same listener instances are set on every row; they tell rows apart only by the tag.
        row.setOnClickListener(clickListener);
        row.setOnLongClickListener(longClickListener);
        row.setOnSwipeListener(swipeListener);
        return row;
    }
}
