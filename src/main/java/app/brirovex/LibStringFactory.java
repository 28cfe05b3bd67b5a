/*
 * Static helper that constructs an HLibString from a string, passing -2.
 */
package app.brirovex;

import de.talnolor.jni.HLibString;

public class LibStringFactory {

    public static HLibString createLibString(String string) {
        new HLibString(string, -2);
        throw null;
    }

}
