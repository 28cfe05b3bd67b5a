/*
 * Builds tile URLs for an online layer. The constructor chooses a URL template, preferring
 * 512-pixel tiles on high-density screens, and splits the host list. updateLayers joins the active
 * sublayer names into layerName and notifies a listener when that name changes. getTileUrl fills
 * the template with the layer name, a rotating host and the tile coordinates. It returns null when
 * disabled, outside the layer's zoom range or when no sublayer is active. Equality and hashing use
 * only the layer id.
 */
package app.maps.tiles;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.pojo.BaseHaitiLayer;

import app.talnolor.utils.TalnolorUiUtils;

import callbacks.Callback;
import results.EmptyResult;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

/**
 * TileUrlProvider for online Haiti layers (BaseHaitiLayer).
 */
public class HaitiTileUrlProvider implements TileUrlProvider {

    public final BaseHaitiLayer layer;
    public final Context context;

    public final Callback<TileUrlProvider, EmptyResult> emptyListener;
    public final Callback<TileUrlProvider, EmptyResult> nonEmptyListener;

    /**
     * Starts false, so no tile URL is produced until setEnabled(true).
     */
    public boolean enabled;
    public String layerName;

    public String baseUrl;
    public String[] hosts;
    /**
     * Round-robin position in hosts, advanced once per built URL.
     */
    public int hostIndex = 0;

    public float zIndex = 1000;
    public boolean largeTiles;

    public HaitiTileUrlProvider(Context context, BaseHaitiLayer layer, Callback<TileUrlProvider, EmptyResult> emptyListener, Callback<TileUrlProvider, EmptyResult> nonEmptyListener) {
        this.layer = layer;
        this.context = context;
        this.emptyListener = emptyListener;
        this.nonEmptyListener = nonEmptyListener;

        // largeTiles drives both the chosen template and the tile size that is reported.
        largeTiles = TalnolorUiUtils.isHighDensityScreen(context);
        baseUrl = TalnolorUiUtils.getTileUrl(layer, largeTiles);
        // Without a large-tile template the normal one is used. largeTiles stays true only when
        // that template has a scale placeholder that withScale can fill.
        if (largeTiles && baseUrl.isEmpty()) {
            baseUrl = TalnolorUiUtils.getTileUrl(layer, false);
            if (!TalnolorUiUtils.hasScalePlaceholder(baseUrl)) {
                largeTiles = false;
            }
        }

        String hosts = layer.getHosts();
        // hosts stays null unless the list is non-empty; "a,b" splits to ["a", "b"] without
        // trimming.
        if (hosts != null && !TextUtils.isEmpty(hosts)) {
            this.hosts = hosts.split(",");
        }
    }

    @Override
    public String getID() {
        return layer.getId();
    }

    @Override
    public boolean isOnlyOnline() {
        return layer.getOnlyOnline();
    }

    @Override
    public String getTileBaseUrl() {
        // A null or empty layerName means no active sublayer, which makes getTileUrl return null.
        if (TextUtils.isEmpty(layerName)) {
            return null;
        }

        // Applied in order: resolve the template, apply the tile scale, then substitute the layer
        // name.
        String url = TalnolorUiUtils.replaceVariables(TalnolorUiUtils.withScale(loader.UrlResolver.resolve(context, baseUrl), largeTiles), "layer", layerName);
        if (hosts != null) {
            url = TalnolorUiUtils.replaceVariables(url, "host", hosts[hostIndex]);
            // With hosts [a, b, c], successive URLs use a, b, c, a and so on.
            hostIndex = (hostIndex + 1) % hosts.length;
        }

        return TalnolorUiUtils.replaceTileVariables(url);
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }

    @Override
    public float getAlpha() {
        return layer.getAlphaValue();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getMaxZoomlevel() {
        // These provider-level bounds never restrict zoom; the layer's own bounds are checked in
        // getTileUrl, where a null bound counts as open.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        if ((layer.getMaxZoomlevel() != null && zoom > layer.getMaxZoomlevel())
                || (layer.getMinZoomlevel() != null && zoom < layer.getMinZoomlevel())
                || !enabled) {
            return null;
        }

        String url = getTileBaseUrl();
        if (url == null) {
            return null;
        }
        try {
            String tileURLString = TalnolorUiUtils.buildTileUrl(url, x, y, zoom);
            return new URL(tileURLString);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void provideAdditionalContent(RelativeLayout layout) {
    }

    @Override
    public void removeAdditionalContent(RelativeLayout layout) {
    }

    @Override
    public int getTileHeight() {
        // Tile size follows largeTiles: 512 pixels for large tiles, otherwise 256.
        return largeTiles ? 512 : 256;
    }

    @Override
    public int getTileWidth() {
        return largeTiles ? 512 : 256;
    }

    @Override
    public int hashCode() {
        return layer.getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two providers are equal when their layer ids match; TextUtils.equals treats two null ids
        // as equal. Other objects fall back to identity.
        if (obj instanceof HaitiTileUrlProvider) {
            return TextUtils.equals(layer.getId(), ((HaitiTileUrlProvider) obj).layer.getId());
        }
        return super.equals(obj);
    }

    /**
     * Example: {"roads", "rivers"} gives "roads+rivers", in the set's iteration order. Listeners
     * fire only on a change; the first call with an empty set also fires emptyListener, because ""
     * differs from the initial null.
     */
    public void updateLayers(Set<String> activeLayers) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = activeLayers.iterator();
        String delimiter = "";
        while (iterator.hasNext()) {
            sb.append(delimiter);
            sb.append(iterator.next());
            delimiter = "+";
        }
        if (!sb.toString().equals(layerName)) {
            layerName = sb.toString();
            if (TextUtils.isEmpty(layerName)) {
                emptyListener.invoke(this);
            } else {
                nonEmptyListener.invoke(this);
            }
        }
    }

}
