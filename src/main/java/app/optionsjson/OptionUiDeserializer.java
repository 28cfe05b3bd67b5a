package app.optionsjson;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.data.request.options.ui.OptionsTooltip;
import jsonparse.ParseException;
import jsonparse.ParserBuilder;

/**
 * Reads an options screen file (raw haf_gui_*_options): one JSON object for the root group,
 * whose entries are told apart by "type", e.g.
 * {"type": "GROUP", "groupType": "INLINE", "nameId": "haf_options", "children": [
 * {"type": "PRODUCTS"},
 * {"type": "OPTION", "uiElement": "MENU", "optionKey": "walkSpeed", "nameId": "haf_option_walk_speed",
 * "valueDescriptions": ["haf_walkspeed_fast", "haf_walkspeed_normal", "haf_walkspeed_slow"],
 * "tooltips": [{"key": "haf_tooltip_walk_speed", "tooltipType": "TARGETED", "priority": 1}]},
 * {"type": "GROUP", "groupType": "SUBSCREEN", "nameId": "haf_option_changes", "children": [...]}]}.
 * The other fields are those of OptionUiElement, OptionUiGroup and OptionsTooltip by name.
 */
public class OptionUiDeserializer implements JsonDeserializer<OptionUiDefinition> {

    /**
     * Returns null when the resource cannot be read or parsed; the failure is logged.
     */
    public static OptionUiGroup load(Context context, int resId) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(resId))) {
            return new ParserBuilder().registerAdapter(OptionUiDefinition.class, new OptionUiDeserializer())
                    .build().parse(reader, OptionUiGroup.class);
        } catch (IOException | ParseException e) {
            Log.e("OptionUi", "could not parse options screen", e);
            return null;
        }
    }

    @Override
    public OptionUiDefinition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "";
        switch (type) {
            case "OPTION":
                return context.deserialize(json, OptionUiElement.class);
            case "GROUP":
                return context.deserialize(json, OptionUiGroup.class);
            case "PRODUCTS":
                OptionUiDefinition definition = new OptionUiDefinition();
                definition.type = OptionUiDefinition.Type.PRODUCTS;
                if (o.has("tooltips")) {
                    definition.tooltips = context.deserialize(o.get("tooltips"), new TypeToken<List<OptionsTooltip>>() {}.getType());
                }
                return definition;
            default:
                throw new JsonParseException("unknown type of option entry: " + type);
        }
    }
}
