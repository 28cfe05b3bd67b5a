/*
 * Builds a fully loaded journey-details view from one HCI journey result. The constructor turns
 * the journey and the shared common tables into a message list, operation-day, product, direction
 * and attribute property lists, and one stop object per stop, and keeps them in public fields.
 * Stop-range lookups map HCI location or stop indices to positions in the journey's stop list, and
 * a range spanning the whole journey is stored as null. Products, remarks and locations are all
 * read by index from common, so those tables must match the journey.
 */
package app.journey;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.Container;
import app.api.DateTime;
import app.api.JourneyDetails;
import app.api.MessageSource;
import app.api.RangeKey;
import app.api.TripResult;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.collections.RouteRange;
import app.config.AppSettings;
import app.loader.TaskFactory;
import app.converter.JourneyInfoFactory;
import app.util.CursorColumns;

public class JourneyImpl implements JourneyDetails, Container {

  public HCIJourney journey;
  public HCICommon common;
  public TripResult info;
  public List<ConnectionMessage> messages;
  public List<MessageSource> stops;
  public PropertyList<RangeKey> operationDays;
  public PropertyList<String> productNames;
  public PropertyList<String> productNumbers;
  public PropertyList<String> directions;
  public PropertyList<Attribute> attributes;

  /**
   * Delegates to the main constructor, passing the result's global message list and its fpB and
   * fpE values through unchanged.
   */
  public JourneyImpl(HCIServiceResult_JourneyDetails res)
  {
    this(
            res.getJourney(),
            res.getCommon(),
            res.getGlobMsgL(),
            res.getFpB(),
            res.getFpE()
    );
  }

  public JourneyImpl (HCIJourney journey, HCICommon common, List<HCIMessage> globalMessages, String fpB, String fpE)
  {
    this.journey = journey;
    this.common = common;
    // Global messages are added before the journey's own, so they come first in getMessage order.
    messages = new ArrayList<>();
    CursorColumns.addMessages(messages, globalMessages, common, true, null);
    CursorColumns.addMessages(messages, journey.getMsgL(), common, false, null);
    info = new JourneyInfoFactory().create( common, journey );

    operationDays = new PropertyList<>();
    if (journey.getSDaysL().size() > 0)
    {
      for (int i = 0; i < journey.getSDaysL().size(); i++) {
        HCIServiceDays days = journey.getSDaysL().get(i);
        int from = stopIndexByLocX(days.getFLocX());
        int to = stopIndexByLocX(days.getTLocX());
        // A service-day span from the first stop to the last gets no range. For example, with 5
        // stops, from 0 and to 4 give null, while from 1 and to 4 give RouteRange(1, 4).
        RouteRange range =
           (from == 0 && to == getLegCount() - 1)
              ? null
              : new RouteRange(from, to, null);
        operationDays.properties.add(new PropertyValue<>(CursorColumns.createOperationDays(days, fpB, fpE), range));
      }
    }

    List<HCIJourneyStop> stops = journey.getStopL();

    productNames = new PropertyList<>();
    productNumbers = new PropertyList<>();
    int prodX = journey.getProdX();
    int idx = 0;

    // a new product section starts wherever the departing product changes; the last stop closes the final section
    for (int i = 0; i < stops.size(); i++) {
      HCIJourneyStop stop = stops.get(i);
      // Example: with 5 stops, journey prodX 0 and stop 2 departing with product 1, the loop
      // records range (0, 2) for product 0 at i = 2, then range (2, 4) for product 1 at i = 4.
      // Neighbouring sections share their boundary stop because idx is set to i.
      if (stop.getDProdX() != null && stop.getDProdX() != prodX || i == stops.size() - 1)
      {
        RouteRange range = new RouteRange(idx, i, null);
        productNames.properties.add(new PropertyValue<>(common.getProdL().get(prodX).getName(), range));
        productNumbers.properties.add(new PropertyValue<>(common.getProdL().get(prodX).getNumber(), range));
        // At the last stop prodX is kept, because that stop's departing product is not read.
        prodX = i == stops.size() - 1 ? prodX : stop.getDProdX();
        idx = i;
      }
    }

    // With no stops the loop never runs, so the journey's own product is added once without a
    // range.
    if (stops.size() == 0) {
      productNames.addProperty(common.getProdL().get(prodX).getName());
      productNumbers.addProperty(common.getProdL().get(prodX).getNumber());
    }

    directions = new PropertyList<>();
    directions.addProperty(journey.getDirTxt());

    attributes = new PropertyList<>();

    for (int i = 0; i < journey.getRemL().size(); i++)
    {
      HCIJourneyRemark journeyRemark = journey.getRemL().get(i);
      HCIRemark remark = CursorColumns.getByIndex(common.getRemL(), journeyRemark.getRemX());
      // Keeps attribute-type remarks, and also info-type remarks when the INFOTEXTS_FOR_TRAINS
      // setting is true (default false).
      if (remark.getType() == HCIRemarkType.A || (AppSettings.instance.getBoolean("INFOTEXTS_FOR_TRAINS", false) && remark.getType() == HCIRemarkType.I))
      {
        int from = stopIndexByIdx(journeyRemark.getFIdx());
        int to = stopIndexByIdx(journeyRemark.getTIdx());
        // An unknown stop index, or a span covering the whole journey, gives no range. A remark on
        // a single stop passes -1 as its end; for example, fIdx and tIdx both at position 2 give
        // RouteRange(2, -1).
        RouteRange range = from == -1 || to == -1 || (from == 0 && to == getLegCount() - 1) ? null : new RouteRange(from, from == to ? -1 : to, null);
        attributes.properties.add(new PropertyValue<>(new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio().intValue()), range));
      }
    }



    // Built last, after all property lists, with one stop object per stop-list entry created
    // through getStop.
    this.stops = new ArrayList<>();
    for (int i = 0; i < getLegCount(); ++i) {
      this.stops.add(getStop(i));
    }
  }

  @Override
  public TripResult getResult() {
    return info;
  }

  @Override
  public boolean isLoaded() {
    return info != null;
  }

  @Override
  public void setResult(TripResult tripResult) {
    this.info = tripResult;
  }

  @Override
  public Stop getStop(int idx)
  {
    // Position 0 is built as a departure and the last position as an arrival, so a one-stop
    // journey gets only the departure form. Every stop shares the journey's approximate-delay
    // flag.
    if (idx == 0) {
      return StopImpl.fromDepartureStop(common, journey.getStopL().get(idx), journey.getApproxDelay());
    } else if (idx == getLegCount() - 1) {
      return StopImpl.fromArrivalStop(common, journey.getStopL().get(idx), journey.getApproxDelay());
    } else {
      return StopImpl.fromIntermediateStop(common, journey.getStopL().get(idx), journey.getApproxDelay());
    }
  }

  @Override
  public int getChangeCount()
  {
    // Uses the realtime count only when hasRealtime holds, otherwise the scheduled one.
    return hasRealtime() ? journey.getProcRT() : journey.getProc();
  }

  @Override
  public JourneyPropertyList<String> getNotes() {
    return productNumbers;
  }

  @Override
  public JourneyPropertyList<String> getWarnings() {
    return productNames;
  }

  @Override
  public JourneyPropertyList<String> getInfos() { return directions; }

  @Override
  public JourneyPropertyList<RangeKey> getOperationDays() {
    return operationDays;
  }

  /**
   * Returns the index of the last passed stop, using the realtime one when hasRealtime holds. It
   * returns -1 when that stop is missing or has no index.
   */
  @Override
  public int getStopCount2() {
    HCIJourneyStop destination;
    if (hasRealtime()) {
      destination = journey.getLPassStRT();
    } else {
      destination = journey.getLPassSt();
    }

    return destination != null && destination.getIdx() != null ? destination.getIdx() : -1;
  }

  @Override
  public int getLegCount()
  {
    return journey.getStopL().size();
  }

  @Override
  public DateTime getDepartureTime()
  {
    return CursorColumns.parseDate(journey.getDate());
  }

  public final boolean hasRealtime()
  {
    // Realtime counts as present only when there is a realtime last-passed stop and the realtime
    // count is not negative.
    return journey.getLPassStRT() != null && (journey.getProcRT() >= 0);
  }

  @Override
  public boolean isCancelled()
  {
    return false;
  }

  @Override
  public int getMessageCount() {
    return messages.size();
  }

  @Override
  public ConnectionMessage getMessage(int index)
  {
    return messages.get(index);
  }

  @Override
  public JourneyPropertyList<Attribute> getAttributes() {
    return attributes;
  }

  /**
   * Linear search for the first stop-list position whose location index equals locX. It returns -1
   * when locX is null or no stop matches.
   */
  public final int stopIndexByLocX(Integer locX) {
    if (locX == null) {
      return -1;
    }

    int result = -1;
    for (int i = 0; i < journey.getStopL().size(); i++) {
      if (locX.equals(journey.getStopL().get(i).getLocX())) {
        result = i;
        break;
      }
    }

    return result;
  }

  /**
   * Same search as stopIndexByLocX, but it matches the stop's own idx field, which need not equal
   * its list position.
   */
  public final int stopIndexByIdx(Integer idx) {
    if (idx == null) {
      return -1;
    }
    
    int result = -1;
    for (int i = 0; i < journey.getStopL().size(); i++) {
      if (idx.equals(journey.getStopL().get(i).getIdx())) {
        result = i;
        break;
      }
    }

    return result;
  }

  /**
   * All data is present after construction, so loading completes at once.
   */
  @Override
  public void load(TaskFactory taskFactory, LoadDataCallback callback)
  {
    callback.onLoadingComplete();
  }

  @Override
  public List<? extends MessageSource> getItems() {
    return stops;
  }
}
