package json;

import com.google.gson.Gson;

import app.journey.json.ConnectionJson;

/**
 * The Gson of the connection JSON, as the tariff parcels (TariffUtils) name it.
 */
public final class HafasSerializer {

    private HafasSerializer() {
    }

    public static Gson getGson() {
        return ConnectionJson.buildConverter();
    }
}
