package tariffs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.livemap.NetworkMap;
import app.repository.NetworkMapRepository;

/**
 * The maps (network map list) of a tariff area: those of the area's group, only enabled ones.
 */
public final class TariffLoader {

    private TariffLoader() {
    }

    /** category: with a value, only maps whose id starts with it. */
    public static List<NetworkMap> load(Context context, String category, String areaId) {
        List<NetworkMap> result = new ArrayList<>();
        List<NetworkMap> maps = NetworkMapRepository.getInstance(context).networkMapState.getValue();
        if (maps != null) {
            for (NetworkMap map : maps) {
                if (map.isEnabled() && areaId.equals(map.group) && (category == null || map.getId().startsWith(category))) {
                    result.add(map);
                }
            }
        }
        return result;
    }
}
