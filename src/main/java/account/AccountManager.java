package account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import auth.AccountException;
import de.talnolor.app.MainConfig;

/**
 * The user's account at the sign-in service (config key ACCOUNT_SERVER_URL). login posts the
 * user name and password to &lt;url&gt;login and keeps the session token it gets (SharedPreferences
 * "account"); logout drops the token and, when asked to, ends the session at &lt;url&gt;logout.
 * The service answers JSON {"status": n, "token": "..."}; status 0 is success.
 */
public final class AccountManager {

    public static boolean initialized;
    public static String serverUrl;
    public static SharedPreferences preferences;

    private AccountManager() {
    }

    public static synchronized void init(Context context) throws AccountException {
        String url = MainConfig.instance.properties.get("ACCOUNT_SERVER_URL", "http://localhost:8091/account/");
        if (url.isEmpty()) {
            throw new AccountException("no account server configured");
        }
        serverUrl = url.endsWith("/") ? url : url + "/";
        preferences = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        initialized = true;
    }

    /**
     * @return the service's status: 0 logged in (the token is kept), any other value refused
     */
    public static int login(String username, String password) throws AccountException {
        JSONObject result = post("login", "username=" + encode(username) + "&password=" + encode(password));
        int status = result.optInt("status", -1);
        if (status == 0) {
            preferences.edit().putString("token", result.optString("token")).putString("username", username).apply();
        }
        return status;
    }

    /**
     * Drops the stored session; with endRemoteSession the service is told first (a failure there
     * still logs out locally, then throws).
     */
    public static void logout(boolean endRemoteSession) throws AccountException {
        String token = preferences.getString("token", null);
        preferences.edit().remove("token").remove("username").apply();
        if (endRemoteSession && token != null) {
            post("logout", "token=" + encode(token));
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject post(String path, String form) throws AccountException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new AccountException("account server answered " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buf = new byte[1024];
                for (int n; (n = stream.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new AccountException("account server not reachable", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
