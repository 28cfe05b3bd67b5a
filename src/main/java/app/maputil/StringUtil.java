/*
 * Appends any object's string form to a string; a null object appends "null".
 */
package app.maputil;

public final class StringUtil
{
    public static String concat(String s, Object other)
    {
        return s + other;
    }
}
