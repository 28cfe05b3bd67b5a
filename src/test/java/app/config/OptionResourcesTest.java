package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connectionservice.JourneyRequest;
import app.optionsjson.OptionUiDeserializer;
import app.preferences.PreferenceStore;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * The raw option, group and options screen files as AppConfig and the options screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionResourcesTest {

    @Test
    public void appConfigReadsConnectionOptionsAndGroups() {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication(), new PreferenceStore());

        EnumerableRequestOption walkSpeed = (EnumerableRequestOption) config.getConnectionOptions().get("walkSpeed");
        assertArrayEquals(new Object[]{"FAST", "NORMAL", "SLOW"}, walkSpeed.getValues());
        assertEquals("NORMAL", walkSpeed.getDefaultValue());
        assertEquals(1, config.getConnectionGroupConfigurations().getGroups().size());
        assertEquals("ALL", config.getConnectionGroupConfigurations().selectionGroups.get(0));
        assertEquals(16383, config.connectionProductBits);
    }

    @Test
    public void optionsScreenFollowsTheOptionConstraints() {
        Context context = RuntimeEnvironment.getApplication();
        new AppConfig(context, new PreferenceStore());
        OptionUiGroup root = OptionUiDeserializer.load(context, de.talnolor.android.R.raw.haf_gui_connection_options);

        assertEquals(OptionUiDefinition.Type.PRODUCTS, root.getChildren().get(0).getType());
        OptionUiGroup changes = (OptionUiGroup) root.getChildren().get(1);
        assertEquals(OptionUiGroup.GroupType.FRAME, changes.getGroupType());
        OptionUiElement maxChanges = (OptionUiElement) changes.getChildren().get(1);
        assertEquals("maxChangeCount", maxChanges.getOptionKey());

        JourneyRequest request = new JourneyRequest(null, null, null);
        assertTrue(maxChanges.isActive(request));
        // direct connections only: the change count is disabled, not hidden
        request.putOption("directConnection", true);
        assertFalse(maxChanges.isActive(request));
        assertTrue(maxChanges.isVisible(request));
        assertTrue(changes.isActive(request));

        OptionUiGroup stationTable = OptionUiDeserializer.load(context, de.talnolor.android.R.raw.haf_gui_station_table_options);
        assertEquals(OptionUiDefinition.Type.PRODUCTS, stationTable.getChildren().get(0).getType());
    }
}
