/*
 * Shows one settings row per permission group. The constructor wraps each group in a
 * PermissionItem holding the state read at that moment. When an item's state changes it calls
 * notifyDataSetChanged, so every row is rebound. Binding labels a row by the group's first
 * permission and shows on or off from the stored state, and a click hands the item to
 * clickListener.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.screens.PermissionClickListener;
import app.screens.SettingsFragment;

import de.talnolor.common.R;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.PermissionUtils;

/**
 * The settings' permission rows: the permission's name and whether it is granted; a click goes
 * to {@link #clickListener}.
 */
public class PermissionButtonAdapter extends RecyclerView.Adapter<PermissionButtonAdapter.Holder> {

    /**
     * Rows follow the order of permissionGroups; adapter positions index straight into this list.
     */
    public final List<PermissionItem> items = new ArrayList<>();
    public final Context context;
    public final SettingsFragment fragment;
    public PermissionClickListener clickListener;

    public PermissionButtonAdapter(List<String[]> permissionGroups, Context context, SettingsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        for (String[] group : permissionGroups) {
            // State.update runs the callback only when the state actually changes, and that
            // callback redraws the whole list.
            items.add(new PermissionItem(group, PermissionUtils.getPermissionState(context, group), this::notifyDataSetChanged));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsButton button = new SettingsButton(parent.getContext(), null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        button.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new Holder(button);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PermissionItem item = items.get(position);
        SettingsButton button = (SettingsButton) holder.itemView;
        // Only the first permission names the row, so every group needs at least one entry.
        button.titleView.setText(label(item.permissions[0]));
        boolean granted = item.state.value == PermissionUtils.PermissionState.GRANTED;
        button.setStatus(granted ? R.string.haf_settings_permissions_on : R.string.haf_settings_permissions_off, granted);
        button.setOnClickListener(v -> {
            // The listener is read at click time, so a listener assigned after binding still
            // receives clicks; while it is null, clicks are ignored.
            if (clickListener != null) {
                clickListener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CharSequence label(String permission) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPermissionInfo(permission, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // Used when the system does not know the permission: the text after the last dot, so
            // "android.permission.CAMERA" gives "CAMERA". A name without a dot is kept whole,
            // since lastIndexOf returns -1.
            return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(SettingsButton button) {
            super(button);
        }
    }
}
