/*
 * Builds an HCI GEO_FEATURE_GEO_POS result by hand and parses it with the request executor's Gson.
 * MapUtil must turn the feature's title and point into a location, and the Base64 GeoJSON it
 * references into a geometry. A null result gives empty lists, and a result that only carries geo
 * features gives no reconstruction.
 */
package app.maputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.hci.HciRequestExecutor;

import de.talnolor.data.Location;
import de.talnolor.data.MapGeometry;
import de.talnolor.hci.model.HCIResult;

/**
 * MapUtil's conversions of a GEO_FEATURE_GEO_POS result into map locations and geometries.
 */
@RunWith(RobolectricTestRunner.class)
public class MapUtilTest {
    /**
     * The style's stroke-width of 3 is expected back as the geometry's stroke width, and "Polygon"
     * as its GeoJSON type.
     */
    static final String GEOJSON = "{\"type\":\"Polygon\",\"coordinates\":[[[13.4,52.5],[13.5,52.5],[13.5,52.6]]],\"style\":{\"stroke-width\":3}}";

    static HCIResult result() {
        // NO_WRAP keeps the encoded text on one line, so it can sit inside a JSON string literal
        // without escaped line breaks.
        String data = Base64.encodeToString(GEOJSON.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // geoDataXL lists indices 0 and 5, but geoDataL has only one entry, so only index 0
        // resolves to data.
        String json = "{\"svcResL\":[{\"meth\":\"GEO_FEATURE_GEO_POS\",\"err\":\"OK\",\"res\":{"
                + "\"common\":{\"geoDataL\":[{\"data\":\"" + data + "\"}]},"
                + "\"geoFeatures\":[{\"title\":\"Park\",\"geoDataXL\":[0,5],\"points\":[{\"x\":13400000,\"y\":52520000}]}]}}]}";
        return HciRequestExecutor.GSON.fromJson(json, HCIResult.class);
    }

    @Test
    public void featuresBecomeLocationsAndGeometries() throws Exception {
        MapUtil util = new MapUtil(0);
        List<Location> locations = util.locationsFromResult(result());
        assertEquals(1, locations.size());
        assertEquals("Park", locations.get(0).getName());
        // Coordinates come back exactly as the integers in the feature's point, with no scaling
        // applied.
        assertEquals(13400000, locations.get(0).getX());
        assertEquals(52520000, locations.get(0).getY());

        // index 5 has no geo data and is skipped
        List<MapGeometry> geometries = util.geometriesFromResult(result());
        assertEquals(1, geometries.size());
        assertEquals("Park", geometries.get(0).getTitle());
        assertNull(geometries.get(0).getUrl());
        assertEquals("Polygon", geometries.get(0).getGeoJson().getString("type"));
        assertEquals(Integer.valueOf(3), geometries.get(0).getStrokeWidth());
    }

    @Test
    public void noResultGivesNoGeometriesAndNoConnection() throws Exception {
        MapUtil util = new MapUtil(0);
        assertTrue(util.geometriesFromResult(null).isEmpty());
        assertTrue(util.locationsFromResult(null).isEmpty());
        // The hand-built result has no connection data, so no reconstruction is expected from it.
        assertNull(util.reconstructionFromResult(result()));
    }
}
