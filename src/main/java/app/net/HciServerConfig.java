package app.net;

import de.talnolor.app.MainConfig;

import app.loader.ServerUrls;

/**
 * The HCI server of the app's settings: URL_HCI_SERVER, with its documents at URL_HCI_DOCUMENT.
 */
public final class HciServerConfig {
    private HciServerConfig() {
    }

    public static ServerUrls getDefaultUrls() {
        return new ServerUrls(MainConfig.instance.properties.getString("URL_HCI_SERVER", null),
                MainConfig.instance.properties.getString("URL_HCI_DOCUMENT", null));
    }
}
