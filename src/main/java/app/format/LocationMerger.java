package app.format;

import java.util.Map;

/**
 * Merges a location with the stored location of the same key (see MapUtil.mergeLocation).
 */
public interface LocationMerger {
    Object mergeLocationObject(Object location, Map map, boolean useNameFromDb);
}
