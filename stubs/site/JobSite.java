package site;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the job site's server, which can't be had here. It answers, by path whatever the host,
 * the calls the app makes, each from what it holds: accounts with their unread chat counts, releases,
 * stored files (the splash logo, uploaded images, crash logs) and reported positions. A run or a test
 * adds to these; start() serves on loopback and points the JVM's HTTP proxy at it, so the app's own
 * URLs reach it unchanged. OkHttp's MockWebServer does the serving.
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
    /** Releases: versionCode to the file's name under /app/. */
    public final ConcurrentSkipListMap<Integer, String> releases = new ConcurrentSkipListMap<>();
    /** Reported positions, "user_name map_x map_y" each. */
    public final List<String> positions = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer server = new MockWebServer();

    /** Serves on a free loopback port and makes it the JVM's HTTP proxy. */
    public static JobSite start() throws IOException {
        JobSite site = new JobSite();
        site.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return site.answer(request);
            }
        });
        site.server.start(InetAddress.getLoopbackAddress(), 0);
        site.useAsProxy();
        return site;
    }

    /** Points the JVM's HTTP proxy at this site. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public Account addAccount(String name, String pass, String type, String id) {
        Account account = new Account(pass, type, id);
        accounts.put(name, account);
        return account;
    }

    /** Holds a release: ver.json names the newest one, and its file is served under /app/. */
    public void addRelease(int verCode, String apkName, byte[] apk) {
        files.put("/app/" + apkName, apk);
        releases.put(verCode, apkName);
    }

    private MockResponse answer(RecordedRequest request) {
        URI uri = URI.create(request.getRequestLine().split(" ")[1]); // the whole URL, as sent to a proxy
        Map<String, String> params = params(uri.getRawQuery());
        byte[] body = request.getBody().readByteArray();
        String path = uri.getPath();
        switch (path) {
            case "/ajax/rc_app_userlogin.asp": {
                params.putAll(params(new String(body, StandardCharsets.UTF_8))); // the account is posted as a form
                Account account = account(params.get("user_name"), params.get("user_pass"));
                boolean ok = account != null && account.type.equals(params.get("user_leibie"));
                MockResponse response = text(String.valueOf(ok));
                return ok ? response.addHeader("Set-Cookie", "ASPSESSIONID=" + UUID.randomUUID() + "; path=/") : response;
            }
            case "/ajax/weiliao_num_ajax.asp": {
                params.putAll(params(new String(body, StandardCharsets.UTF_8)));
                Account account = account(params.get("loginname"), params.get("loginpass"));
                boolean ok = account != null && account.type.equals(params.get("loginType")) && account.id.equals(params.get("loginID"));
                return text(String.valueOf(ok ? account.unread : 0));
            }
            case "/app/ver.json": {
                Map.Entry<Integer, String> newest = releases.lastEntry();
                return text(newest == null ? "[]"
                        : "[{\"verCode\":\"" + newest.getKey() + "\",\"apkname\":\"" + newest.getValue() + "\"}]");
            }
            case "/inc/uplogtest.asp":
                return text(String.valueOf(files.containsKey("/buglog/" + params.get("imgname") + ".txt")));
            case "/inc/uplog.asp": {
                String where = "/buglog/" + params.get("imgname") + "_" + params.get("bb") + ".txt";
                files.put(where, body);
                return text(where);
            }
            case "/inc/upimg.asp": {
                String where = "/upimg/" + params.get("imgname");
                files.put(where, body);
                return text(where);
            }
            case "/dingwei.asp": {
                boolean ok = account(params.get("user_name"), params.get("user_pass")) != null;
                if (ok) {
                    positions.add(params.get("user_name") + " " + params.get("map_x") + " " + params.get("map_y"));
                }
                return text(String.valueOf(ok));
            }
            default:
                byte[] file = files.get(path);
                return file == null ? text("not found").setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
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

    private static MockResponse text(String text) {
        return new MockResponse().setBody(text);
    }
}
