package de.talnolor.data;

/**
 * How a connection is shared. ShareHelper picks the text format by ordinal: 0 short text only,
 * 1 long title and text (mail), 2 compact title and text (calendar entry).
 */
public enum ShareType {
    TEXT, MAIL, CALENDAR
}
