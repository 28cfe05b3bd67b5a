/*
 * Builds a comma-separated summary of a journey request's options and shows it as text.
 * getDescriptionText loads the option UI tree from a raw resource. describe walks that tree
 * recursively and appends one part per element that carries a value, and via locations follow the
 * options. getDescriptionVisibility hides the view when the summary is empty. A swipe over the
 * text reaches a listener only through a HorizontalSwipeLayout parent.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.connectionservice.JourneyRequest;
import app.format.OptionDescriptionContext;
import app.talnolor.utils.TalnolorUiUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import options.OptionUtils;

/**
 * The line that sums up the options of a request ("Direct connection, Walking speed: fast,
 * Via: Market Square"), as the option controls of haf_gui_connection_options name them.
 */
public class OptionDescriptionView extends AppCompatTextView {
    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescriptionText(CharSequence text) {
        setText(text);
    }

    /** Told of a swipe over the description while swiping is on. */
    public HorizontalSwipeLayout.OnSwipeListener swipeListener;

    /** A swipe over the description reaches swipeListener (through its HorizontalSwipeLayout parent). */
    public void setSwipeEnabled(boolean enabled) {
        // Passes the listener held at call time, so setting swipeListener afterwards reaches the
        // parent only on the next call. Without such a parent nothing happens.
        if (getParent() instanceof HorizontalSwipeLayout) {
            ((HorizontalSwipeLayout) getParent()).setOnSwipeListener(enabled ? swipeListener : null);
        }
    }

    /** Hidden when there is nothing to describe. */
    public static int getDescriptionVisibility(OptionDescriptionContext context) {
        return getDescriptionText(context, context.context.getResources()).length() > 0 ? View.VISIBLE : View.GONE;
    }

    public static CharSequence getDescriptionText(OptionDescriptionContext context, Resources resources) {
        StringBuilder text = new StringBuilder();
        // Only journey requests are described. Any other request gives an empty text, so the view
        // is hidden.
        if (!(context.request instanceof JourneyRequest)) {
            return text;
        }
        OptionUiGroup group = OptionUtils.loadGroup(context.context, R.raw.haf_gui_connection_options);
        if (group != null) {
            describe(context, group, text);
        }
        Location[] vias = ((JourneyRequest) context.request).viaLocations;
        // Null entries are skipped. Each other via adds the via title, a colon and the location's
        // name after the options.
        for (int i = 0; vias != null && i < vias.length; i++) {
            if (vias[i] != null) {
                append(text, resources.getString(R.string.haf_via_title) + ": " + vias[i].getName());
            }
        }
        return text;
    }

    /** Appends the options of the group (and its subgroups) that the context lists. */
    public static void describe(OptionDescriptionContext context, OptionUiGroup group, StringBuilder text) {
        for (OptionUiDefinition child : group.getChildren()) {
            if (child instanceof OptionUiGroup) {
                describe(context, (OptionUiGroup) child, text);
            } else if (child instanceof OptionUiElement && ((OptionUiElement) child).getOptionKey() != null) {
                OptionUiElement element = (OptionUiElement) child;
                RequestOption option = (RequestOption) context.request.getOptionMap().get(element.getOptionKey());
                // With showDefaultValues an unset option falls back to its default. Otherwise an
                // unset option gives null.
                Object value = context.showDefaultValues ? context.request.getOptionOrDefault(element.getOptionKey())
                        : context.request.getOption(element.getOptionKey());
                // Options missing from the request's option map are always skipped. Unset ones
                // appear only with showAllOptions, and in the last branch they are written as the
                // name and '-'.
                if (option == null || (value == null && !context.showAllOptions)) {
                    continue;
                }
                String name = TalnolorUiUtils.getResourceStringByName(context.context, element.getNameId(), -1);
                if (name == null) {
                    // Falls back to the option key when no name string is found.
                    name = element.getOptionKey();
                }
                if (value instanceof Boolean) {
                    // A boolean option adds only its name, and only when true; false adds nothing.
                    if ((Boolean) value) {
                        append(text, name);
                    }
                } else if (option instanceof EnumerableRequestOption && element.getValueDescriptions() != null) {
                    int ordinal = ((EnumerableRequestOption) option).getValueOrdinal(value);
                    // An ordinal inside the descriptions array picks that description; for
                    // example, ordinal 2 of three descriptions takes the third. Otherwise the raw
                    // value is shown, and the raw value is also the default handed to the resource
                    // lookup.
                    append(text, name + ": " + (ordinal >= 0 && ordinal < element.getValueDescriptions().length
                            ? TalnolorUiUtils.getResourceStringOrDefault(context.context, element.getValueDescriptions()[ordinal], String.valueOf(value))
                            : String.valueOf(value)));
                } else {
                    append(text, name + ": " + (value != null ? value : "-"));
                }
            }
        }
    }

    private static void append(StringBuilder text, String part) {
        // A separator goes only between parts, so the text never starts with a comma.
        if (text.length() > 0) {
            text.append(", ");
        }
        text.append(part);
    }
}
