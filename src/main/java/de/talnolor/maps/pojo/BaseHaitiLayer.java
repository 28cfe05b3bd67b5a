package de.talnolor.maps.pojo;

/**
 * An online tile layer of the map configuration: tile URL (with {x}/{y}/{z}, {scale}, {layer},
 * {host} placeholders), a retina URL for large tiles, the comma-separated hosts, and the zoom
 * range (null = open) in which it has tiles.
 */
public class BaseHaitiLayer {
    public String id;
    public String url;
    public String retinaUrl;
    public String hosts;
    public boolean onlyOnline;
    public float alphaValue = 1f;
    public Integer minZoomlevel;
    public Integer maxZoomlevel;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    public String getHosts() {
        return hosts;
    }

    public boolean getOnlyOnline() {
        return onlyOnline;
    }

    public float getAlphaValue() {
        return alphaValue;
    }

    public Integer getMinZoomlevel() {
        return minZoomlevel;
    }

    public Integer getMaxZoomlevel() {
        return maxZoomlevel;
    }
}
