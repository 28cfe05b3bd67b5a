/*
 * Keeps the given list of map configurations as passed in and looks one up by tag.
 */
package de.talnolor.data;

import app.maputil.MapUtil;
import de.talnolor.proguard.KeepFields;

import java.util.Iterator;
import java.util.List;

@KeepFields
public final class MapConfigs {

    private final List<MapConfig> configs;

    public MapConfigs(List<MapConfig> configs) {
        this.configs = configs;
    }

    /**
     * Scans in list order and returns the first config whose tags contain the tag, so the earlier
     * config wins when tags repeat; an empty list or no match gives null.
     */
    public final MapConfig findByTag(String tag) {
        MapUtil.throwNpeIfNullParam(tag, "tag");
        Iterator<MapConfig> it = this.configs.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MapConfig next = it.next();
            if (next.getTags().contains(tag)) {
                return next;
            }
        }
        return null;
    }
}
