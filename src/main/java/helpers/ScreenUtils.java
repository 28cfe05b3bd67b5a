/*
 * Static helpers that pass view model lookups on to ScopedViewModels and change an activity's
 * window flags and action bar; they keep no state and act at once.
 */
package helpers;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ScopedViewModels;

/**
 * Screen helpers: view models of a screen's scope (see ScopedViewModels), status bar and back
 * button.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static String scopeNameOf(Fragment fragment) {
        return ScopedViewModels.getScopeName(fragment);
    }

    /** View models of the named scope. */
    public static ViewModelProvider providerFor(FragmentActivity activity, Fragment fragment, String scopeName) {
        return ScopedViewModels.scopedProvider(activity, fragment, scopeName, null, 0);
    }

    /** View models of the screen's own scope. */
    public static ViewModelProvider fragmentProvider(Fragment fragment) {
        return ScopedViewModels.of(fragment);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light status bar flag is used only from Android M on; on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes: OR sets it and AND with its complement clears
            // it, so the other system UI flags on the decor view stay as they were.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void updateBackButton(FragmentActivity activity, boolean show) {
        // An activity that is not an AppCompatActivity, or that has no support action bar, is left
        // unchanged.
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(show);
            }
        }
    }
}
