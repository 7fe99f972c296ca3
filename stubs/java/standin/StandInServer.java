// Stand-in for api.dailymotion.com and the ad settings host: a small HTTPS server on this machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for api.dailymotion.com (video lists, video details and their thumbnails) and for the
 * ad settings host (https://adconfig.example/ads/settings.json): an HTTPS server on 127.0.0.1:443
 * whose answers are computed from the request and stubs/catalogue.json, stubs/ad_settings.json and
 * stubs/thumbnail.png. The JVM reaches it through stubs/hosts (-Djdk.net.hosts.file) and trusts it
 * through stubs/stand-in.jks (-Djavax.net.ssl.trustStore), which is also its key store. Remade with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500
 *     -dname CN=api.dailymotion.com -keystore stubs/stand-in.jks -storepass changeit -keypass changeit
 *     -ext SAN=dns:api.dailymotion.com,dns:adconfig.example,dns:thumbnails.example,dns:localhost
 *   keytool -exportcert -alias standin -keystore stubs/stand-in.jks -storepass changeit -file s.cer
 *   keytool -importcert -noprompt -alias standin-trusted -file s.cer -keystore stubs/stand-in.jks -storepass changeit
 */
public final class StandInServer {
    static final String THUMBNAILS = "https://thumbnails.example/thumbnails/";
    static final String VIDEO_PAGES = "https://www.dailymotion.com/video/";
    static boolean started;
    static File dir;
    static JsonArray videos;

    /** Starts the server once; a port already bound by another running stand-in counts as started. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        File keyStoreFile = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/stand-in.jks"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        dir = keyStoreFile.getAbsoluteFile().getParentFile();
        try (Reader reader = Files.newBufferedReader(new File(dir, "catalogue.json").toPath())) {
            videos = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("videos");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // The first provider's TLS. If that is the JDK's, its first engine sets up its tables now:
        // once Robolectric puts Conscrypt first, they would be made from Conscrypt's EC parameters,
        // which fail on some of the JDK's curves.
        ssl.createSSLEngine();
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            started = true;
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::answer);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        started = true;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/videos")) {
            // a channel that no catalogued video is in is unknown here: not found
            if (knownChannel(query.get("channel"))) {
                body = videos(query).toString().getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.startsWith("/video/")) {
            JsonObject video = find(path.substring("/video/".length()));
            // a listed video whose details the catalogue lacks is unknown here, as an unknown id
            if (video != null && video.has("views_total")) {
                // With no fields parameter, fields is empty and the answer is an empty object,
                // where the real API returns its default fields, id, title, channel and owner.
                body = detail(video, query.getOrDefault("fields", "")).toString().getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.startsWith("/thumbnails/") && path.endsWith(".png")
                && find(path.substring("/thumbnails/".length(), path.length() - 4)) != null) {
            // Every known id gets the same image, where the real thumbnail host serves each
            // video's own picture.
            body = Files.readAllBytes(new File(dir, "thumbnail.png").toPath());
            type = "image/png";
        } else if (path.equals("/ads/settings.json")) {
            body = Files.readAllBytes(new File(dir, "ad_settings.json").toPath());
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "{\"error\":{\"code\":404,\"message\":\"not found\"}}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One page of the videos matching the optional channel and language. */
    static JsonObject videos(Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        JsonArray matching = new JsonArray();
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            // Only channel and language filter here; other parameters such as sort or search are
            // ignored, unlike the real API.
            if (matches(video, "channel", query.get("channel")) && matches(video, "language", query.get("language"))) {
                matching.add(video);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, matching.size()); i++) {
            JsonObject video = matching.get(i).getAsJsonObject();
            JsonObject entry = new JsonObject();
            // Entries always carry these four keys, whatever fields the request names, where the
            // real API returns the fields asked for.
            for (String key : new String[]{"id", "title", "channel", "owner"}) {
                entry.add(key, video.get(key));
            }
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("total", matching.size());
        answer.addProperty("has_more", page * limit < matching.size());
        answer.addProperty("explicit", false);
        answer.add("list", list);
        return answer;
    }

    static boolean knownChannel(String channel) {
        for (JsonElement element : videos) {
            if (matches(element.getAsJsonObject(), "channel", channel)) {
                return true;
            }
        }
        return false;
    }

    static boolean matches(JsonObject video, String key, String wanted) {
        return wanted == null || (video.has(key) && video.get(key).getAsString().equals(wanted));
    }

    /** Only the named fields of one video. */
    static JsonObject detail(JsonObject video, String fields) {
        String id = video.get("id").getAsString();
        JsonObject answer = new JsonObject();
        for (String field : fields.split(",")) {
            if (field.equals("thumbnail_large_url")) {
                // The real field points at Dailymotion's own image host; here the URL is built
                // from the id, so the thumbnail branch in answer serves it.
                answer.addProperty(field, THUMBNAILS + id + ".png");
            } else if (field.equals("url")) {
                answer.addProperty(field, VIDEO_PAGES + id);
            } else if (video.has(field)) {
                answer.add(field, video.get(field));
            }
        }
        return answer;
    }

    static JsonObject find(String id) {
        for (JsonElement element : videos) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
