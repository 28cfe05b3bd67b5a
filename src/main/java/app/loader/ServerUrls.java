package app.loader;

/**
 * The HCI server URL requests are posted to, and the URL of its documents.
 */
public class ServerUrls {
    public final String serverUrl;
    public final String documentUrl;

    public ServerUrls(String serverUrl, String documentUrl) {
        this.serverUrl = serverUrl;
        this.documentUrl = documentUrl;
    }
}
