// Stand-in for the Google Places text and nearby search (the JSON shape api.OkHttpClientManager
// reads), answered from the "places" list of the API server's seed data.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Places {
    private static final double RADIUS = 1500;

    private Places() {
    }

    /** kind is "textsearch/json" (query) or "nearbysearch/json" (location "lat,lng"). */
    static JsonObject search(JsonArray places, String kind, Map<String, String> q) {
        List<JsonObject> hits = new ArrayList<>();
        String status = "OK";
        if (kind.equals("textsearch/json")) {
            String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
            StringBuilder known = new StringBuilder();
            for (JsonElement e : places) known.append(hay(e.getAsJsonObject())).append('\n');
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                String hay = hay(p);
                // Every word must occur (the "in" of "place in city" is ignored), or the whole query. Words no
                // place holds are passed over, as the real search ranks past them; at least one must match.
                int words = 0;
                boolean all = true;
                for (String w : query.split("\\s+")) {
                    if (w.isEmpty() || w.equals("in") || known.indexOf(w) < 0) continue;
                    words++;
                    if (!hay.contains(w)) all = false;
                }
                if ((all && words > 0) || (!query.isEmpty() && hay.contains(query))) hits.add(p);
            }
        } else if (kind.equals("nearbysearch/json")) {
            String[] ll = q.getOrDefault("location", "").split(",");
            try {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                for (JsonElement e : places) if (distance(e.getAsJsonObject(), lat, lng) <= RADIUS) hits.add(e.getAsJsonObject());
                hits.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
            } catch (RuntimeException e) {
                status = "INVALID_REQUEST";
            }
        } else {
            status = "INVALID_REQUEST";
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : hits) {
            JsonObject r = p.deepCopy(), loc = new JsonObject(), geo = new JsonObject();
            loc.add("lat", r.remove("lat"));
            loc.add("lng", r.remove("lng"));
            geo.add("location", loc);
            r.remove("city");
            r.add("geometry", geo);
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", status.equals("OK") && results.size() == 0 ? "ZERO_RESULTS" : status);
        out.add("results", results);
        return out;
    }

    private static String hay(JsonObject p) {
        return (ApiServer.str(p, "name") + " " + ApiServer.str(p, "formatted_address") + " "
                + ApiServer.str(p, "city")).toLowerCase(Locale.ROOT);
    }

    /** Great-circle distance in metres. */
    private static double distance(JsonObject p, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(p.get("lat").getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(p.get("lng").getAsDouble() - lng);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
