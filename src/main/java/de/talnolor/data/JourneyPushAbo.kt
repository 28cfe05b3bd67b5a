/*
 * A push subscription for one specific journey. Its names, start date and copy data come from
 * stored departure and arrival fields, not from the journey. Timetable validity reads only the
 * first entry of the journey's operation days; every one of those properties returns null when
 * that list is empty. createCopy keeps the same journey object and relies on the overridden copyTo
 * for the stored fields.
 */
package de.talnolor.data

import app.api.DateTime
import app.api.TimetableValidity

data class JourneyPushAbo(var journey: Journey) : PushAbo(), TimetableValidity {

    override var id = ""

    var journeyId: String? = null

    var journeyDepartureLocation: Location? = null

    var journeyArrivalLocation: Location? = null

    var journeyDepartureTime: DateTime? = null

    var journeyArrivalTime: DateTime? = null

    override fun copyTo(target: PushAbo): PushAbo {
        // The target must be a JourneyPushAbo, or the cast throws ClassCastException. The journey
        // fields are set before the base class copy runs.
        val copy = target as JourneyPushAbo

        copy.journeyId = journeyId
        copy.journeyDepartureLocation = journeyDepartureLocation
        copy.journeyArrivalLocation = journeyArrivalLocation
        copy.journeyDepartureTime = journeyDepartureTime
        copy.journeyArrivalTime = journeyArrivalTime

        super.copyTo(copy)
        return copy
    }

    /**
     * This is null until journeyDepartureLocation has been set, even though journey is always
     * present.
     */
    override val startLocationName: String?
        get() = journeyDepartureLocation?.name


    override val destinationLocationName: String?
        get() = journeyArrivalLocation?.name

    override fun createCopy(): PushAbo {
        val copy = JourneyPushAbo(journey)
        copyTo(copy)
        return copy
    }

    override val aboStartDate: DateTime?
        get() = journeyDepartureTime

    override val timetableBegin: DateTime?
        get() {
            val opDays = journey.allStops.operationDays
            // Only index 0 is used, so any further operation-day entries are ignored.
            return if (opDays.size() == 0) {
                null
            } else {
                opDays[0].item.begin
            }
        }

    override val timetableEnd: DateTime?
        get() {
            val opDays = journey.allStops.operationDays
            return if (opDays.size() == 0) {
                null
            } else {
                opDays[0].item.end
            }
        }

    override val operationDaysText: String?
        get() {
            val opDays = journey.allStops.operationDays
            return if (opDays.size() == 0) {
                null
            } else {
                opDays[0].item.name
            }
        }

    override val selectableWeekdaysBitfield: String?
        get() {
            val opDays = journey.allStops.operationDays
            return if (opDays.size() == 0) {
                null
            } else {
                opDays[0].item.id
            }
        }

    /**
     * Computed from this object's timetable properties, which may be null when the journey has no
     * operation days.
     */
    override val countAtWeekdays: IntArray
        get() = TimetableValidity.WeekdayCounter.countAtWeekdays(this)
}
