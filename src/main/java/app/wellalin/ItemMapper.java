/*
 * Packs several unrelated Mapper functions into one class, with the kind number fixed at
 * construction choosing the behaviour, and the five static instances covering kinds 0 to 4. map
 * casts its argument to the type its kind expects and returns either a Boolean or a label, so
 * passing another type throws ClassCastException. WellaLinState uses NOW_VISIBLE to derive the
 * now-button visibility from the request LiveData.
 */
package app.wellalin;

import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.events.EventGroupConfiguration;

import app.function.Mapper;
import app.request.RequestParams;
import app.selection.SelectableItem;
import app.request2.RequestConfig;

public final class ItemMapper implements Mapper {

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final Object map(final Object obj) {
        boolean notSet = false;
        boolean result;
        // Any kind other than 0 to 3 falls to default, which reads an event group configuration;
        // EVENT_GROUPS uses 4.
        switch (this.kind) {
            case 0:
                RequestParams dep = (RequestConfig) obj;
                result = notSet;
                // The button shows only when the config flag is on (default true) and the request
                // has a time set; a null request or a disabled flag yields false.
                if (MainConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true)) {
                    result = notSet;
                    if (dep != null) {
                        if (dep.requestTime != null) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                }

                return result;
            case 1:
                CharSequence stringVal = (CharSequence) obj;
                // TextUtils.isEmpty treats null and zero-length text alike, so both map to false.
                if (!TextUtils.isEmpty(stringVal)) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            case 2:
                SelectableItem station = (SelectableItem) obj;
                // A null item gives a null label rather than throwing.
                return station != null ? station.label : null;
            case 3:
                CharSequence text = (CharSequence) obj;
                return text != null ? true : false;
            default:
                // Unlike the other kinds, a null argument here throws NullPointerException when
                // hasGroups is called.
                EventGroupConfiguration config = (EventGroupConfiguration) obj;
                return config.hasGroups();
        }
    }
    public static final ItemMapper NOW_VISIBLE = new ItemMapper(0);
    public static final ItemMapper NOT_EMPTY = new ItemMapper(1);
    public static final ItemMapper LOCATION_NAME = new ItemMapper(2);
    public static final ItemMapper NON_NULL = new ItemMapper(3);
    public static final ItemMapper EVENT_GROUPS = new ItemMapper(4);
}
