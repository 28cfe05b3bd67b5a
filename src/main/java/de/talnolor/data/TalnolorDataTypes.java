/*
 * Gathers the data model's enumerations as nested enums in one holder class that cannot be
 * instantiated; some of them have no constants or just one.
 */
package de.talnolor.data;

/**
 * The enumerations of the data model, one nested enum per kind.
 */
public final class TalnolorDataTypes {

    /**
     * Private, so the holder is never instantiated and only its nested enums are used.
     */
    private TalnolorDataTypes() {
    }

    public enum Alternatives {
        NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE
    }

    public enum ChangeRating {
        NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE
    }

    public enum ConnectionChecksumType {
        NORMAL, ANYDAY, NOTRAINNAME
    }

    public enum ConnectionErrorType {
        OK, WARN, EXPIRED
    }

    public enum ConnectionGisType {
        UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR, PARKRIDE
    }

    public enum ConnectionSortType {
        TIME_AUTO, DURATION, COMFORT
    }

    /**
     * Has no constants, so a GisOrientation reference can only ever be null.
     */
    public enum GisOrientation {
    }

    public enum IVGisType {
        UNKNOWN, WALK, TRANSFER, BIKE, CAR, TAXI, PARKRIDE, KISSRIDE, DEVIATION, TETA, CHECKIN, CHECKOUT
    }

    public enum LineStyle {
        NONE, SOLID, DOTTED
    }

    public enum LocationViewMode {
        NI
    }

    public enum MapHintType {
        BACKGROUND_TASK, LOADING_INDICATOR
    }

    /**
     * Empty like GisOrientation, so no MessageStyleType value exists.
     */
    public enum MessageStyleType {
    }

    /**
     * Status codes of the network layer; value() is the numeric code.
     */
    public enum NetworkStatuscodes {
        /**
         * The lone semicolon ends an empty constant list so that the enum body can still declare
         * value().
         */
        ;

        /**
         * Returns the declaration position as the numeric code, so inserting or reordering
         * constants would change the codes of the ones after them.
         */
        public int value() {
            return ordinal();
        }
    }

    public enum ProblemState {
        NOINFO, INTIME, TOOLATE, CANCEL
    }

    public enum RealtimeMode {
        DEFAULT
    }

    public enum ReservationState {
        UNKNOWN, CLASS_1, CLASS_2, CLASS_ALL
    }

    public enum RevitalisationState {
        UPDATED
    }

    public enum SearchMode {
        ONLINE_PREFERRED
    }

    public enum SotMode {
        UNKNOWN, IN_TRAIN, AT_PASSED_STOP, AT_CHANGE_STOP, AT_DESTINATION
    }

    public enum SubscriptionState {
        NO, YES, PARTIAL
    }

    public enum TicketingLibraryType {
        EOS
    }

    public enum ZugPosMode {
        CALC, CALC_ONLY, CALC_REPORT, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY,
        REPORT_ONLY_WITH_STOPS
    }
}
