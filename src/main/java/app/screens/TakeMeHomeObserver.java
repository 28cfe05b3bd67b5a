package app.screens;

import app.location.LocationObserver;

import de.talnolor.ui.view.SettingsButton;

/**
 * The take-me-home row of the settings with the item that gives its text.
 */
public class TakeMeHomeObserver implements LocationObserver {

    public final SettingsFragment fragment;
    public final SettingsButton button;
    public final SettingsFragment.TakeMeHomeItem item;

    public TakeMeHomeObserver(SettingsFragment fragment, SettingsButton button, SettingsFragment.TakeMeHomeItem item) {
        this.fragment = fragment;
        this.button = button;
        this.item = item;
    }
}
