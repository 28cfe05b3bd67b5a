/*
 * A push subscription for a time window defined entirely by its journey request. The window starts
 * at the request time and lasts period minutes. setIntervalBegin and setIntervalEnd move one edge
 * of the window, keep the other edge's time of day, and clamp the length. The request must have a
 * request time before any of the window members are used; otherwise `!!` throws.
 */
package de.talnolor.data

import app.api.DateTime
import app.api.RequestParamsHolder
import app.connectionservice.JourneyRequest
import java.util.Calendar

data class IntervalPushAbo(override var reqParams: JourneyRequest) : PushAbo(), RequestParamsHolder {
    override var id = ""

    override fun createCopy(): PushAbo {
        val copy = IntervalPushAbo(JourneyRequest(reqParams))
        copyTo(copy)
        return copy
    }

    override val startLocationName: String
        get() = reqParams.startLocation.name

    override val destinationLocationName: String
        get() = reqParams.target.name

    val aboDate: DateTime?
        get() = reqParams.requestTime

    val intervalBegin: DateTime
        get() = reqParams.requestTime!!

    val intervalEnd: DateTime
        get() {
            // Example: a request time of 08:00 with a period of 120 gives an end of 10:00.
            val intervalEnd = DateTime(reqParams.requestTime!!.minutes + reqParams.period)
            return intervalEnd
        }

    fun setIntervalBegin(begin: DateTime, timetableMaxDuration: Int, interval: Int) {
        // The end is computed before the request time is overwritten, because afterwards it could
        // no longer be derived.
        var oldIntervalEnd = DateTime(reqParams.requestTime!!.minutes + reqParams.period)

        reqParams.setRequestTimeChecked(begin, false)
        // take over the date of begin
        oldIntervalEnd.setField(Calendar.YEAR, begin.getField(Calendar.YEAR))
        oldIntervalEnd.setField(Calendar.MONTH, begin.getField(Calendar.MONTH))
        oldIntervalEnd.setField(Calendar.DAY_OF_MONTH, begin.getField(Calendar.DAY_OF_MONTH))
        // Example: the old end is 01:00 and the new begin is 23:00 on the same date. The end falls
        // before the begin, so it moves to the next day, and the span becomes 120 minutes.
        if (oldIntervalEnd.minutes < begin.minutes) {
            // Wrap error. Add one day;
            oldIntervalEnd = DateTime(oldIntervalEnd.minutes + 24 * 60)
        }

        // The maximum is tested first, so the period always ends up between interval and
        // timetableMaxDuration. Example: a begin of 09:30 with an old end of 10:00 and an interval
        // of 60 gives a period of 60.
        if (oldIntervalEnd.minutes - begin.minutes > timetableMaxDuration) {
            reqParams.period = timetableMaxDuration
        } else if (oldIntervalEnd.minutes - begin.minutes < interval) {
            reqParams.period = interval
        } else {
            reqParams.period = oldIntervalEnd.minutes - begin.minutes
        }

    }

    fun setIntervalEnd(end: DateTime, timetableMaxDuration: Int, interval: Int) {
        // Starts from the current request time, so the old begin's time of day is kept, and then
        // takes on the date of end.
        var oldIntervalEnd = DateTime(reqParams.requestTime)
        // take over the date of end
        oldIntervalEnd.setField(Calendar.YEAR, end.getField(Calendar.YEAR))
        oldIntervalEnd.setField(Calendar.MONTH, end.getField(Calendar.MONTH))
        oldIntervalEnd.setField(Calendar.DAY_OF_MONTH, end.getField(Calendar.DAY_OF_MONTH))
        // Example: a begin of 08:00 with an end of 07:00 on the same date. The begin moves to
        // 08:00 on the previous day, which gives 1380 minutes.
        if (end.minutes < oldIntervalEnd.minutes) {
            // Wrap error. Subtract one day;
            oldIntervalEnd = DateTime(oldIntervalEnd.minutes - 24 * 60)
        }

        if (end.minutes - oldIntervalEnd.minutes > timetableMaxDuration) {
            reqParams.period = timetableMaxDuration
        } else if (end.minutes - oldIntervalEnd.minutes < interval) {
            reqParams.period = interval
        } else {
            reqParams.period = end.minutes - oldIntervalEnd.minutes
        }

        // The begin is recalculated from end and the clamped period, so clamping moves the begin
        // while the chosen end stays fixed. In the example above, a maximum of 720 moves the begin
        // to 19:00 on the previous day.
        reqParams.setRequestTimeChecked(DateTime(end.minutes - reqParams.period), false)
    }


    fun setRequestParams(reqParams: JourneyRequest) {
        // This changes the object that was passed in before storing it.
        reqParams.pageSize = 2
        this.reqParams = reqParams
    }
}
