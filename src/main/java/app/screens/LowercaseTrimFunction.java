/*
 * Kotlin one-argument function that normalizes a string: it lowercases it under Locale.ROOT and
 * trims the surrounding whitespace. Callers share the single INSTANCE.
 */
package app.screens;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Locale;

public final class LowercaseTrimFunction extends Lambda implements Function1 {
    public static final LowercaseTrimFunction INSTANCE = new LowercaseTrimFunction();

    public LowercaseTrimFunction() {
        // Arity 1 declares this lambda takes one argument.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        String it = (String) value;
        // Locale.ROOT keeps the lowercasing independent of the device language. For example, "
        // Berlin Hbf " becomes "berlin hbf".
        Locale locale = Locale.ROOT;
        String lowerCase = it.toLowerCase(locale);
        return StringsKt.trim(lowerCase).toString();
    }
}
