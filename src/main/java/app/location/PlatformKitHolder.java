/*
 * Creates a single PlatformKit during class initialization by reflectively instantiating
 * PlatformKitImpl, and exposes it as a constant.
 */
package app.location;

import kotlin.jvm.internal.Intrinsics;

import de.talnolor.platform.PlatformKit;
import de.talnolor.platform.PlatformKitImpl;

/**
 * Provides a PlatformKit instance.
 */
public final class PlatformKitHolder {
    public static final PlatformKit platform;

    static {
        // Any failure, including checked reflection exceptions, is rethrown unchanged through
        // sneakyThrow. Thrown from a static initializer, a non-Error surfaces as
        // ExceptionInInitializerError, and the class cannot be used afterwards.
        try {
            Class<? extends PlatformKit> subclass = PlatformKitImpl.class.asSubclass(PlatformKit.class);
            Object newInstance = subclass.newInstance();
            Intrinsics.checkNotNullExpressionValue(newInstance, "Class.forName(\"de.talnolor.\u2026.java)\n    .newInstance()");
            platform = (PlatformKit) newInstance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
