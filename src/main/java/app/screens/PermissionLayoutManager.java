/*
 * LinearLayoutManager for the settings permission list that always reports it cannot scroll
 * vertically, so that RecyclerView never scrolls up or down on its own.
 */
package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PermissionLayoutManager extends LinearLayoutManager {
    public PermissionLayoutManager(SettingsFragment settingsFragment, Context context) {
        super(context, 1, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
