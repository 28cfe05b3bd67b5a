/*
 * Groups the client identity, language, version and screen bounds into one value object whose
 * fields are set once in the constructor and never reassigned.
 */
package app.format;

import android.graphics.Rect;

/**
 * The client fields of the HCI request header. screenSize may be null.
 */
public class ClientInfo {
    public final String id;
    public final String name;
    public final String userAgent;
    public final String clientLanguage;
    public final String clientVersion;
    /**
     * Screen bounds as an Android Rect; the reference is final, but the Rect's own fields can
     * still change.
     */
    public final Rect screenSize;

    public ClientInfo(String id, String name, String userAgent, String clientLanguage, String clientVersion, Rect screenSize) {
        this.id = id;
        this.name = name;
        this.userAgent = userAgent;
        this.clientLanguage = clientLanguage;
        this.clientVersion = clientVersion;
        this.screenSize = screenSize;
    }
}
