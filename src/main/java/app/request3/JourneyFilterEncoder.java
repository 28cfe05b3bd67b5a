/*
 * Precomputes a request's group, product, line and option-handler journey filters. Each one is
 * stored in pushJourneyFilters as a StationId parsed from its colon-joined fields.
 */
package app.request3;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.StationId;

import app.connectionservice.JourneyRequest;

public class JourneyFilterEncoder {

    public static void encodeFilters(JourneyRequest journeyRequest, Map<String, HciOptionHandler> hciOptionHandlers) {
        // When pageSize is 2 and filters are already stored, the existing list is kept untouched.
        if (journeyRequest.pageSize == 2
                && journeyRequest.pushJourneyFilters != null) {
            return;
        }
        List<HCIJourneyFilter> jnyFltrList = new LinkedList<>();
        TripRequestBuilder.addGroupAndProductFilters(jnyFltrList, journeyRequest);
        // A null GIS list makes the option handlers contribute only their journey filters.
        TripRequestBuilder.applyOptionHandlers(jnyFltrList, null, journeyRequest, hciOptionHandlers);
        List<StationId> jnyFltrSerializedList = new ArrayList<>();
        for (HCIJourneyFilter jnyFltr : jnyFltrList) {
            // Fields are joined as type:mode:value:meta:locIdx, and an unset field appears as the
            // text null.
            String sb = jnyFltr.getType() + ":" + jnyFltr.getMode() + ":" +
                    jnyFltr.getValue() + ":" + jnyFltr.getMeta() + ":" +
                    jnyFltr.getLocIdx();
            jnyFltrSerializedList.add(StationId.parse(sb));
        }
        journeyRequest.pushJourneyFilters = jnyFltrSerializedList;
    }

}
