/*
 * Kotlin function that copies its argument through a copy constructor: kind 0 (requestCopier)
 * copies a JourneyRequest and any other kind (stateCopier) a RequestConfig; an argument of the
 * wrong type fails with ClassCastException.
 */
package app.connection.details;

import app.connectionservice.JourneyRequest;
import app.request2.RequestConfig;

public final class CopyMapper implements kotlin.jvm.functions.Function1 {

    public static final CopyMapper requestCopier = new CopyMapper(0);
    public static final CopyMapper stateCopier = new CopyMapper(1);

    public final int kind;

    public CopyMapper(int i) {
        kind = i;
    }

    @Override
    public final Object invoke(Object it) {
        switch (kind) {
            case 0:
                return new JourneyRequest((JourneyRequest) it);
            default:
                return new RequestConfig((RequestConfig) it);
        }
    }
}
