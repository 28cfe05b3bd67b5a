package app.settings;

import android.view.View;

import app.googlemap.GoogleMapActionHandler;
import app.screens.SettingsFragment;

import de.talnolor.ui.view.SettingsButton;

/**
 * A click on a settings row runs its item; the item's callback shows the row's new state.
 */
public class SettingsButtonClickListener implements View.OnClickListener {

    public final SettingsFragment.SettingsItem item;
    public final SettingsButton button;

    public SettingsButtonClickListener(SettingsFragment.SettingsItem item, SettingsButton button) {
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        item.onClick(new GoogleMapActionHandler(button, item));
    }
}
