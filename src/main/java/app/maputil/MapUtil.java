/*
 * Helpers for a map screen: null checks that throw with a trimmed stack trace, copying of map
 * settings between Android bundles through a nested "map_state" bundle, and conversion of HCI
 * service results into locations, geometries, a connection or line details. The result converters
 * share one pattern: they walk the result's frames, keep only frames whose payload has the
 * expected type and ignore the rest. Geometry and location building both get a feature's web link
 * from webUrlFromFeature, which looks up remarks by index in the payload's common section.
 * Location merging against a keyed map serves the LocationMerger interface.
 */
package app.maputil;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;

import app.api.Connection;
import app.api.ProductHolder;
import app.format.LocationMerger;
import app.journey.LineProduct;
import app.journey.HciConnection;

import camera.CameraState;

import kotlin.text.Charsets;

import kotlin.collections.CollectionsKt;

import de.talnolor.data.Location;
import de.talnolor.data.MapGeometry;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoData;
import de.talnolor.hci.model.HCIGeoFeature;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LineDetails;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

import app.util.CursorColumns;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.NotImplementedError;
import kotlin.UninitializedPropertyAccessException;

import org.json.JSONException;
import org.json.JSONObject;



public class MapUtil implements LocationMerger
{
    public static MapUtil instance;

    public MapUtil(int flags)
    {

    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * first object's equals decides.
     */
    public static boolean areEqual(Object first, Object second)
    {
        return first == null ? second == null : first.equals(second);
    }

// Null-Check

    public static void throwIllegalStateIfNull(final Object something, String msg)
    {
        // Throws only on null; the message reads like "frame must not be null", and
        // sanitizeStackTrace drops this class's frames so the trace begins at the caller.
        if(something == null)
            throw sanitizeStackTrace(new IllegalStateException(msg + " must not be null"), MapUtil.class.getName());
    }

    public static void throwIfNull(final Object something)
    {
        if(something == null)
            throw sanitizeStackTrace(new NullPointerException(), MapUtil.class.getName());
    }

    public static void throwNpeIfNull(final Object something, String msg)
    {
        if(something == null)
            throw sanitizeStackTrace(new NullPointerException(msg + " must not be null"), MapUtil.class.getName());
    }

    public static void throwNpeIfNullParam(final Object something, String msg)
    {
        // Unlike throwNpeIfNull, the message also names a calling method, which
        // buildNullParamMessage finds by walking the thread's stack.
        if(something == null)
            throw sanitizeStackTrace(new NullPointerException(buildNullParamMessage(msg)), MapUtil.class.getName());
    }

    public static void throwIaeIfNullParam(final Object something, String msg)
    {
        if(something == null)
            throw sanitizeStackTrace(new IllegalArgumentException(buildNullParamMessage(msg)), MapUtil.class.getName());
    }

    public static String buildNullParamMessage(String msg)
    {
        // The element index is fixed at 4, so the named method is only the intended one when this
        // is reached at a fixed call depth, directly from a throw helper.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        StackTraceElement lastElement = traceElements[4];
        String location = lastElement.getClassName() + "." + lastElement.getMethodName();
        return "Parameter specified as non-null is null: method " + location + ", parameter " + msg;
    }

    public static void throwReifiedUnsupported()
    {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classname)
    {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        int lastIntrinsic = -1; // last intrinsic stack trace line
        // Keeps only the frames after the last one whose class is classname: a trace
        // [MapUtil.throwIfNull, Caller.run, Thread.run] gives lastIntrinsic 0 and keeps
        // [Caller.run, Thread.run], while with no match lastIntrinsic stays -1 and the copy from
        // index 0 keeps the whole trace.
        for(int i = 0; i < size; i++)
        {
            if(classname.equals(stackTrace[i].getClassName()))
            {
                lastIntrinsic = i;
            }
        }
        StackTraceElement[] newStackTrace = Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, size);
        throwable.setStackTrace(newStackTrace);
        return throwable;
    }

    public static void throwNotImplemented()
    {
        throw sanitizeStackTrace(new NotImplementedError(), MapUtil.class.getName());
    }

    public static void throwUninitializedProperty(String name)
    {
        throw sanitizeStackTrace(new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized"), MapUtil.class.getName());
    }

    /**
     * Returns -1, 0 or 1; for example compareInts(3, 7) is -1 and compareInts(7, 7) is 0.
     */
    public static int compareInts(int first, int second)
    {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    /**
     * Copies the map options, Street View panorama options and camera parcelables from the
     * source's nested "map_state" bundle into the target's, plus the top-level "position" string
     * and the wearable ambient flag; keys absent in the source leave the target unchanged.
     */
    public static void copyMapOptions(Bundle paramBundle1, Bundle paramBundle2)
    {
        // A null bundle on either side makes the whole copy a no-op, so callers may pass a missing
        // saved state.
        if(paramBundle1 == null || paramBundle2 == null)
        {
            return;
        }
        Parcelable parcelable;
        if((parcelable = getParcelableFromMapState(paramBundle1, "MapOptions")) != null)
        {
            putParcelableInMapState(paramBundle2, "MapOptions", parcelable);
        }
        if((parcelable = getParcelableFromMapState(paramBundle1, "StreetViewPanoramaOptions")) != null)
        {
            putParcelableInMapState(paramBundle2, "StreetViewPanoramaOptions", parcelable);
        }
        if((parcelable = getParcelableFromMapState(paramBundle1, "camera")) != null)
        {
            putParcelableInMapState(paramBundle2, "camera", parcelable);
        }
        if(paramBundle1.containsKey("position"))
        {
            paramBundle2.putString("position", paramBundle1.getString("position"));
        }
        if(paramBundle1.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT"))
        {
            paramBundle2.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", paramBundle1.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
        }
    }

    public static <T extends Parcelable> T getParcelableFromMapState(Bundle bundle, String key)
    {
        // Both the outer and the nested bundle get this class's loader before reading, so stored
        // parcelables can be unmarshalled; this also changes the passed bundle's loader.
        ClassLoader classloader = MapUtil.class.getClassLoader();
        Objects.requireNonNull(classloader, "null reference");
        bundle.setClassLoader(classloader);
        Bundle mapState = bundle.getBundle("map_state");
        // No nested bundle means nothing was stored, so null is returned instead of throwing.
        if(mapState == null)
        {
            return null;
        }
        else
        {
            mapState.setClassLoader(classloader);
            return mapState.getParcelable(key);
        }
    }

    public static void putParcelableInMapState(Bundle bundle, String key, Parcelable value)
    {
        ClassLoader classloader = MapUtil.class.getClassLoader();
        Objects.requireNonNull(classloader, "null reference");
        bundle.setClassLoader(classloader);
        Bundle mapState;
        // Reuses the existing nested bundle or starts a new one, so other keys already stored in
        // it are kept.
        if((mapState = bundle.getBundle("map_state")) == null)
        {
            mapState = new Bundle();
        }

        mapState.setClassLoader(classloader);
        mapState.putParcelable(key, value);
        bundle.putBundle("map_state", mapState);
    }

    /**
     * If the map holds the location's key, the incoming alias, and the name when useNameFromDb is
     * set, are copied onto that entry and the entry is returned; otherwise the incoming location
     * is returned and the map is not changed. A key present with a null value yields null.
     */
    public Location mergeLocation(Location location, Map<String, Location> map, boolean useNameFromDb)
    {
        String key = location.createKey();
        Location existing = map.get(key);
        if(existing != null)
        {
            if (useNameFromDb)
                existing.setName(location.getName());
            existing.setAlias(location.getAlias());
        }

        return map.containsKey(key) ? existing : location;
    }

    @Override
    public Object mergeLocationObject(Object o, Map map, boolean useNameFromDb)
    {
        // Unchecked casts; a non-Location argument fails here with ClassCastException.
        return mergeLocation((Location) o, (Map<String, Location>) map, useNameFromDb);
    }

    public List<Location> locationsFromResult(final HCIResult result)
    {
        List<Location> locations = new ArrayList<>();

        // A null result gives an empty, modifiable list rather than null.
        if(result == null)
            return locations;
        else
        {
            for(HCIServiceResultFrame resultFrame : result.getSvcResL())
            {
                // A null frame throws NullPointerException; frames whose payload is not a
                // geo-feature result are skipped.
                throwNpeIfNull(resultFrame, "frame");
                HCIServiceResult res = resultFrame.getRes();
                if(!(res instanceof HCIServiceResult_GeoFeatureGeoPos))
                    res = null;

                HCIServiceResult_GeoFeatureGeoPos hciServiceResGeoFeatureGeoPos = (HCIServiceResult_GeoFeatureGeoPos)res;
                if(hciServiceResGeoFeatureGeoPos != null)
                    locations.addAll(this.locationsFromGeoPos(hciServiceResGeoFeatureGeoPos));
            }
        }

        return locations;
    }

    public Connection reconstructionFromResult(final HCIResult result)
    {
        // Non-null only when the result has exactly one frame, that frame holds a reconstruction,
        // and the reconstruction lists at least one outbound connection; every other case,
        // including a null result, gives null.
        return result != null && result.getSvcResL().size() == 1 &&
                result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_Reconstruction ? ((HCIServiceResult_Reconstruction)result.getSvcResL().get(0).getRes()).getOutConL().size() > 0 ? new HciConnection((HCIServiceResult_Reconstruction)result.getSvcResL().get(0).getRes()) : null : null;
    }

    public ProductHolder lineDetailsFromResult(final HCIResult result)
    {
        ProductHolder lineProduct = null;

        // If no svcResL, or more than 1
        if(result != null && result.getSvcResL().size() != 0 && result.getSvcResL().size() == 1)
        {
            HCIServiceResultFrame frame = result.getSvcResL().get(0);
            HCIServiceResult res = frame.getRes();
            // A single frame with any other payload type leaves the result null.
            if(res instanceof HCIServiceResult_LineDetails)
            {
                HCICommon hciCommon = ((HCIServiceResult_LineDetails)frame.getRes()).getCommon();
                HCILine hciLineDetails = ((HCIServiceResult_LineDetails)frame.getRes()).getLine();
                lineProduct = new LineProduct(hciLineDetails, hciCommon);
            }
        }

        return lineProduct;
    }

    public List<MapGeometry> geometriesFromGeoPos(HCIServiceResult_GeoFeatureGeoPos hciServiceResGeoFeatureGeoPos) throws JSONException
    {
        // Each feature lists indices (geoDataXL) into the payload's shared geoDataL; each index
        // that resolves becomes one geometry, built from Base64-decoded UTF-8 JSON plus the
        // feature's title and web link.
        Iterable geoFeatures = hciServiceResGeoFeatureGeoPos.getGeoFeatures();
        throwNpeIfNull(geoFeatures, "hciGeoFeatureResult.geoFeatures");
        List geometries = new ArrayList<>();

        for (HCIGeoFeature feature : (Iterable<HCIGeoFeature>)geoFeatures)
        {
            throwNpeIfNull(feature, "geoFeature");
            Iterable geoDataXL = feature.getGeoDataXL();
            throwNpeIfNull(geoDataXL, "geoFeature.geoDataXL");
            Collection featureGeometries = new ArrayList<>();

            for (Integer dataX : (Iterable<Integer>)geoDataXL)
            {
                HCICommon common = hciServiceResGeoFeatureGeoPos.getCommon();
                List<HCIGeoData> geoDataL;
                HCIGeoData geoData;
                MapGeometry geometry;
                // With no common section or geo-data list, or when getOrNull yields nothing for
                // the index, the index is skipped; malformed JSON is not skipped but propagates as
                // JSONException.
                if (common != null && (geoDataL = common.getGeoDataL()) != null
                        && (geoData = CursorColumns.getOrNull(geoDataL, dataX)) != null)
                {
                    byte[] decoded = Base64.decode(geoData.getData(), 0);
                    throwNpeIfNull(decoded, "Base64.decode(geoData.data, Base64.DEFAULT)");
                    Charset charset = Charsets.UTF_8;
                    String data = new String(decoded, charset);
                    JSONObject jsonData = new JSONObject(data);
                    String title = feature.getTitle();
                    String webUrl = this.webUrlFromFeature(feature, hciServiceResGeoFeatureGeoPos.getCommon());
                    geometry = new MapGeometry(jsonData, title, webUrl);
                }
                else
                {
                    geometry = null;
                }

                if (geometry != null)
                {
                    featureGeometries.add(geometry);
                }
            }

            CollectionsKt.addAll(geometries, featureGeometries);
        }

        // Returns null, not an empty list, when no feature produced a geometry;
        // geometriesFromResult relies on this to drop the payload.
        return geometries.isEmpty() ? null : geometries;
    }

    public List<MapGeometry> geometriesFromResult(HCIResult hciResult) throws JSONException
    {
        // Fetch All: HCIResult -> HCIServiceResultFrame[] -> HCIServiceResult
        List geometries;
        if (hciResult == null)
        {
            geometries = CollectionsKt.emptyList();
            return geometries;
        }
        else
        {
            Iterable svcResL = hciResult.getSvcResL();
            throwNpeIfNull(svcResL, "hciResult.svcResL");
            // The list is sized from the frame list when it is a collection and to 10 otherwise;
            // every frame's payload is collected, and a null frame throws.
            Collection results = (Collection)(new ArrayList<>(CollectionsKt.collectionSizeOrDefault(svcResL, 10)));
            Iterator frameIterator = svcResL.iterator();

            while(frameIterator.hasNext())
            {
                HCIServiceResultFrame frame = (HCIServiceResultFrame)frameIterator.next();
                throwNpeIfNull(frame, "it");
                results.add(frame.getRes());
            }

            Collection geoPosResults = (Collection)(new ArrayList<>());

            for (Object res : (Iterable)results)
                if (res instanceof HCIServiceResult_GeoFeatureGeoPos)
                    geoPosResults.add(res);

            Collection geometryLists = (Collection)(new ArrayList<>());
            Iterator geoPosIterator = geoPosResults.iterator();

            while(geoPosIterator.hasNext())
            {
                HCIServiceResult_GeoFeatureGeoPos geoPos = (HCIServiceResult_GeoFeatureGeoPos)geoPosIterator.next();
                // A null return means the payload had no geometries; such payloads are dropped
                // before flatten joins the lists in frame order.
                List it = this.geometriesFromGeoPos(geoPos);
                if (it != null) {
                    geometryLists.add(it);
                }
            }

            // Unlike geometriesFromGeoPos this never returns null: a null result, or no geometry
            // at all, gives an empty list.
            geometries = CollectionsKt.flatten((Iterable)geometryLists);
            return geometries;
        }
    }

    public List<Location> locationsFromGeoPos(HCIServiceResult_GeoFeatureGeoPos hciServiceResGeoFeatureGeoPos)
    {
        List<Location> locations = new ArrayList<>();

        // Emits one Location per point of each feature, so a feature with three points yields
        // three locations sharing its title, icon and web link.
        for (HCIGeoFeature geoFeature : hciServiceResGeoFeatureGeoPos.getGeoFeatures())
        {
            // The icon is looked up by the feature's icoX in the payload's icon list; with no
            // common section, getOrNull receives a null list.
            List<HCIIcon> merIcons = hciServiceResGeoFeatureGeoPos.getCommon() != null ? hciServiceResGeoFeatureGeoPos.getCommon().getIcoL() : null;
            throwNpeIfNull(geoFeature, "geoFeature");
            HCIIcon icon = (HCIIcon)CursorColumns.getOrNull(merIcons, geoFeature.getIcoX());
            String iconRes = icon != null ? icon.getRes() : null;
            String title = geoFeature.getTitle();
            String websiteUrl = this.webUrlFromFeature(geoFeature, hciServiceResGeoFeatureGeoPos.getCommon());
            Iterator pointIterator = geoFeature.getPoints().iterator();

            while(true)
            {
                if (!pointIterator.hasNext())
                {
                    break;
                }

                HCICoord coord = (HCICoord)pointIterator.next();
                // A missing title becomes an empty name rather than null.
                final Location loc = new Location(title == null ? "" : title);
                loc.setIconName(iconRes);
                loc.setWebsiteURL(websiteUrl);
                throwNpeIfNull(coord, "coord");
                // Each coordinate is copied only when present and is truncated by intValue, so an
                // absent axis keeps the Location's default.
                Number crdX = coord.getX();
                if (crdX != null)
                {
                    loc.setX(crdX.intValue());
                }

                Number crdY = coord.getY();
                if (crdY != null)
                {
                    loc.setY(crdY.intValue());
                }

                Number crdZ = coord.getZ();
                if (crdZ != null)
                {
                    loc.setZ(crdZ.intValue());
                }

                locations.add(loc);
            }
        }

        return locations;
    }

    public void updateCamera(CameraState camera, float x, float y, float z)
    {
        throw null;
    }

    public String webUrlFromFeature(HCIGeoFeature feature, HCICommon common)
    {
        Iterator messageIterator = feature.getMsgL().iterator();

        // Returns the URL of the first web view remark that has one
        while (true)
        {
            HCIMessage message;
            // Skips messages without the RES_GEO_FLY_WEB tag; a null message throws
            // NullPointerException.
            do
            {
                if (!messageIterator.hasNext())
                {
                    // Running out of messages without a usable remark gives null.
                    return null;
                }

                message = (HCIMessage)messageIterator.next();
                throwNpeIfNull(message, "msg");
            }
            while(!message.getTagL().contains(HCIMessageTagType.RES_GEO_FLY_WEB));

            List remarks;
            if (common != null)
            {
                remarks = common.getRemL();
            }
            else
            {
                remarks = null;
            }

            // The message's remX indexes the common remark list; the remark counts only with code
            // "WV_URL" and txtN "WEBVIEW", and a null or empty URL sends the loop on to the next
            // tagged message.
            HCIRemark remark = (HCIRemark)CursorColumns.getOrNull(remarks, message.getRemX());
            if (remark != null && areEqual(remark.getCode(), "WV_URL") && areEqual(remark.getTxtN(), "WEBVIEW"))
            {
                String url = remark.getUrl();
                if (url != null && url.length() != 0)
                {
                    return remark.getUrl();
                }
            }
        }
    }
}
