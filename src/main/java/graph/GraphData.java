/*
 * Converts a LOC_GRAPH service result into a list of locations, kept in the order of its index
 * list.
 */
package graph;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;

import java.util.ArrayList;
import java.util.List;

import app.api.NetworkGraph;
import app.converter.LocationConverter;

/**
 * The network graph of a location (LOC_GRAPH): the stations reached from it.
 */
public class GraphData<T> implements NetworkGraph {
    public final List<Location> stations = new ArrayList<>();

    public GraphData(HCIServiceResult_LocGraph graph) {
        LocationConverter converter = new LocationConverter();
        // Each entry of locXL is an index into the common location list. If either list or the
        // common part is missing, stations stays empty.
        if (graph.getLocXL() != null && graph.getCommon() != null && graph.getCommon().getLocL() != null) {
            for (Integer locX : graph.getLocXL()) {
                stations.add(converter.convert(graph.getCommon().getLocL().get(locX), graph.getCommon()));
            }
        }
    }
}
