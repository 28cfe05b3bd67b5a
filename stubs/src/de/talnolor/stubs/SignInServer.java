package de.talnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN of the account sign-in service (development and test tool, not part of the app; JDK
 * only). The app's account.AccountManager posts forms to it:
 *   POST /account/login   username=..&password=..  -> {"status":0,"token":"..."} or {"status":1}
 *   POST /account/logout  token=..                  -> {"status":0} (1 for an unknown token)
 * Accounts are "user:password" lines of a text file (stubs/accounts.txt by default) or given in
 * code; sessions live in memory.
 *
 * Run:    java stubs/src/de/talnolor/stubs/SignInServer.java 8091 [accounts.txt]
 *         and set the app's config ACCOUNT_SERVER_URL=http://localhost:8091/account/
 * Tests:  SignInServer.start(0, accounts) (0 = a free port; getPort() tells which one).
 */
public class SignInServer {

    final Map<String, String> accounts = new HashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    HttpServer http;

    public static SignInServer start(int port, Map<String, String> accounts) throws IOException {
        SignInServer server = new SignInServer();
        server.accounts.putAll(accounts);
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/account/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The user names with an open session. */
    public synchronized java.util.Collection<String> loggedInUsers() {
        return new java.util.ArrayList<>(sessions.values());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String answer;
        int code = 200;
        if (!"POST".equals(ex.getRequestMethod())) {
            code = 405;
            answer = "{\"status\":2}";
        } else if (path.equals("/account/login")) {
            String user = form.get("username");
            String password = form.get("password");
            if (user != null && password != null && password.equals(accounts.get(user))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                answer = "{\"status\":0,\"token\":\"" + token + "\"}";
            } else {
                answer = "{\"status\":1}";
            }
        } else if (path.equals("/account/logout")) {
            answer = sessions.remove(String.valueOf(form.get("token"))) != null ? "{\"status\":0}" : "{\"status\":1}";
        } else {
            code = 404;
            answer = "{\"status\":2}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        File file = new File(args.length > 1 ? args[1] : "stubs/accounts.txt");
        Map<String, String> accounts = new HashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            if (colon > 0 && !line.startsWith("#")) {
                accounts.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        SignInServer server = start(port, accounts);
        System.out.println("sign-in stand-in on http://localhost:" + server.getPort() + "/account/");
    }
}
