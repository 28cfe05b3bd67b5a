package app.base;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.screen.NavigationHost;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * The base of every screen: a Fragment that the {@link ScreenNavigation} of its Activity shows in
 * one of its stacks.
 */
public class BaseScreen extends Fragment {

    /** Tag of the navigation stack the screen belongs to. */
    public String stackName;

    private CharSequence title;

    public ScreenNavigation getNavigation() {
        return getActivity() == null ? null : ((NavigationHost) getActivity()).getNavigation();
    }

    public ScreenNavigation getScreenNavigation() {
        return getNavigation();
    }

    public void setStackName(String stackName) {
        this.stackName = stackName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        showTitle();
    }

    public void setTitle(int titleRes) {
        setTitle(requireContext().getString(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    /** Whether the toolbar offers "up" while this screen shows. */
    public boolean showsBackButton() {
        return true;
    }

    /** Removes this screen from its navigation, as the back button does. */
    public void closeScreen() {
        ScreenNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.removeScreen(this);
        }
    }

    public Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    public AppConfig getAppConfig() {
        return AppConfig.current;
    }

    /** Shows this screen's title and back button in the Activity's action bar. */
    public void showTitle() {
        if (isResumed() && getActivity() instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                bar.setTitle(title);
                ScreenNavigation navigation = getNavigation();
                bar.setDisplayHomeAsUpEnabled(showsBackButton() && navigation != null && navigation.canGoBack());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle();
    }
}
