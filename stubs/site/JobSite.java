package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the job site's server, which can't be had here. It answers, by path whatever the host,
 * the calls the app makes, each from what it holds: accounts with their unread chat counts, releases,
 * stored files (the splash logo, uploaded images, crash logs) and reported positions. A run or a test
 * adds to these; start() serves on loopback and points the JVM's HTTP proxy at it, so the app's own
 * URLs reach it unchanged.
 */
public class JobSite {
    /** An account: password, type (rc personal, qy company), id and unread chat messages. */
    public static class Account {
        public final String pass, type, id;
        public volatile int unread;

        Account(String pass, String type, String id) {
            this.pass = pass;
            this.type = type;
            this.id = id;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Stored files by path: what the site serves back, and what uploads add. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Reported positions, "user_name map_x map_y" each. */
    public final List<String> positions = new ArrayList<>();
    private int newestVerCode;
    private String newestApk;
    private final HttpServer server;

    private JobSite(HttpServer server) {
        this.server = server;
    }

    /** Serves on a free loopback port and makes it the JVM's HTTP proxy. */
    public static JobSite start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        JobSite site = new JobSite(server);
        server.createContext("/", site::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return site;
    }

    public Account addAccount(String name, String pass, String type, String id) {
        Account account = new Account(pass, type, id);
        accounts.put(name, account);
        return account;
    }

    /** Holds a release: ver.json names the newest one, and its file is served under /app/. */
    public synchronized void addRelease(int verCode, String apkName, byte[] apk) {
        files.put("/app/" + apkName, apk);
        if (verCode > newestVerCode) {
            newestVerCode = verCode;
            newestApk = apkName;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = params(uri.getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String path = uri.getPath();
        switch (path) {
            case "/ajax/rc_app_userlogin.asp": {
                if (params.isEmpty()) { // Welcome posts the fields as a form, Main and MainShow as a query
                    params = params(new String(body, StandardCharsets.UTF_8));
                }
                Account account = account(params.get("user_name"), params.get("user_pass"));
                boolean ok = account != null && account.type.equals(params.get("user_leibie"));
                if (ok) {
                    exchange.getResponseHeaders().add("Set-Cookie", "ASPSESSIONID=" + UUID.randomUUID() + "; path=/");
                }
                send(exchange, 200, String.valueOf(ok));
                return;
            }
            case "/ajax/weiliao_num_ajax.asp": {
                Account account = account(params.get("loginname"), params.get("loginpass"));
                boolean ok = account != null && account.type.equals(params.get("loginType")) && account.id.equals(params.get("loginID"));
                send(exchange, 200, String.valueOf(ok ? account.unread : 0));
                return;
            }
            case "/app/ver.json":
                synchronized (this) {
                    send(exchange, 200, newestApk == null ? "[]"
                            : "[{\"verCode\":\"" + newestVerCode + "\",\"apkname\":\"" + newestApk + "\"}]");
                }
                return;
            case "/inc/uplogtest.asp":
                send(exchange, 200, String.valueOf(files.containsKey("/buglog/" + params.get("imgname") + ".txt")));
                return;
            case "/inc/uplog.asp": {
                String where = "/buglog/" + params.get("imgname") + "_" + params.get("bb") + ".txt";
                files.put(where, body);
                send(exchange, 200, where);
                return;
            }
            case "/inc/upimg.asp": {
                String where = "/upimg/" + params.get("imgname");
                files.put(where, body);
                String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "http://" + host + where);
                return;
            }
            case "/dingwei.asp": {
                boolean ok = account(params.get("user_name"), params.get("user_pass")) != null;
                if (ok) {
                    synchronized (positions) {
                        positions.add(params.get("user_name") + " " + params.get("map_x") + " " + params.get("map_y"));
                    }
                }
                send(exchange, 200, String.valueOf(ok));
                return;
            }
            default:
                byte[] file = files.get(path);
                if (file == null) {
                    send(exchange, 404, "not found");
                } else {
                    exchange.sendResponseHeaders(200, file.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                }
        }
    }

    private Account account(String name, String pass) {
        Account account = name == null ? null : accounts.get(name);
        return account != null && account.pass.equals(pass) ? account : null;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
