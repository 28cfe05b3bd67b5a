package app.util;

import android.database.Cursor;

import java.util.Calendar;
import java.util.List;

import app.api.DateTime;

/**
 * Static helpers for server data: dates "yyyyMMdd", times "HHmmss" with an optional leading
 * two-digit day offset ("DDHHmmss"), durations, safe list lookups and cursor columns.
 */
public final class CursorColumns {

    private CursorColumns() {
    }

    // ---- list lookups ----

    /** The item at the index, or null when the list or index is null or the index is out of range. */
    public static <T> T getOrNull(List<? extends T> list, Integer index) {
        if (list == null || index == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getItemAt(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getByIndex(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findItem(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findProduct(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findRemark(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static int indexOrThrow(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }

    // ---- dates and times ----

    /** "yyyyMMdd" to a date at midnight. */
    public static DateTime parseDate(String date) {
        DateTime dt = new DateTime();
        dt.setMillis(0L);
        dt.setField(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
        dt.setField(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
        dt.setField(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6, 8)));
        return dt;
    }

    public static DateTime toDateTime(String date) {
        return parseDate(date);
    }

    /**
     * "HHmmss" or "DDHHmmss" to the hhmm form of DateTime.fromDateAndTime, where every day of
     * offset adds 2400: "01013000" gives 2530.
     */
    public static int parseTime(String time) {
        int length = time.length();
        int days = length > 6 ? Integer.parseInt(time.substring(0, length - 6)) : 0;
        int hours = Integer.parseInt(time.substring(length - 6, length - 4));
        int minutes = Integer.parseInt(time.substring(length - 4, length - 2));
        return days * 2400 + hours * 100 + minutes;
    }

    public static DateTime parseDateTime(String date, String time) {
        return DateTime.fromDateAndTime(parseDate(date).toDayNumber(), parseTime(time));
    }

    /**
     * "HHmmss" or "DDHHmmss" to the ddhhmm form of durations (ConnectionUtils.toMinutes):
     * "01013000" gives 10130. Seconds are dropped.
     */
    public static int parseDuration(String duration) {
        int length = duration.length();
        int days = length > 6 ? Integer.parseInt(duration.substring(0, length - 6)) : 0;
        int hours = Integer.parseInt(duration.substring(length - 6, length - 4));
        int minutes = Integer.parseInt(duration.substring(length - 4, length - 2));
        return days * 10000 + hours * 100 + minutes;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The date as "yyyyMMdd". */
    public static String toHciDate(DateTime dateTime) {
        return dateTime.getField(Calendar.YEAR) + twoDigits(dateTime.getField(Calendar.MONTH) + 1) + twoDigits(dateTime.getField(Calendar.DAY_OF_MONTH));
    }

    /** The time of day as "HHmmss". */
    public static String toHciTime(DateTime dateTime) {
        return twoDigits(dateTime.getField(Calendar.HOUR_OF_DAY)) + twoDigits(dateTime.getField(Calendar.MINUTE)) + twoDigits(dateTime.getField(Calendar.SECOND));
    }

    public static String formatDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String formatTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }

    public static String toDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String toTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }

    // ---- HCI results: messages, colours, errors, operation days ----

    /** A server colour as ARGB; a missing alpha counts as opaque, no colour is 0. */
    public static int parseColor(de.talnolor.hci.model.HCIColor color) {
        if (color == null) {
            return 0;
        }
        return android.graphics.Color.argb(color.getA() == 0 ? 255 : color.getA(), color.getR(), color.getG(), color.getB());
    }

    public static int toColor(de.talnolor.hci.model.HCIColor color) {
        return parseColor(color);
    }

    public static de.talnolor.hci.model.HCIIcon getIcon(List<de.talnolor.hci.model.HCIIcon> icons, Integer index) {
        return getOrNull(icons, index);
    }

    /** The foreground colour of the icon at the index (a delay colour), 0 without one. */
    public static int resolveIconColor(de.talnolor.hci.model.HCICommon common, Integer iconIndex) {
        de.talnolor.hci.model.HCIIcon icon = common != null ? getOrNull(common.getIcoL(), iconIndex) : null;
        return icon != null ? parseColor(icon.getFg()) : 0;
    }

    public static int getDelayColor(de.talnolor.hci.model.HCICommon common, Integer iconIndex) {
        return resolveIconColor(common, iconIndex);
    }

    /** The server's realtime mode for the app's; no mode leaves the server default. */
    public static de.talnolor.hci.model.HCIRealtimeMode getRtMode(de.talnolor.data.TalnolorDataTypes.RealtimeMode mode) {
        return mode == null ? null : de.talnolor.hci.model.HCIRealtimeMode.SERVER_DEFAULT;
    }

    public static de.talnolor.hci.model.HCIRealtimeMode toRtMode(de.talnolor.data.TalnolorDataTypes.RealtimeMode mode) {
        return getRtMode(mode);
    }

    public static de.talnolor.hci.model.HCIGeoRect toHciRect(de.talnolor.data.GeoRect rect) {
        if (rect == null) {
            return null;
        }
        de.talnolor.hci.model.HCIGeoRect hciRect = new de.talnolor.hci.model.HCIGeoRect();
        de.talnolor.hci.model.HCICoord lowerLeft = new de.talnolor.hci.model.HCICoord();
        lowerLeft.setX(rect.lowerLeft.getLongitudeE6());
        lowerLeft.setY(rect.lowerLeft.getLatitudeE6());
        de.talnolor.hci.model.HCICoord upperRight = new de.talnolor.hci.model.HCICoord();
        upperRight.setX(rect.upperRight.getLongitudeE6());
        upperRight.setY(rect.upperRight.getLatitudeE6());
        hciRect.setLlCrd(lowerLeft);
        hciRect.setUrCrd(upperRight);
        return hciRect;
    }

    /** The sort type of a server score name (e.g. "DT" for time, "TI" for duration); unknown names sort by time. */
    public static de.talnolor.data.TalnolorDataTypes.ConnectionSortType parseSortType(String type) {
        if ("TI".equals(type) || "DURATION".equals(type)) {
            return de.talnolor.data.TalnolorDataTypes.ConnectionSortType.DURATION;
        }
        if ("CF".equals(type) || "COMFORT".equals(type)) {
            return de.talnolor.data.TalnolorDataTypes.ConnectionSortType.COMFORT;
        }
        return de.talnolor.data.TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
    }

    /** The days a journey or connection runs: text and day bits, within the timetable period fpB..fpE. */
    public static app.api.RangeKey parseOperationDays(de.talnolor.hci.model.HCIServiceDays days, String fpB, String fpE) {
        if (days == null) {
            return null;
        }
        return new app.collections.ValidityPeriod(fpB != null ? parseDate(fpB) : null, fpE != null ? parseDate(fpE) : null,
                days.getSDaysB(), days.getSDaysR());
    }

    public static app.api.RangeKey createServiceDays(de.talnolor.hci.model.HCIServiceDays days, String fpB, String fpE) {
        return parseOperationDays(days, fpB, fpE);
    }

    public static app.api.RangeKey createOperationDays(de.talnolor.hci.model.HCIServiceDays days, String fpB, String fpE) {
        return parseOperationDays(days, fpB, fpE);
    }

    /** Where a search on trip started: the journey and its previous, current, next and final stop. */
    public static app.api.OperatorInfo createOperatorInfo(de.talnolor.hci.model.HCICommon common, de.talnolor.hci.model.HCISOTContext sot) {
        if (common == null || sot == null) {
            return null;
        }
        de.talnolor.data.TalnolorDataTypes.SotMode mode = de.talnolor.data.TalnolorDataTypes.SotMode.UNKNOWN;
        for (de.talnolor.data.TalnolorDataTypes.SotMode m : de.talnolor.data.TalnolorDataTypes.SotMode.values()) {
            if (m.name().equals(sot.getLocMode())) {
                mode = m;
            }
        }
        de.talnolor.hci.model.HCIProduct product = getOrNull(common.getProdL(), sot.getProdX());
        return new app.collections.SotInfo(mode, product != null ? product.getName() : null, locationName(common, sot.getPLocX()),
                locationName(common, sot.getCLocX()), locationName(common, sot.getNLocX()), locationName(common, sot.getFLocX()));
    }

    static String locationName(de.talnolor.hci.model.HCICommon common, Integer index) {
        de.talnolor.hci.model.HCILocation location = getOrNull(common.getLocL(), index);
        return location != null ? location.getName() : null;
    }

    /**
     * The app's error for a service error of the result: none for OK, a failed reconstruction for
     * H890, else the server error with its code as text and the server's text as detail.
     */
    public static de.talnolor.data.request.RequestError createRequestError(de.talnolor.hci.model.HCIResult result, de.talnolor.hci.model.HCIServiceError error) {
        // No error: null, as the result lists' getRequest() give it (WellaLinTask tests for null).
        if (error == null || error == de.talnolor.hci.model.HCIServiceError.OK) {
            return null;
        }
        de.talnolor.data.request.RequestError requestError = new de.talnolor.data.request.RequestError(
                error == de.talnolor.hci.model.HCIServiceError.H890 ? de.talnolor.data.request.RequestError.ErrorType.SOT_RECONSTRUCTION_FAILED
                        : de.talnolor.data.request.RequestError.ErrorType.CGI_FAIL, error.name());
        if (result != null && result.getSvcResL() != null) {
            for (de.talnolor.hci.model.HCIServiceResultFrame frame : result.getSvcResL()) {
                if (frame.getErr() == error && frame.getErrTxt() != null) {
                    requestError.detail = frame.getErrTxt();
                    break;
                }
            }
        }
        return requestError;
    }

    public static de.talnolor.data.request.RequestError toRequestError(de.talnolor.hci.model.HCIResult result, de.talnolor.hci.model.HCIServiceError error) {
        return createRequestError(result, error);
    }

    /**
     * One app message for a server message: a remark (code, text, priority), a HIM message (head,
     * text, priority) or a traffic message (name), with the server's tags (which message containers
     * show it). global marks messages of the whole result, source names what the message is about,
     * endIndex is the last item it applies to.
     */
    public static app.api.ConnectionMessage createMessage(de.talnolor.hci.model.HCIMessage message, de.talnolor.hci.model.HCICommon common,
            boolean global, String source, int endIndex) {
        app.api.ConnectionMessage converted = createUntaggedMessage(message, common, global, source, endIndex);
        if (converted instanceof app.collections.Message) {
            for (de.talnolor.hci.model.HCIMessageTagType tag : message.getTagL()) {
                ((app.collections.Message) converted).tags.add(String.valueOf(tag));
            }
        }
        return converted;
    }

    static app.api.ConnectionMessage createUntaggedMessage(de.talnolor.hci.model.HCIMessage message, de.talnolor.hci.model.HCICommon common,
            boolean global, String source, int endIndex) {
        if (message == null || common == null || message.getType() == null) {
            return null;
        }
        switch (message.getType()) {
            case REM: {
                de.talnolor.hci.model.HCIRemark remark = getOrNull(common.getRemL(), message.getRemX());
                if (remark == null) {
                    return null;
                }
                app.collections.Message.Builder builder = messageBuilder("REM", remark.getCode(), null, remark.getTxtN(),
                        remark.getPrio() != null ? remark.getPrio() : 0, global, source, endIndex);
                return builder.build();
            }
            case HIM: {
                de.talnolor.hci.model.HCIHimMessage him = getOrNull(common.getHimL(), message.getHimX());
                return him != null ? createMessage(him, common, global, source) : null;
            }
            case TRAF: {
                de.talnolor.hci.model.HCITrafficMessage traffic = getOrNull(common.getTrffMsgL(), message.getTrfMsgX());
                return traffic != null ? messageBuilder("TRAF", null, traffic.getName(), null, 0, global, source, endIndex).build() : null;
            }
            default:
                return null;
        }
    }

    public static app.api.ConnectionMessage createMessage(de.talnolor.hci.model.HCIHimMessage him, de.talnolor.hci.model.HCICommon common,
            boolean global, String source) {
        return messageBuilder("HIM", him.getHid(), him.getHead(), him.getText(), him.getPrio() != null ? him.getPrio() : 0, global, source, 0).build();
    }

    static app.collections.Message.Builder messageBuilder(String type, String id, String head, String text, int priority,
            boolean global, String source, int endIndex) {
        app.collections.Message.Builder builder = new app.collections.Message.Builder();
        builder.setIconName(type);
        builder.setId(id);
        builder.setUrl(head);
        builder.setText(text);
        builder.setPriority(priority);
        builder.setImportant(global);
        builder.setDetail(source);
        builder.message.visible = true;
        builder.message.displayLimit = endIndex;
        return builder;
    }

    public static void addMessages(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source, int endIndex) {
        if (messages == null) {
            return;
        }
        for (de.talnolor.hci.model.HCIMessage message : messages) {
            app.api.ConnectionMessage converted = createMessage(message, common, global, source, endIndex);
            if (converted != null) {
                out.add(converted);
            }
        }
    }

    public static void addMessages(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source) {
        addMessages(out, messages, common, global, source, 0);
    }

    /** The form with defaults: bit 16 of mask leaves the source out. */
    public static void addMessages(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source, int endIndex, int mask, Object unused) {
        addMessages(out, messages, common, global, (mask & 16) != 0 ? null : source, endIndex);
    }

    public static void addMessagesDefault(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source, int endIndex, int mask, Object unused) {
        addMessages(out, messages, common, global, source, endIndex, mask, unused);
    }

    public static void addMessagesWithOffset(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source, int endIndex) {
        addMessages(out, messages, common, global, source, endIndex);
    }

    public static void addStopMessages(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source, int endIndex) {
        addMessages(out, messages, common, global, source, endIndex);
    }

    public static void appendMessages(List<? super app.api.ConnectionMessage> out, List<de.talnolor.hci.model.HCIMessage> messages,
            de.talnolor.hci.model.HCICommon common, boolean global, String source) {
        addMessages(out, messages, common, global, source, 0);
    }

    /**
     * The price text of a connection section. Prices come with the connection's tariff result,
     * not with single sections, so a section has none (null).
     */
    public static String getSectionText(de.talnolor.hci.model.HCIConSection section, boolean shortText) {
        return null;
    }

    public static String formatSection(de.talnolor.hci.model.HCIConSection section, boolean shortText) {
        return getSectionText(section, shortText);
    }

    /**
     * Unpacks a GZIP-packed timetable file. Data that is not GZIP throws, and the caller
     * (BinaryTimetableReader) then reads the data as it is.
     */
    public static byte[] decode(byte[] data) throws java.io.IOException {
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
