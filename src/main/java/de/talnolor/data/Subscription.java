/*
 * Base state for a subscription: status, selected weekdays, end date, pause limit, monitor flags,
 * subscribed channel ids, a sound flag and notification timings; subclasses supply id storage and
 * createCopy. copyTo moves the id and every field declared here into a target, building new lists,
 * an array copy and new DateTime objects rather than sharing the originals. addMonitorFlags,
 * removeMonitorFlags and areAllMonitorFlagsSet edit or test flags given as comma-separated text,
 * upper-casing it first. A null flag list means no flags.
 */
package de.talnolor.data;

import app.api.DateTime;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.journey.ErrorMessages;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public abstract class Subscription extends SubscriptionProperties {
    public static final Companion Companion = new Companion(null);
    private DateTime endDate;
    private List<String> monitorFlags;
    private boolean noSound;

    /**
     * notifyInitialDelay, notifyLeadTime and notifyDepartureWithoutRTMin all start at -1, and
     * copyTo copies them as they are.
     */
    private int notifyInitialDelay = -1;
    private int notifyLeadTime = -1;
    private DateTime pauseLimit;
    private String partDescription;
    private SubscriptionStatus status = SubscriptionStatus.NONE;
    /**
     * Seven entries, all false at the start; isRepetitionSet becomes true once any entry is true.
     */
    private boolean[] selectedWeekdays = new boolean[]{false, false, false, false, false, false, false};
    private List<String> subscribedChannelIds = new ArrayList<>();
    private int notifyDepartureWithoutRTMin = -1;

    public static String INTENT_EXTRA_SID = "sid";

    /**
     * Returns the same target it was given, after filling it from this subscription.
     */
    public Subscription copyTo(Subscription subscription) {
        subscription.setId(getId());
        subscription.status = this.status;
        boolean[] weekdays = this.selectedWeekdays;
        // The copy matters because getSelectedWeekdays hands out the array itself, so a shared
        // array would let edits on one subscription show in the other.
        boolean[] weekdaysCopy = Arrays.copyOf(weekdays, weekdays.length);
        Intrinsics.checkNotNullExpressionValue(weekdaysCopy, "java.util.Arrays.copyOf(this, size)");
        subscription.selectedWeekdays = weekdaysCopy;
        subscription.partDescription = this.partDescription;
        List monitorFlags = getMonitorFlags();
        subscription.monitorFlags = monitorFlags != null ? CollectionsKt.toList(monitorFlags) : null;
        DateTime endDate = this.endDate;
        subscription.endDate = endDate != null ? new DateTime(endDate) : null;
        // A new mutable list, so edits made through the target's getSubscribedChannelIds do not
        // reach this one.
        subscription.subscribedChannelIds = CollectionsKt.toMutableList(this.subscribedChannelIds);
        subscription.noSound = this.noSound;
        DateTime pauseLimit = this.pauseLimit;
        subscription.pauseLimit = pauseLimit != null ? new DateTime(pauseLimit) : null;
        subscription.notifyDepartureWithoutRTMin = this.notifyDepartureWithoutRTMin;
        subscription.notifyLeadTime = this.notifyLeadTime;
        subscription.notifyInitialDelay = this.notifyInitialDelay;
        return subscription;
    }

    public abstract Subscription createCopy();

    /**
     * Works on a copy of the current flags and assigns it back at the end; an empty string returns
     * first, so a null list stays null. Each piece that ErrorMessages.split yields from the
     * upper-cased text is appended once, keeping the existing order. For example, stored [A] with
     * pieces A, B, A gives [A, B].
     */
    public final void addMonitorFlags(String flags) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        if (flags.length() == 0) {
            return;
        }
        List<String> monitorFlags = getMonitorFlags();
        List copyOfList = monitorFlags != null ? CollectionsKt.toMutableList(monitorFlags) : new ArrayList();
        // Locale.ROOT makes the upper-casing the same under every default locale, so "i" always
        // becomes "I".
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ROOT");
        String upperCase = flags.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase(locale)");
        for (String flag : ErrorMessages.split(upperCase, ",")) {
            if (!copyOfList.contains(flag)) {
                Intrinsics.checkNotNullExpressionValue(flag, "flag");
                copyOfList.add(flag);
            }
        }
        this.monitorFlags = copyOfList;
    }

    /**
     * An empty string returns true even when no flags are stored; otherwise a null list returns
     * false. Every upper-cased piece must equal a stored entry exactly, so stored [A, B] with
     * "a,c" returns false at C.
     */
    public final boolean areAllMonitorFlagsSet(String flags) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        if (flags.length() == 0) {
            return true;
        }
        List<String> monitorFlags = getMonitorFlags();
        if (monitorFlags == null) {
            return false;
        }
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ROOT");
        String upperCase = flags.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase(locale)");
        for (String flag : ErrorMessages.split(upperCase, ",")) {
            int size = monitorFlags.size();
            boolean found = false;
            for (int i = 0; i < size; i++) {
                if (Intrinsics.areEqual(monitorFlags.get(i), flag)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public String getDestinationLocationName() {
        return null;
    }

    public final DateTime getEndDate() {
        return this.endDate;
    }

    public abstract String getId();

    /**
     * Builds a new list on each call, so changes to it never reach the stored flags; returns null
     * when no list is stored.
     */
    public final List<String> getMonitorFlags() {
        List<String> list = this.monitorFlags;
        if (list != null) {
            return CollectionsKt.toList(list);
        }
        return null;
    }

    public final boolean getNoSound() {
        return this.noSound;
    }

    public final int getNotifyDepartureWithoutRTMin() {
        return this.notifyDepartureWithoutRTMin;
    }

    public final int getNotifyInitialDelay() {
        return this.notifyInitialDelay;
    }

    public final int getNotifyLeadTime() {
        return this.notifyLeadTime;
    }

    public final String getPartDescription() {
        return this.partDescription;
    }

    public final DateTime getPauseLimit() {
        return this.pauseLimit;
    }

    /**
     * Returns the stored array itself, so writes into it change this subscription directly.
     */
    public final boolean[] getSelectedWeekdays() {
        return this.selectedWeekdays;
    }

    public final SubscriptionStatus getStatus() {
        return this.status;
    }

    public String getStartLocationName() {
        return null;
    }

    /**
     * Unlike getMonitorFlags, this returns the stored list itself.
     */
    public final List<String> getSubscribedChannelIds() {
        return this.subscribedChannelIds;
    }

    public final boolean isAnyMonitorFlagSet() {
        List monitorFlags = getMonitorFlags();
        return monitorFlags != null && !monitorFlags.isEmpty();
    }

    /**
     * Paused only while the pause limit's minute value is strictly greater than that of a newly
     * created DateTime; an equal value or a null limit counts as not paused.
     */
    public final boolean isPaused() {
        DateTime dateTime = this.pauseLimit;
        return dateTime != null && dateTime.getMinutes() > new DateTime().getMinutes();
    }

    public final boolean isRepetitionSet() {
        for (boolean selected : this.selectedWeekdays) {
            if (selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps, in their original order, the stored flags that match none of the upper-cased pieces,
     * and stores them as a Vector. If nothing remains, the list becomes null, so
     * isAnyMonitorFlagSet turns false. Empty input or no stored flags leaves everything as it is.
     * For example, [A, B, C] minus "b" gives [A, C].
     */
    public final void removeMonitorFlags(String flags) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        List<String> monitorFlags = getMonitorFlags();
        if (flags.length() == 0) {
            return;
        }
        if (monitorFlags == null) {
            return;
        }
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ROOT");
        String upperCase = flags.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase(locale)");
        String[] flagArray = ErrorMessages.split(upperCase, ",");
        Vector vector = new Vector();
        int size = monitorFlags.size();
        for (int i = 0; i < size; i++) {
            boolean found = false;
            for (String flag : flagArray) {
                if (Intrinsics.areEqual(monitorFlags.get(i), flag)) {
                    found = true;
                }
            }
            if (!found) {
                vector.add(monitorFlags.get(i));
            }
        }
        if (vector.size() == 0) {
            vector = null;
        }
        this.monitorFlags = vector;
    }

    public abstract void setId(String id);

    public final void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the list as given without upper-casing, so lower-case entries set here never match
     * the upper-cased input of the flag methods.
     */
    public final void setMonitorFlags(List<String> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public final void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public final void setNotifyDepartureWithoutRTMin(int notifyDepartureWithoutRTMin) {
        this.notifyDepartureWithoutRTMin = notifyDepartureWithoutRTMin;
    }

    public final void setNotifyInitialDelay(int notifyInitialDelay) {
        this.notifyInitialDelay = notifyInitialDelay;
    }

    public final void setNotifyLeadTime(int notifyLeadTime) {
        this.notifyLeadTime = notifyLeadTime;
    }

    public final void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public final void setPauseLimit(DateTime pauseLimit) {
        this.pauseLimit = pauseLimit;
    }

    /**
     * Stores the array without copying it or checking its length; isRepetitionSet scans whatever
     * length it has.
     */
    public final void setSelectedWeekdays(boolean[] selectedWeekdays) {
        Intrinsics.checkNotNullParameter(selectedWeekdays, "<set-?>");
        this.selectedWeekdays = selectedWeekdays;
    }

    public final void setStatus(SubscriptionStatus status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setSubscribedChannelIds(List<String> subscribedChannelIds) {
        Intrinsics.checkNotNullParameter(subscribedChannelIds, "<set-?>");
        this.subscribedChannelIds = subscribedChannelIds;
    }

    public enum SubscriptionStatus {
        NONE,
        INVALID,
        ACTIVE,
        MONITORING,
        END_OF_MONITORING,
        EXPIRED,
        DEACTIVATED_BY_USER,
        NOT_MATCHING,
        SNOOZED_TODAY
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
