/*
 * Opens the runtime info fragment in the activity's screen container, then checks its rows and its
 * share action. show() commits the fragment at once, lays the list out tall enough to bind every
 * row and drains the main looper, so rows can be read by child index. The switch test calls show()
 * a second time with a new fragment instance, to check that a toggled switch keeps its state.
 */
package app.debug.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.talnolor.main.TalnolorApp;

/** The runtime info screen (no route in the app: shown in the app's host). */
@RunWith(RobolectricTestRunner.class)
public class RuntimeInfoFragmentTest {

    TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();

    RuntimeInfoFragment show() {
        RuntimeInfoFragment fragment = new RuntimeInfoFragment();
        // commitNow makes the fragment's view exist before requireView is called on the next line.
        app.getSupportFragmentManager().beginTransaction().replace(de.talnolor.android.R.id.haf_screen_container, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(de.talnolor.android.R.id.list_runtime_info);
        list.measure(0, 0);
        // A height of 10000 pixels lets the RecyclerView bind all rows rather than only a screen's
        // worth, so child indices match adapter positions.
        list.layout(0, 0, 1080, 10000);
        // Runs the work the fragment posted, such as adapter updates, before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void showsTheInfoTreeAndKeepsTheSwitches() {
        RuntimeInfoFragment fragment = show();
        RecyclerView list = fragment.requireView().findViewById(de.talnolor.android.R.id.list_runtime_info);
        assertEquals("Runtime configuration", ((TextView) list.getChildAt(0)).getText().toString());
        Switch mapSwitch = (Switch) list.getChildAt(1);
        assertEquals("Map debug info", mapSwitch.getText().toString());
        assertFalse(mapSwitch.isChecked());
        assertEquals("App", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("package = de.talnolor.android", ((TextView) list.getChildAt(4)).getText().toString());

        // Toggles the first switch; a fresh fragment must show it checked, while the second switch
        // stays off.
        mapSwitch.performClick();
        RecyclerView again = show().requireView().findViewById(de.talnolor.android.R.id.list_runtime_info);
        assertTrue(((Switch) again.getChildAt(1)).isChecked());
        assertFalse(((Switch) again.getChildAt(2)).isChecked());
    }

    @Test
    public void shareSendsTheInfoAsText() {
        RuntimeInfoFragment fragment = show();
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(de.talnolor.common.R.id.menu_share)));
        // The shadow records the share Intent instead of launching a chooser, so its action and
        // text can be checked.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("package = de.talnolor.android\n"));
    }
}
