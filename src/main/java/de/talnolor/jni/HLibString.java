package de.talnolor.jni;

/**
 * A text handed to the offline timetable library, with its encoding code (-2: the default
 * encoding of the library).
 */
public class HLibString {

    public final String text;
    public final int encoding;

    public HLibString(String text, int encoding) {
        this.text = text;
        this.encoding = encoding;
    }
}
