package app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * What a server info request asks for: the named properties, and whether regions, connection
 * groups, event groups and the map layer configuration are wanted.
 */
public class ServiceRequestParams {
    public List<String> properties = new ArrayList<>();
    public boolean includeRegions;
    public boolean conGroups;
    public boolean eventGroups;
    public boolean mapLayerConfig;
}
