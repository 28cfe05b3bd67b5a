/*
 * Builds a server request whose host, document path and parameters all come from app config keys
 * under one prefix. Values are read from VAL_0, VAL_1 and so on, stopping at the first missing
 * index, and each is sent under the name stored at KEY_ with the same index.
 */
package app.loader;

import android.content.Context;

import de.talnolor.app.MainConfig;

public class ServerConfig extends ServerRequest {
    public String prefix;

    public ServerConfig(Context context, String prefix, String attachement) {
        super(MainConfig.AppConfig.getString(prefix + "SERVER"), MainConfig.AppConfig.getString(prefix + "DOCUMENT") + attachement);
        this.prefix = prefix;
        setup(context);
        int index = 0;
        while (MainConfig.AppConfig.hasSetting(this.prefix + "VAL_" + index)) {
            putKeyValue("" + index, MainConfig.AppConfig.getString(this.prefix + "VAL_" + index));
            index++;
        }
    }

    public void putKeyValue(String key, String value) {
        addParameter(MainConfig.AppConfig.getString(this.prefix + "KEY_" + key), value);
    }
}
