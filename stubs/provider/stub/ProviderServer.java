/*
 * Stand-in for the IPTV provider (an Xtream-style player_api.php server), which can't be had
 * here. It serves a catalogue file on a port, both given as arguments:
 *   the six list actions (get_live_categories, get_live_streams, get_vod_categories,
 *   get_vod_streams, get_series_categories, get_series) answer the catalogue's lists;
 *   get_vod_info (vod_id) answers the movie's "info" and its "movie_data";
 *   get_series_info (series_id) answers the series' "info" and, when it has any, its "episodes"
 *   keyed by season number.
 * Parameters come from the query string or a POSTed form. username and password must match the
 * catalogue's "account", else it answers 401. See README.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderServer {
    private final JSONObject catalogue;
    private final HttpServer server;

    /** Starts serving at once; port 0 takes a free port. */
    public ProviderServer(String cataloguePath, int port) throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/player_api.php", this::handle);
        server.start();
    }

    /** The address that Constants.ServerName takes to point at this server. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(readAll(exchange.getRequestBody())));
        int status;
        String body;
        try {
            JSONObject account = catalogue.getJSONObject("account");
            if (!account.getString("username").equals(params.get("username"))
                    || !account.getString("password").equals(params.get("password"))) {
                status = 401;
                body = "{\"user_info\":{\"auth\":0}}";
            } else {
                Object answer = answer(params);
                status = answer == null ? 404 : 200;
                body = answer == null ? "[]" : answer.toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The answer to an action, or null for an unknown action or id. */
    private Object answer(Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        switch (action) {
            case "get_live_categories":
                return catalogue.getJSONArray("live_categories");
            case "get_live_streams":
                return catalogue.getJSONArray("live_streams");
            case "get_vod_categories":
                return catalogue.getJSONArray("vod_categories");
            case "get_vod_streams":
                return catalogue.getJSONArray("vod_streams");
            case "get_series_categories":
                return catalogue.getJSONArray("series_categories");
            case "get_series":
                return catalogue.getJSONArray("series");
            case "get_vod_info": {
                JSONObject movie = find(catalogue.getJSONArray("vod_streams"), "stream_id", params.get("vod_id"));
                if (movie == null) {
                    return null;
                }
                JSONObject movieData = new JSONObject()
                        .put("stream_id", movie.get("stream_id"))
                        .put("name", movie.get("name"))
                        .put("container_extension", movie.get("container_extension"));
                return new JSONObject().put("info", movie.getJSONObject("info")).put("movie_data", movieData);
            }
            case "get_series_info": {
                JSONObject series = find(catalogue.getJSONArray("series"), "series_id", params.get("series_id"));
                if (series == null) {
                    return null;
                }
                JSONObject answer = new JSONObject().put("info", series.getJSONObject("info"));
                JSONObject episodes = series.optJSONObject("episodes");
                if (episodes != null && episodes.length() > 0) {
                    answer.put("episodes", episodes);
                }
                return answer;
            }
            default:
                return null;
        }
    }

    private static JSONObject find(JSONArray list, String idKey, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.getString(idKey).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        ProviderServer provider = new ProviderServer(args[0], Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + provider.getAddress() + "/player_api.php");
    }
}
