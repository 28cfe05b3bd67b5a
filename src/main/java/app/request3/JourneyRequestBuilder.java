/*
 * Copies a JourneyRequest onto a TripSearchRequest in applyRequest, handing shared location and
 * option filling to a TripRequestBuilder built in the constructor from the same option handlers. A
 * pageSize of 2 takes a reduced path that fills only locations and journey filters. Any other
 * pageSize fills the full search, including the barrier-free flag, context screen and result
 * counts.
 */
package app.request3;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCITariffRequest;

import java.util.List;
import java.util.Map;

import app.api.StationId;
import app.connectionservice.JourneyRequest;
import app.format.ServiceContext;

import app.util.CursorColumns;

public class JourneyRequestBuilder {

  public final TripRequestBuilder helper;
  public final Map<String, HciOptionHandler> handlers;
  public final String contextScreen;

  public JourneyRequestBuilder(ServiceContext serviceContext, Map<String, HciOptionHandler> optionHandlers,
      HCITariffRequest servicePart, String contextScreen) {
    this.contextScreen = contextScreen;
    this.helper = new TripRequestBuilder(serviceContext, optionHandlers, servicePart);
    this.handlers = optionHandlers;
  }

  /**
   * Date and time are set only when requestTime is non-null, and period only when it is positive,
   * so unset values leave what filterRequest already holds.
   */
  public void applyRequest(TripSearchRequest filterRequest, JourneyRequest request) {

    if (request.requestTime != null) {
      filterRequest.setOutDate(CursorColumns.toDate(request.requestTime));
      filterRequest.setOutTime(CursorColumns.toTime(request.requestTime));
    }

    if (request.period > 0) {
      filterRequest.setPeriod(request.period);
    }

    if (request.pageSize != 2) {
      helper.fillRequest(filterRequest, filterRequest, request);

      filterRequest.setLiveSearch(request.sotRequest);

      {
        final Object baim;
        // The second argument to getOptionValue is false only when a "baim" handler is registered
        // and reports isOmitDefault.
        if (handlers.containsKey("baim") && handlers.get("baim").isOmitDefault()) {
          baim = request.getOptionValue("baim", false);
        } else {
          baim = request.getOptionValue("baim", true);
        }
        // The flag is only ever switched on: a null value or "notBarrierfree" leaves setBaim
        // uncalled rather than setting it to false.
        if (baim != null && !baim.equals("notBarrierfree")) {
          filterRequest.setBaim(Boolean.TRUE);
        }
      }

      if (contextScreen != null) {
        filterRequest.setCtxScr(contextScreen);
      }

      // Negative indexes leave NumB and NumF untouched, while zero is passed through.
      if (request.endIndex >= 0) {
        filterRequest.setNumB(request.endIndex);
      }
      if (request.startIndex >= 0) {
        filterRequest.setNumF(request.startIndex);
      }

    } else {
      helper.fillLocations(filterRequest, filterRequest, request);
      List<HCIJourneyFilter> filters = filterRequest.getJnyFltrL();
      List<StationId> pushJourneyFilters = request.pushJourneyFilters;
      if (pushJourneyFilters != null) {
        for (StationId journeyFilter : pushJourneyFilters) {
          try {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            // Each pushed StationId is mapped field by field: name gives the filter type, id the
            // mode, parent the value, country the meta, and type the location index unless it is
            // -1. If fromValue or a setter throws, only that entry is skipped.
            filter.setType(HCIJourneyFilterType.fromValue(journeyFilter.name));
            filter.setMode(HCIJourneyFilterMode.fromValue(journeyFilter.id));
            filter.setValue(journeyFilter.parent);
            filter.setMeta(journeyFilter.country);
            if (journeyFilter.type != -1) {
              filter.setLocIdx(journeyFilter.type);
            }
            filters.add(filter);
          } catch (Exception e) {
            continue;
          }
        }
      } else {
        // Without pushed filters, group, product and option-handler filters are appended to the
        // existing list instead.
        Map<String, HciOptionHandler> optionHandlers = this.helper.optionHandlers;
        TripRequestBuilder.addGroupAndProductFilters(filters, request);
        TripRequestBuilder.applyOptionHandlers(filters, null, request, optionHandlers);
      }
      filterRequest.setJnyFltrL(filters);
    }
  }
}
