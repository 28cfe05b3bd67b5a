/*
 * Push subscriptions that follow one fixed connection together with the journey request it came
 * from. Departure and arrival names come from the connection's stops, and all timetable validity
 * values come from its operation days. The request's time is the start date. createCopy builds a
 * new instance, carries over the navigation flag and both checksums, then calls copyTo.
 */
package de.talnolor.data

import app.api.Connection
import app.api.DateTime
import app.api.RequestParamsHolder
import app.api.TimetableValidity
import app.connectionservice.JourneyRequest

data class ConnectionPushAbo(var connection: Connection, override var reqParams: JourneyRequest) : PushAbo(), RequestParamsHolder, TimetableValidity {

    var isNavigationAbo: Boolean = false
    override var id = ""

    /**
     * Read only once, when the object is constructed. Assigning a different connection later
     * leaves both checksums at their old values.
     */
    var checksum : String? = connection.messageText

    var checksumAnyDay : String? = connection.note

    override val startLocationName: String
        get() = connection.departureStop.location.name

    override val destinationLocationName : String
        get() = connection.arrivalStop.location.name

    override fun createCopy(): PushAbo {
        // The new copy gets the same connection object and a JourneyRequest built from reqParams.
        val copy = ConnectionPushAbo(connection, JourneyRequest(reqParams))

        copy.isNavigationAbo = isNavigationAbo
        copy.checksum = checksum
        copy.checksumAnyDay = checksumAnyDay

        copyTo(copy)
        return copy
    }

    override val aboStartDate: DateTime?
        get() = reqParams.requestTime

    override val timetableBegin: DateTime
        get() = connection.operationDays.begin

    override val timetableEnd: DateTime
        get() = connection.operationDays.end

    override val operationDaysText: String
        get() = connection.operationDays.name

    override val selectableWeekdaysBitfield: String
        get() = connection.operationDays.id

    /**
     * Derived from this object's own timetable properties, so it follows the connection's
     * operation days.
     */
    override val countAtWeekdays: IntArray
        get() = TimetableValidity.WeekdayCounter.countAtWeekdays(this)

}
