package app.repository;

import androidx.arch.core.util.Function;

import app.livemap.NetworkMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the repository's list into the rows of the network map list: the enabled maps, only
 * those of group when one is given, only offline-capable ones when offlineOnly is true.
 */
public final class NetworkMapListTransform implements Function<List<NetworkMap>, List<NetworkMap>> {
    public final NetworkMapRepository repository;
    public final String group;
    public final Boolean offlineOnly;

    public NetworkMapListTransform(NetworkMapRepository repository, String group, Boolean offlineOnly) {
        this.repository = repository;
        this.group = group;
        this.offlineOnly = offlineOnly;
    }

    @Override
    public List<NetworkMap> apply(List<NetworkMap> maps) {
        List<NetworkMap> rows = new ArrayList<>();
        if (maps != null) {
            for (NetworkMap map : maps) {
                if (map.isEnabled() && (group == null || group.equals(map.group))
                        && (offlineOnly == null || !offlineOnly || map.isOfflineCapable())) {
                    rows.add(map);
                }
            }
        }
        return rows;
    }
}
