/*
 * Backs a list view with the rows in items and the hint. When items is empty and hintText is set,
 * count, item and enabled all switch to one hint row that has no item. Every row uses the same
 * layout, showing the name and, when there is one, the item's icon at its start.
 */
package app.locationsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * The list of the location search screen: fixed entries and the server's matches. While nothing
 * matches, the hint text shows as the only (disabled) row.
 */
public class LocationAdapter extends BaseAdapter {
    public final Context context;
    public final LocationSearchParams options;
    public LocationList items;
    public String query;
    public CharSequence hintText;
    public boolean itemsEnabled = true;

    public LocationAdapter(Context context, LocationSearchParams options) {
        this.context = context;
        this.options = options;
        this.items = new LocationList(context);
    }

    private boolean showsHint() {
        return items.isEmpty() && hintText != null;
    }

    @Override
    public int getCount() {
        // With no items and no hint the list is empty.
        return showsHint() ? 1 : items.size();
    }

    @Override
    public LocationItem getItem(int position) {
        return showsHint() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because the hint row, or itemsEnabled set to false, makes rows
        // unselectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Setting itemsEnabled to false disables every row at once.
        return itemsEnabled && !showsHint();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.haf_view_location_item, parent, false);
        TextView name = view.findViewById(R.id.text_location_name);
        LocationItem item = getItem(position);
        // The hint row has no item, so the hint text shows in place of a name.
        name.setText(item != null ? item.name : hintText);
        if (item != null && item.icon != null) {
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
        } else {
            // Clears the icon explicitly, because a reused view can still carry the icon of its
            // previous row.
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        view.setEnabled(isEnabled(position));
        return view;
    }
}
