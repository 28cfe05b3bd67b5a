/*
 * Gives an attribute's name as both text and description, and an icon found by a resource name
 * derived from its id.
 */
package format;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.api.Attribute;

import de.talnolor.utils.GraphicUtils;

/**
 * Text and icon of an attribute: its name, and the drawable "haf_attr_&lt;id&gt;" if the app has one.
 */
public class AttributeFormatter {

    public final Context context;
    public final Attribute attribute;
    public final String iconName;

    public AttributeFormatter(Context context, Attribute attribute) {
        this.context = context;
        this.attribute = attribute;
        // The id is lowercased to match resource names: id "WC" looks for "haf_attr_wc".
        this.iconName = "haf_attr_" + (attribute.getId() == null ? "" : attribute.getId().toLowerCase());
    }

    public Drawable getIcon() {
        // getDrawableId returns 0 for a name with no drawable, so such attributes get a null icon.
        int id = GraphicUtils.getDrawableId(context, iconName, 0);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public String getText() {
        return attribute.getName();
    }

    public String getDescription() {
        return attribute.getName();
    }
}
