/*
 * Handles a click on one of the stateless settings rows, chosen by the code given at construction.
 * Each click takes the fragment's context and runs one action: open the store page, ask to confirm
 * a reset (ResetListener then does the clearing), show the app name and version in a dialog, or
 * push a web screen for a configured page. Codes other than 0 to 4 all open the privacy page.
 * ResetListener is an inner class, so it uses the same fragment for navigation and for recreating
 * the activity.
 */
package app.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.config.AppConfig;
import app.minefen.PushStateListener;
import app.prefs.PreferenceStores;
import app.prefs.SharedPreferenceStore;
import app.webview.WebViewScreen;

import de.talnolor.android.R;
import de.talnolor.app.MainStackHelper;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import dialogs.ConfirmDialog;

/**
 * The settings rows without state: 0 rate the app (store page), 1 restore the default settings,
 * 2 about the app (name and version), 3 tutorial, 4 what's new, 5 privacy statement (the pages of
 * TUTORIAL_URL, WHATS_NEW_URL and PRIVACY_URL in the app's web screen).
 */
public class SettingsClickListener implements View.OnClickListener {

    /**
     * Supplies context, strings and navigation; requireContext and requireActivity throw
     * IllegalStateException if the fragment is not attached when a click arrives.
     */
    public final SettingsFragment fragment;
    /**
     * Any value outside 0 to 4, negatives included, falls to the default branch and opens the
     * privacy page.
     */
    public final int code;

    public SettingsClickListener(SettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.requireContext();
        switch (code) {
            case 0:
                openStorePage(context);
                break;
            case 1:
                // Nothing is cleared here; the settings are cleared only if ResetListener receives
                // a confirmed answer.
                new ConfirmDialog(context, new ResetListener(), R.string.haf_settings_reset, R.string.haf_settings_reset_question, 0).dialog.show();
                break;
            case 2:
                // The message is versionName, which is an empty string when the package info
                // cannot be found; the OK button has a null listener, so it only dismisses the
                // dialog.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.app_name)
                        .setMessage(versionName(context))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case 3:
                // The empty default means an unset TUTORIAL_URL leaves the row doing nothing,
                // because showPage returns on an empty url.
                showPage(AppConfig.current.properties.get("TUTORIAL_URL", ""), R.string.haf_settings_tutorial);
                break;
            case 4:
                // Unlike the other two pages, this url comes from AppConfig's getter; a null or
                // empty result is ignored in the same way.
                showPage(AppConfig.current.getWhatsNewUrl(), R.string.haf_settings_whatsnew);
                break;
            default:
                showPage(AppConfig.current.properties.get("PRIVACY_URL", ""), R.string.haf_settings_privacy);
                break;
        }
    }

    public static String versionName(Context context) {
        try {
            // Reads the version of the app's own package; if the package is not found, the caught
            // exception turns into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme is tried first; if no installed app handles it,
            // ActivityNotFoundException leads to the https store page for the same package id.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void showPage(String url, int titleRes) {
        // Null or empty urls return at once, so a page left unconfigured never opens an empty web
        // screen.
        if (url == null || url.isEmpty()) {
            return;
        }
        ScreenNavigation navigation = fragment.getNavigation();
        navigation.showScreen(new WebViewScreen(url, fragment.getString(titleRes), "", null, false), 7);
    }

    /**
     * Yes clears the user's settings (theme, tracking, crash reports, home address) and the
     * chosen start screen; tracking stops and the app shows itself anew.
     */
    public class ResetListener implements PushStateListener {
        @Override
        public void onStateChanged(boolean confirmed, int state) {
            // The listener is called with the user's answer; on anything but a confirmation it
            // returns without changing state.
            if (!confirmed) {
                return;
            }
            ((SharedPreferenceStore) PreferenceStores.getStore("settings")).preferences.edit().clear().apply();
            ((SharedPreferenceStore) PreferenceStores.getStore("appstack")).preferences.edit().clear().apply();
            // Both preference files are cleared before the activity is recreated, so the new
            // activity reads default settings.
            Webbug.forceEndSession();
            ScreenNavigation navigation = fragment.getNavigation();
            // The null check means a fragment without navigation still gets its settings cleared
            // and its activity recreated.
            if (navigation != null) {
                navigation.mainScreenProvider = MainStackHelper.getCurrentAction();
            }
            // Recreating the activity rebuilds the screens, so theme and the other cleared
            // settings take effect.
            fragment.requireActivity().recreate();
        }

        /**
         * Left empty: a reset reacts only to the confirm answer passed to onStateChanged.
         */
        @Override
        public void onAction() {
        }
    }
}
