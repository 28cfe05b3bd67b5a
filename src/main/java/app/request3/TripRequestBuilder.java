/*
 * Copies a JourneyRequest into an HCI service request through its LocatedRequest and
 * FilterableRequest views. fillRequest first calls fillLocations for endpoints, vias and result
 * flags. It then sets the search mode, anti-vias, change options, tariff and unsharp flag. Last,
 * it appends group, product, line and option-handler filters to the request's filter lists. The
 * static helpers are shared with JourneyFilterEncoder, which builds the same journey filters
 * without a service request.
 */
package app.request3;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIPTSearchMode;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.format.ServiceContext;

import app.config.AppSettings;

import app.journey.ErrorMessages;

import app.talnolor.utils.TalnolorUiUtils;

import app.connectionservice.JourneyRequest;

import com.google.gson.Gson;


public final class TripRequestBuilder {

    /**
     * Supplies the tariff, passlist and eco defaults read while filling requests.
     */
    public final ServiceContext config;
    public final Map<String, HciOptionHandler> optionHandlers;
    public final HCITariffRequest tariffRequest;

    public TripRequestBuilder(ServiceContext config,
                              Map<String, HciOptionHandler> optionHandlers,
                              HCITariffRequest tariffRequest) {
        this.config = config;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
    }

    /**
     * For each option set on req that has a handler, the value is read, with no default when the
     * handler omits defaults. Null or empty values are skipped. The handler's journey and GIS
     * filters are then appended to whichever lists are non-null.
     */
    public static void applyOptionHandlers(List<HCIJourneyFilter> jnyFltrL,
                                           List<HCIGisFilter> gisFltrL,
                                           JourneyRequest req,
                                           Map<String, HciOptionHandler> optionHandlers) {
        for (String key : req.getOptionMap().keySet()) {
            HciOptionHandler param = optionHandlers.get(key);
            if (param == null) {
                continue;
            }
            Object value = param.isOmitDefault() ?
                    req.getOption(key)
                    : req.getOptionOrDefault(key);
            if (value == null || "".equals(value)) {
                continue;
            }

            // With a trigger value of true, for example, an option holding false adds nothing.
            if (param.getTriggerValue() != null && !param.getTriggerValue().equals(value)) {
                continue;
            }
            // substitute the placeholder value inside the serialized handler
            if (param.getReplaceByValue() != null
                    && (!param.getGisFltrL().isEmpty()
                    || !param.getJnyFltrL().isEmpty())) {
                Gson gson = new Gson();
                String temporarySerializedGisFltrL = gson.toJson(param);
                param = gson.fromJson(temporarySerializedGisFltrL.replace(
                        param.getReplaceByValue().toString(),
                        value.toString()), HciOptionHandler.class);
            }
            if (jnyFltrL != null) {
                jnyFltrL.addAll(param.getJnyFltrL());
            }
            if (gisFltrL != null) {
                gisFltrL.addAll(param.getGisFltrL());
            }
        }
    }

    /**
     * request may be null for a filter-only request, but filterRequest and hciRequest are
     * dereferenced. The journey filter list from filterRequest is appended to without a null
     * check.
     */
    public void fillRequest(LocatedRequest request, FilterableRequest filterRequest,
                            JourneyRequest hciRequest) {
        fillLocations(request, filterRequest, hciRequest);
        if (request != null) {
            request.setOutFrwd(hciRequest.bicycleDeparture);
            request.setRetFrwd(hciRequest.bicycleDeparture);
            if (hciRequest.ptSearchMode != 0) {
                // A ptSearchMode of 1 selects FRST and 2 selects LAST; 0 or any other value leaves
                // pt unset.
                switch (hciRequest.ptSearchMode - 1) {
                    case 0:
                        request.setPt(HCIPTSearchMode.FRST);
                        break;
                    case 1:
                        request.setPt(HCIPTSearchMode.LAST);
                        break;
                    default:
                        break;
                }
            }
            request.setIndoor(hciRequest.getBooleanOption("indoor"));
        }

        //anti via
        LinkedList<HCIAntiViaLocation> antiViaLocations = new LinkedList<>();
        // Only the first getTrainSearchProductBits() slots of antiViaLocations are read, so the
        // array must be at least that long. Null slots are skipped, and an empty result leaves the
        // anti-via list unset.
        for (int i = 0; i < AppSettings.instance.getTrainSearchProductBits(); i++) {
            Location loc = hciRequest.antiViaLocations[i];
            if (loc != null) {
                HCIAntiViaLocation hciLoc = new HCIAntiViaLocation();
                hciLoc.setLoc(TalnolorUiUtils.toHciLocation(loc));
                antiViaLocations.add(hciLoc);
            }
        }
        if (antiViaLocations.size() > 0) {
            filterRequest.setAntiViaLocL(antiViaLocations);
        }

        filterRequest.setEconomic(hciRequest.getBooleanOption("lowCost"));
        // Each change-time option is set only when present, read without a default and cast to
        // Integer.
        if (hciRequest.getOptionValue("minChangeTime", false) != null) {
            filterRequest.setMinChgTime(
                    (Integer) hciRequest.getOptionValue("minChangeTime", false));
        }
        if (hciRequest.getOptionValue("changeSpeed", false) != null) {
            filterRequest.setExtChgTime(
                    (Integer) hciRequest.getOptionValue("changeSpeed", false));
        }
        if (hciRequest.getOptionValue("additionalChangeTime", false) != null) {
            filterRequest.setSupplChgTime(
                    (Integer) hciRequest.getOptionValue("additionalChangeTime", false));
        }

        // directConnection forces a maximum of 0 changes, overriding maxChangeCount.
        Integer maxChg = hciRequest.getBooleanOption("directConnection") ? Integer.valueOf(0) : (Integer) hciRequest.getOptionValue("maxChangeCount", false);
        if (maxChg != null) {
            filterRequest.setMaxChg(maxChg);
        }

        if (config.tariff) {
            filterRequest.setTrfReq(tariffRequest);
        }
        // Unsharp search is turned on by the option, by forceUnsharp, or when requestCount exceeds
        // 1; otherwise ushrp is not touched.
        if (hciRequest.getBooleanOption("unsharpSearch") || hciRequest.forceUnsharp || hciRequest.requestCount > 1) {
            filterRequest.setUshrp(Boolean.TRUE);
        }

        // The lists from the request are appended to and then set back, so any filters they
        // already held come before the new ones.
        List<HCIJourneyFilter> jnyFltrL = filterRequest.getJnyFltrL();
        List<HCIGisFilter> gisFltrL = filterRequest.getGisFltrL();
        addGroupAndProductFilters(jnyFltrL, hciRequest);
        applyOptionHandlers(jnyFltrL, gisFltrL, hciRequest, optionHandlers);
        filterRequest.setJnyFltrL(jnyFltrL);
        filterRequest.setGisFltrL(gisFltrL);
    }

    /**
     * Endpoints are written only when request is non-null, each as a one-element list; req is
     * dereferenced unconditionally.
     */
    public final void fillLocations(LocatedRequest request,
                                    FilterableRequest req, JourneyRequest hciRequest) {
        if (hciRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        //from/to
        if (request != null) {
            LinkedList<HCILocation> fromL = new LinkedList<>();
            fromL.add(TalnolorUiUtils.toHciLocation(hciRequest.startLocation));
            request.setDepLocL(fromL);

            LinkedList<HCILocation> toL = new LinkedList<>();
            toL.add(TalnolorUiUtils.toHciLocation(hciRequest.target));
            request.setArrLocL(toL);
        }

        //via
        LinkedList<HCIViaLocation> viaL = new LinkedList<>();
        // Via slots up to getAdditionalProductBits() are read, and each non-null via takes its
        // duration from the same index of viaDurations.
        for (int i = 0; i < AppSettings.instance.getAdditionalProductBits(); i++) {
            Location viaLoc = hciRequest.viaLocations[i];
            if (viaLoc != null) {
                HCIViaLocation loc = new HCIViaLocation();
                loc.setLoc(TalnolorUiUtils.toHciLocation(viaLoc));
                viaL.add(loc);
                loc.setMin(hciRequest.viaDurations[i]);
            }
        }

        if (viaL.size() > 0) {
            req.setViaLocL(viaL);
        }

        //requests
        if (hciRequest.passlist != null) {
            // A passlist flag given on the request takes precedence over the service context's
            // default.
            req.setGetPasslist(hciRequest.passlist);
        } else {
            req.setGetPasslist(this.config.passlist);
        }

        // Polyline is set only when the request gives one, while tariff and eco always come from
        // the context.
        if (hciRequest.polyline != null) {
            req.setGetPolyline(hciRequest.polyline);
        }

        req.setGetTariff(this.config.tariff);
        req.setGetEco(this.config.eco);

    }

    /**
     * Appends up to three filters in a fixed order. GROUP/INC is added for requestVariant and
     * PROD/BIT for a non-empty product string. When the CONN_OPTIONS_ENABLE_LINE_FILTER setting is
     * on, LINE is added with INC or EXC, holding the lines joined with a comma separator.
     */
    public static void addGroupAndProductFilters(List<HCIJourneyFilter> hciJnyFltrs,
                                                 JourneyRequest request) {
        if (request.requestVariant != null) {
            TripRequestBuilder.addJourneyFilter(hciJnyFltrs, HCIJourneyFilterType.GROUP, HCIJourneyFilterMode.INC,
                    request.requestVariant);
        }
        if (request.getProducts() != null && request.getProducts().length() > 0) {
            TripRequestBuilder.addJourneyFilter(hciJnyFltrs, HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, request.getProducts());
        }
        if (AppSettings.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
            if (request.journeyFilterLines != null) {
                TripRequestBuilder.addJourneyFilter(hciJnyFltrs, HCIJourneyFilterType.LINE,
                        request.journeyFilterLinesInclude ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC,
                        ErrorMessages.join(request.journeyFilterLines, ","));
            }
        }
    }

    /**
     * Meta and location index are left unset on the new filter.
     */
    public static void addJourneyFilter(List<HCIJourneyFilter> journeyFilters,
                                        HCIJourneyFilterType jnyFltrType,
                                        HCIJourneyFilterMode jnyFltrMode, String jnyFltrValue) {
        HCIJourneyFilter jnyFilter = new HCIJourneyFilter();
        jnyFilter.setType(jnyFltrType);
        jnyFilter.setMode(jnyFltrMode);
        jnyFilter.setValue(jnyFltrValue);
        journeyFilters.add(jnyFilter);
    }
}
