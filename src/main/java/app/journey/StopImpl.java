/*
 * Converts one HCI journey stop, together with the shared HCICommon tables, into a Stop. Three
 * factories fill the arrival side, the departure side or both. The connection factories pick a
 * section's departure or arrival stop and pass it to those factories. Each factory resolves the
 * location through the common location list and picks realtime or scheduled platforms. It also
 * parses times, resolves delay colours and labels, collects attribute remarks, adds the stop's
 * messages and copies the time-zone offsets. The result is a plain holder whose getters return the
 * stored fields.
 */
package app.journey;

import android.graphics.Color;
import android.text.TextUtils;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;
import app.collections.CodedValue;
import app.collections.PropertyList;
import app.collections.PropertyValue;
import app.converter.LocationConverter;
import app.converter.PlatformConverter;
import app.util.CursorColumns;

public class StopImpl implements Stop {

  public Location location;
  public Platform arrivalPlatform;
  public Platform departurePlatform;

  /**
   * Times stay -1 when the HCI stop gives no value, so a missing time can be told apart from a
   * parsed one.
   */
  public int rtDepartureTime = -1;
  public int departureTime = -1;
  public int rtArrivalTime = -1;
  public int arrivalTime = -1;

  public boolean additionalStop;

  public boolean arrivalCanceled;

  public boolean departureCanceled;

  public boolean arrivalPlatformChange;
  public boolean departurePlatformChange;

  /**
   * Delay colours stay 0 unless a factory resolves them from the icon reference.
   */
  public int arrivalDelayColor = 0;
  public int departureDelayColor = 0;

  public boolean arrivalApproxDelay;
  public boolean departureApproxDelay;

  public IndexedTitle departureDelay;
  public IndexedTitle arrivalDelay;

  public List<ConnectionMessage> messages;
  public Location indoorStart;
  public Location indoorTarget;
  public PropertyList<Attribute> attributes;
  public boolean arrivalHideTime;

  public  boolean departureHideTime;
  public int departureTzOffset;
  public int arrivalTzOffset;

  /**
   * Converts the location first, then copies that location's own messages into this stop's list.
   * Attributes start empty and are filled by the factories.
   */
  public StopImpl(HCILocation hciLocation, HCICommon common) {
    location = new LocationConverter().convert(hciLocation, common);
    messages = new ArrayList<>();
    attributes = new PropertyList<>();
    for (int i = 0; i < location.getMessageCount(); i++) {
      messages.add(location.getMessage(i));
    }
  }


  /**
   * Fills both sides for a stop in the middle of a journey. Departure data comes from the
   * d-prefixed fields and arrival data from the a-prefixed ones, while the indoor start and target
   * stay null.
   */
  public static StopImpl fromIntermediateStop(HCICommon common, HCIJourneyStop journeyStop, boolean approxDelay) {
    HCILocation hciLocDeparture = CursorColumns.getByIndex(common.getLocL(), journeyStop.getLocX());
    Platform scheduledDeparturePlatform = PlatformConverter.convert(journeyStop.getDPltfS());
    Platform realtimeDeparturePlatform = PlatformConverter.convert(journeyStop.getDPltfR());
    int departureTime = journeyStop.getDTimeS() != null ? CursorColumns.parseTime(journeyStop.getDTimeS()) : -1;
    int realtimeDepartureTime = journeyStop.getDTimeR() != null ? CursorColumns.parseTime(journeyStop.getDTimeR()) : -1;
    boolean departureCanceled = journeyStop.getDCncl();

    StopImpl stop = new StopImpl(hciLocDeparture, common);
    stop.departureApproxDelay = approxDelay;
    // The change flag is stored first and then drives the choice: a platform change or a missing
    // scheduled platform selects the realtime platform. For example, no change with scheduled "3"
    // and realtime "4" keeps "3".
    stop.departurePlatform = (stop.departurePlatformChange = journeyStop.getDPlatfCh()) || scheduledDeparturePlatform == null ? realtimeDeparturePlatform : scheduledDeparturePlatform;
    stop.rtDepartureTime = realtimeDepartureTime;
    stop.departureTime = departureTime;
    stop.departureCanceled = departureCanceled;
    stop.additionalStop = journeyStop.getIsAdd();
    stop.departureDelayColor = CursorColumns.resolveIconColor(common, journeyStop.getDIconRX());
    stop.departureHideTime = journeyStop.getDHide();
    stop.departureDelay = createDelay(true, journeyStop, common);
    stop.arrivalDelay = createDelay(false, journeyStop, common);

    Platform scheduledArrivalPlatform = PlatformConverter.convert(journeyStop.getAPltfS());
    Platform realtimeArrivalPlatform = PlatformConverter.convert(journeyStop.getAPltfR());
    int arrivalTime = journeyStop.getATimeS() != null ? CursorColumns.parseTime(journeyStop.getATimeS()) : -1;
    int realtimeArrivalTime = journeyStop.getATimeR() != null ? CursorColumns.parseTime(journeyStop.getATimeR()) : -1;
    boolean arrivalCanceled = journeyStop.getACncl();

    stop.arrivalApproxDelay = approxDelay;
    stop.arrivalPlatform = (stop.arrivalPlatformChange = journeyStop.getAPlatfCh()) || scheduledArrivalPlatform == null ? realtimeArrivalPlatform : scheduledArrivalPlatform;
    stop.rtArrivalTime = realtimeArrivalTime;
    stop.arrivalTime = arrivalTime;
    stop.arrivalCanceled = arrivalCanceled;
    // The additional-stop flag is assigned again here with the same value as before.
    stop.additionalStop = journeyStop.getIsAdd();
    stop.arrivalDelayColor = CursorColumns.resolveIconColor(common, journeyStop.getAIconRX());
    stop.arrivalHideTime = journeyStop.getAHide();

    // Keeps only attribute-type remarks referenced by the stop's location. Each reference is used
    // directly as an index into the common remark list.
    for (Integer remarkIdx : hciLocDeparture.getRRefL()) {
      HCIRemark remark = common.getRemL().get(remarkIdx);
      if (remark.getType() == HCIRemarkType.A) {
        stop.attributes.properties.add(new PropertyValue<>(new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio())));
      }
    }

    applyMessages(stop, journeyStop, common);

    // A missing offset becomes 0 on either side.
    stop.departureTzOffset = journeyStop.getDTZOffset() != null ? journeyStop.getDTZOffset() : 0;
    stop.arrivalTzOffset = journeyStop.getATZOffset() != null ? journeyStop.getATZOffset() : 0;

    return stop;
  }

  /**
   * Fills only the arrival side, but still builds both delay labels. When an arrival location
   * index is present, that location is converted into the indoor target and its type is set to
   * 102.
   */
  public static StopImpl fromArrivalStop(HCICommon common, HCIJourneyStop journeyStop, boolean approxDelay)
  {
    HCILocation location = CursorColumns.getByIndex(common.getLocL(), journeyStop.getLocX());
    Platform scheduledPlatform = PlatformConverter.convert(journeyStop.getAPltfS());
    Platform realtimePlatform = PlatformConverter.convert(journeyStop.getAPltfR());
    int time = journeyStop.getATimeS() != null ? CursorColumns.parseTime(journeyStop.getATimeS()) : -1;
    int realtimeTime = journeyStop.getATimeR() != null ? CursorColumns.parseTime(journeyStop.getATimeR()) : -1;
    boolean canceled = journeyStop.getACncl();

    StopImpl stop = new StopImpl(location, common);
    stop.arrivalApproxDelay = approxDelay;
    stop.arrivalPlatform = (stop.arrivalPlatformChange = journeyStop.getAPlatfCh()) || scheduledPlatform == null ? realtimePlatform : scheduledPlatform;
    stop.rtArrivalTime = realtimeTime;
    stop.arrivalTime = time;
    stop.arrivalCanceled = canceled;
    stop.additionalStop = journeyStop.getIsAdd();
    stop.arrivalDelayColor = CursorColumns.resolveIconColor(common, journeyStop.getAIconRX());
    stop.arrivalHideTime = journeyStop.getAHide();
    stop.departureDelay = createDelay(true, journeyStop, common);
    stop.arrivalDelay = createDelay(false, journeyStop, common);

    if (journeyStop.getALocX() != null) {
      stop.indoorTarget = new LocationConverter().convert(common.getLocL().get(journeyStop.getALocX()), common);
      stop.indoorTarget.setType(102);
    }

    for (Integer remarkIdx : location.getRRefL()) {
      HCIRemark remark = common.getRemL().get(remarkIdx);
      if (remark.getType() == HCIRemarkType.A) {
        stop.attributes.properties.add(new PropertyValue<>(new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio())));
      }
    }
    applyMessages(stop, journeyStop, common);

    stop.departureTzOffset = journeyStop.getDTZOffset() != null ? journeyStop.getDTZOffset() : 0;
    stop.arrivalTzOffset = journeyStop.getATZOffset() != null ? journeyStop.getATZOffset() : 0;

    return stop;
  }

  /**
   * Mirrors fromArrivalStop for the departure side, and a departure location index becomes the
   * indoor start.
   */
  public static StopImpl fromDepartureStop(HCICommon common, HCIJourneyStop journeyStop, boolean approxDelay)
  {
    HCILocation location = CursorColumns.getByIndex(common.getLocL(), journeyStop.getLocX());
    Platform scheduledPlatform = PlatformConverter.convert(journeyStop.getDPltfS());
    Platform realtimePlatform = PlatformConverter.convert(journeyStop.getDPltfR());
    int time = journeyStop.getDTimeS() != null ? CursorColumns.parseTime(journeyStop.getDTimeS()) : -1;
    int realtimeTime = journeyStop.getDTimeR() != null ? CursorColumns.parseTime(journeyStop.getDTimeR()) : -1;
    boolean canceled = journeyStop.getDCncl();

    StopImpl stop = new StopImpl(location, common);
    stop.departureApproxDelay = approxDelay;
    stop.departurePlatform = (stop.departurePlatformChange = journeyStop.getDPlatfCh()) || scheduledPlatform == null ? realtimePlatform : scheduledPlatform;
    stop.rtDepartureTime = realtimeTime;
    stop.departureTime = time;
    stop.departureCanceled = canceled;
    stop.additionalStop = journeyStop.getIsAdd();
    stop.departureDelayColor = CursorColumns.resolveIconColor(common, journeyStop.getDIconRX());
    stop.departureHideTime = journeyStop.getDHide();
    stop.departureDelay = createDelay(true, journeyStop, common);
    stop.arrivalDelay = createDelay(false, journeyStop, common);

    if (journeyStop.getDLocX() != null) {
      stop.indoorStart = new LocationConverter().convert(common.getLocL().get(journeyStop.getDLocX()), common);
      stop.indoorStart.setType(102);
    }

    for (Integer remarkIdx : location.getRRefL()) {
      HCIRemark remark = common.getRemL().get(remarkIdx);
      if (remark.getType() == HCIRemarkType.A) {
        stop.attributes.properties.add(new PropertyValue<>(new CodedValue(remark.getCode(), remark.getTxtN(), remark.getPrio())));
      }
    }

    applyMessages(stop, journeyStop, common);

    stop.departureTzOffset = journeyStop.getDTZOffset() != null ? journeyStop.getDTZOffset() : 0;
    stop.arrivalTzOffset = journeyStop.getATZOffset() != null ? journeyStop.getATZOffset() : 0;

    return stop;
  }

  /**
   * Hands CursorColumns.addStopMessages the stop's location name and its negated HCI stop index,
   * which appends to the stop's message list. For example, idx 3 is passed as -3, and a null idx
   * as 0.
   */
  public static void applyMessages(StopImpl stop, HCIJourneyStop journeyStop, HCICommon common) {
    CursorColumns.addStopMessages(stop.messages, journeyStop.getMsgL(), common, false, stop.location.getName(), journeyStop.getIdx() != null ? -journeyStop.getIdx() : 0);
  }

  /**
   * Takes the departure stop of section idx. The approximate-delay flag comes from the section's
   * journey and is false when the section has none.
   */
  public static StopImpl fromConnectionDeparture(HCIConnection connection, HCICommon common, int idx)
  {
    HCIConSection conSection = connection.getSecL().get(idx);
    boolean approxDelay = conSection.getJny() != null ? conSection.getJny().getApproxDelay() : false;
    return StopImpl.fromDepartureStop(common, conSection.getDep(), approxDelay);
  }

  /**
   * Same as fromConnectionDeparture, but for the section's arrival stop.
   */
  public static StopImpl fromConnectionArrival(HCIConnection connection, HCICommon common, int idx)
  {
    HCIConSection conSection = connection.getSecL().get(idx);
    boolean approxDelay = conSection.getJny() != null ? conSection.getJny().getApproxDelay() : false;
    return StopImpl.fromArrivalStop(common, conSection.getArr(), approxDelay);
  }

  @Override
  public Location getLocation() {
    return this.location;
  }

  @Override
  public Platform getArrivalPlatform() {
    return this.arrivalPlatform;
  }

  @Override
  public Platform getDeparturePlatform() {
    return this.departurePlatform;
  }

  @Override
  public int getArrivalTime() {
    return this.arrivalTime;
  }

  @Override
  public int getDepartureTime()
  {
    return this.departureTime;
  }

  @Override
  public int getRtDepartureTime()
  {
    return rtDepartureTime;
  }

  @Override
  public int getRtArrivalTime() {
    return this.rtArrivalTime;
  }

  @Override
  public boolean isDepartureCanceled() {
    return departureCanceled;
  }

  @Override
  public boolean isArrivalCanceled() {
    return arrivalCanceled;
  }

  @Override
  public boolean hasDeparturePlatformChange() {
    return this.departurePlatformChange;
  }

  @Override
  public boolean hasArrivalPlatformChange() {
    return this.arrivalPlatformChange;
  }

  @Override
  public boolean hasDepartureApproxDelay() {
    return this.departureApproxDelay;
  }

  @Override
  public boolean hasArrivalApproxDelay() {
    return this.arrivalApproxDelay;
  }

  @Override
  public int getArrivalDelayColor() {
    return this.arrivalDelayColor;
  }

  @Override
  public int getDepartureDelayColor() {
    return this.departureDelayColor;
  }

  /**
   * Returns the label built by createDelay during construction, or null when that side had no
   * usable icon.
   */
  @Override
  public IndexedTitle getGeneratedDelay(boolean departure) {
    return departure
       ? this.departureDelay
       : this.arrivalDelay;
  }

  /**
   * Picks the departure or arrival icon index and reads that icon from the common icon list. It
   * returns null when the index is missing, negative or past the end of the list, or when the icon
   * has no foreground colour or empty text.
   */
  public static IndexedTitle createDelay(boolean departure, HCIJourneyStop journeyStop, HCICommon common) {
    Integer idx = null;
    if (departure && journeyStop.getDIconRX() != null) {
      idx = journeyStop.getDIconRX();
    } else if (!departure && journeyStop.getAIconRX() != null) {
      idx = journeyStop.getAIconRX();
    }

    IndexedTitle result = null;
    if (idx != null && idx >= 0) {
      List<HCIIcon> icons = common.getIcoL();
      if (icons != null && icons.size() > idx) {
        HCIIcon ico = icons.get(idx);
        HCIColor fg = ico.getFg();
        String text = ico.getTxt();

        if (!(fg == null || TextUtils.isEmpty(text))) {
          // an alpha of 0 means fully opaque
          int argb = Color.argb(fg.getA() == 0 ? 255 : fg.getA(), fg.getR(), fg.getG(), fg.getB());
          result = new IndexedTitle(argb, text);
        }
      }
    }

    return result;
  }

  /**
   * Counts the location's own messages plus those appended by applyMessages.
   */
  @Override
  public int getMessageCount() {
    return messages.size();
  }

  @Override
  public ConnectionMessage getMessage(int index) {
    return messages.get(index);
  }

  @Override
  public Location getIndoorStart() {
    return this.indoorStart;
  }

  @Override
  public Location getIndoorTarget() {
    return this.indoorTarget;
  }

  @Override
  public JourneyPropertyList<Attribute> getAttributes() {
    return this.attributes;
  }

  @Override
  public boolean isAdditionalStop() {
    return this.additionalStop;
  }

  @Override
  public boolean isArrivalHideTime() {
    return this.arrivalHideTime;
  }

  @Override
  public boolean isDepartureHideTime() {
    return this.departureHideTime;
  }

  @Override
  public int getDepartureTimeZoneOffset() {
    return this.departureTzOffset;
  }

  @Override
  public int getArrivalTimeZoneOffset() {
    return this.arrivalTzOffset;
  }
}
