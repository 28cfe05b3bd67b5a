package homescreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseScreen;

import de.talnolor.android.R;

/**
 * The home screen, first screen of the main stack: the modules the app's config lists.
 */
public class HomeScreenFragment extends BaseScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_nav_title_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.haf_screen_home, container, false);
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }
}
