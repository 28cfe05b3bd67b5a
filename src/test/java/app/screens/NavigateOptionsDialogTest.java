package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.StoreProvider;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

/**
 * The navigate options dialog: both choices start checked, OK remembers the shown ones in the
 * "ConnectionDetails" store, and the next dialog starts with them.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateOptionsDialogTest {

    @Test
    public void choicesAreRememberedForTheNextDialog() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        NavigateOptionsDialog options = new NavigateOptionsDialog(app, app, R.string.haf_navigation_stop_message, true, false, null);
        options.dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(options.pushCheckBox.isChecked());
        assertEquals(View.GONE, options.reminderCheckBox.getVisibility());

        options.pushCheckBox.performClick();
        options.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", StoreProvider.getStore("ConnectionDetails").get("NavigateOptionPush"));
        // the hidden reminder choice is not stored
        assertFalse(StoreProvider.getStore("ConnectionDetails").contains("NavigateOptionReminder"));

        NavigateOptionsDialog again = new NavigateOptionsDialog(app, app, R.string.haf_navigation_stop_message, true, true, null);
        assertFalse(again.pushCheckBox.isChecked());
        assertTrue(again.reminderCheckBox.isChecked());
    }
}
