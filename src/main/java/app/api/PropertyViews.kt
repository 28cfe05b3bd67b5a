package app.api

import app.connectionservice.JourneyRequest

// Kotlin property views of the Java interfaces RequestParamsHolder and TimetableValidity (which
// extend them), so Kotlin classes can implement those interfaces with properties.

interface RequestParamsProperty {
    val reqParams: JourneyRequest
}

interface TimetableValidityProperties {
    val operationDaysText: String?
    val timetableBegin: DateTime?
    val timetableEnd: DateTime?
    val aboStartDate: DateTime?
    val selectableWeekdaysBitfield: String?
    val countAtWeekdays: IntArray
}
