/*
 * Opens TalnolorApp with an ACTION_SHOW_STACK intent naming the networkmaps stack, then checks
 * that the top screen belongs to that stack and is visible.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.BaseScreen;

@RunWith(RobolectricTestRunner.class)
public class TalnolorAppTest {

    @Test
    public void showStackIntentShowsTheNamedStack() {
        Intent intent = new Intent("ACTION_SHOW_STACK", null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                .putExtra("EXTRA_STACK", "networkmaps");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        BaseScreen screen = app.getNavigation().getCurrentScreen(true);
        // The top screen's stackName must equal the EXTRA_STACK value exactly.
        assertEquals("networkmaps", screen.stackName);
        assertTrue(screen.isVisible());
    }
}
