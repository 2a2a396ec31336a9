// Stand-in for the app's cloud: a small HTTP JSON
// server on 127.0.0.1. Its state lives in memory, seeded from a JSON file; each call reads or
// changes that state and answers {"code": 0, "msg": "ok", "data": ...}, or a non-zero code.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CloudStandIn {

    /** A call: the request body in, the answer's "data" out; a CloudError refuses it. */
    public interface Route {
        Object handle(JSONObject body) throws JSONException;
    }

    public static class CloudError extends RuntimeException {
        final int code;

        public CloudError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JSONObject state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private GatewayStandIn gateway;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    /** seed: a JSON file with the accounts and their data, or null for an empty cloud. */
    public CloudStandIn(Path seed) throws IOException, JSONException {
        state = seed == null ? new JSONObject()
                : new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        routes.put("push/register", this::registerPush);
        routes.put("user/login", this::login);
        routes.put("device/rename", body -> shortcut(body).put("title", body.getString("name")));
        routes.put("device/add", body -> {
            JSONObject data = userData(body.getString("userid"));
            String deviceId = body.getString("deviceId");
            if (indexOf(data.getJSONArray("shortcuts"), "deviceId", deviceId) >= 0) {
                throw new CloudError(409, "already added");
            }
            data.getJSONArray("shortcuts").put(new JSONObject().put("deviceId", deviceId).put("mainDeviceMac", deviceId.split("#")[0])
                    .put("title", body.getString("name")).put("kind", body.getString("kind")).put("isOn", "open"));
            data.getJSONArray("roomDevices").put(new JSONObject().put("deviceId", deviceId).put("roomId", body.getString("roomId")));
            return null;
        });
        routes.put("device/edit", body -> {
            JSONObject shortcut = shortcut(body).put("title", body.getString("name")).put("icon", body.getString("icon"));
            JSONArray links = userData(body.getString("userid")).getJSONArray("roomDevices");
            int link = indexOf(links, "deviceId", body.getString("deviceId"));
            if (link >= 0) {
                links.remove(link);
            }
            links.put(new JSONObject().put("deviceId", body.getString("deviceId")).put("roomId", body.getString("roomId")));
            return shortcut;
        });
        routes.put("device/delete", body -> {
            String deviceId = body.getString("deviceId");
            JSONObject data = userData(body.getString("userid"));
            data.getJSONArray("shortcuts").remove(indexOf(data.getJSONArray("shortcuts"), "deviceId", deviceId));
            int link = indexOf(data.optJSONArray("roomDevices"), "deviceId", deviceId);
            if (link >= 0) {
                data.getJSONArray("roomDevices").remove(link);
            }
            return null;
        });
        routes.put("rc/keys", body -> new JSONObject().put("keys", remote(body).getJSONArray("keys")));
        routes.put("rc/custom", body -> new JSONObject().put("keys", remote(body).optJSONArray("custom")));
        routes.put("rc/codesets", body -> new JSONObject().put("sets", remote(body).getJSONArray("sets")));
        routes.put("rc/codeset/save", body -> {
            JSONObject remote = remote(body);
            JSONArray sets = remote.getJSONArray("sets");
            int set = indexOf(sets, "id", body.getString("setId"));
            if (set < 0) {
                throw new CloudError(404, "no such code set");
            }
            remote.put("keys", new JSONArray(sets.getJSONObject(set).getJSONArray("keys").toString()));
            return remote.put("codeSet", body.getString("setId"));
        });
        routes.put("rc/keys/save", body -> remote(body).put("keys", body.getJSONArray("keys")));
        routes.put("firmware/latest", body -> new JSONObject().put("version",
                state.getJSONObject("firmware").optString(body.getString("nodeType"), "")));
        routes.put("stat/log", body -> {
            JSONObject stats = stats(body.getString("deviceId"));
            String period = body.getString("period");
            return new JSONObject().put("period", period).put("values", stats.getJSONArray(
                    period.equals("0") ? "hours" : period.equals("1") ? "days" : "months"));
        });
        routes.put("device/action", body -> {
            if (!body.getString("action").endsWith("#clear_electric")) {
                throw new CloudError(400, "unknown action");
            }
            JSONObject stats = stats(body.getString("deviceId"));
            for (String period : new String[]{"hours", "days", "months"}) {
                JSONArray values = stats.getJSONArray(period);
                for (int i = 0; i < values.length(); i++) {
                    values.put(i, 0);
                }
            }
            return null;
        });
        routes.put("device/logs", body -> {
            JSONObject logs = state.optJSONObject("logs");
            JSONArray all = logs == null ? null : logs.optJSONArray(body.getString("deviceId"));
            int size = body.getInt("pageSize");
            int from = (body.getInt("page") - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = from; all != null && i < Math.min(all.length(), from + size); i++) {
                page.put(all.get(i));
            }
            int total = all == null ? 0 : all.length();
            return new JSONObject().put("logs", page).put("pages", (total + size - 1) / size);
        });
        routes.put("scene/list", body -> {
            JSONArray mine = new JSONArray();
            for (int i = 0; i < list("scenes").length(); i++) {
                if (list("scenes").getJSONObject(i).getString("userid").equals(body.getString("userid"))) {
                    mine.put(list("scenes").getJSONObject(i));
                }
            }
            return new JSONObject().put("scenes", mine);
        });
        routes.put("scene/save", body -> {
            JSONObject scene = body.getJSONObject("scene").put("userid", body.getString("userid"));
            int index = indexOf(list("scenes"), "sceneId", scene.getString("sceneId"));
            if (index >= 0) {
                list("scenes").put(index, scene);
            } else {
                scene.put("sceneId", state.optInt("nextSceneId", 1));
                state.put("nextSceneId", scene.getInt("sceneId") + 1);
                list("scenes").put(scene);
            }
            return new JSONObject().put("sceneId", scene.getInt("sceneId"));
        });
        routes.put("scene/remove", body -> list("scenes").remove(indexOf(list("scenes"), "sceneId", body.getString("sceneId"))));
        routes.put("scene/panel", body -> {
            JSONArray buttons = new JSONArray();
            for (int i = 0; i < list("scenes").length(); i++) {
                JSONObject scene = list("scenes").getJSONObject(i);
                if (scene.getString("triggerDeviceId").equals(body.getString("deviceId"))) {
                    buttons.put(new JSONObject().put("triggerId", scene.getInt("triggerTypeId")).put("sceneId", scene.getInt("sceneId"))
                            .put("icon", scene.getString("icon")).put("buttonName", scene.getString("name")));
                }
            }
            return new JSONObject().put("buttons", buttons);
        });
        routes.put("scene/run", body -> {
            JSONObject scene = list("scenes").getJSONObject(indexOf(list("scenes"), "sceneId", body.getString("sceneId")));
            JSONArray actions = scene.getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.getJSONObject(i);
                String gatewayMac = action.getString("gatewayMac");
                String message = "wan_phone%cloud%" + password(gatewayMac) + "%" + action.getString("command");
                timer.schedule(() -> gateway.perform(gatewayMac, message), action.getInt("delay"), TimeUnit.SECONDS);
            }
            return null;
        });
        routes.put("feedback/add", body -> {
            JSONArray names = new JSONArray();
            JSONArray photos = body.getJSONArray("photos");
            for (int i = 0; i < photos.length(); i++) {
                names.put(photos.getJSONObject(i).getString("name"));
            }
            JSONObject entry = new JSONObject().put("userid", body.getString("userid")).put("reportType", body.getInt("type"))
                    .put("contactInfo", body.getString("contact")).put("content", body.getString("content"))
                    .put("adjunct", names.toString()).put("photos", photos).put("time", java.time.LocalDateTime.now().withNano(0).toString());
            list("feedback").put(entry);
            return null;
        });
        routes.put("feedback/list", body -> {
            JSONArray mine = new JSONArray();
            for (int i = list("feedback").length() - 1; i >= 0; i--) {
                if (list("feedback").getJSONObject(i).getString("userid").equals(body.getString("userid"))) {
                    mine.put(list("feedback").getJSONObject(i));
                }
            }
            return new JSONObject().put("list", mine);
        });
        routes.put("lock/nickname", body -> {
            int lock = indexOf(list("lockUsers"), "lockId", body.getString("lockId"));
            if (lock < 0) {
                throw new CloudError(404, "no such lock user");
            }
            return list("lockUsers").getJSONObject(lock).put("name", body.getString("name"));
        });
        routes.put("lock/list", body -> new JSONObject().put("users", list("lockUsers")));
        routes.put("user/data", body -> {
            JSONObject data = new JSONObject(userData(body.getString("userid")).toString());
            return data.put("user", user(body.getString("userid")));
        });
    }

    public synchronized JSONObject state() {
        return state;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        timer.shutdownNow();
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Route route = routes.get(path);
            if (route == null) {
                throw new CloudError(404, "no such call: " + path);
            }
            Object data;
            synchronized (this) {
                data = route.handle(body);
            }
            answer.put("code", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
        } catch (CloudError e) {
            put(answer, e.code, e.getMessage());
        } catch (Exception e) {
            put(answer, 500, String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void put(JSONObject answer, int code, String msg) {
        try {
            answer.put("code", code).put("msg", msg);
        } catch (JSONException ignored) {
        }
    }

    /** Named array of the state, created when missing. */
    JSONArray list(String name) throws JSONException {
        if (!state.has(name)) {
            state.put(name, new JSONArray());
        }
        return state.getJSONArray(name);
    }

    /** The gateway that runs scene actions. */
    public void setGateway(GatewayStandIn gateway) {
        this.gateway = gateway;
    }

    /** A gateway's password, as one of the users' devices or shares has it. */
    String password(String gatewayMac) throws JSONException {
        JSONObject all = state.getJSONObject("data");
        for (Iterator<String> users = all.keys(); users.hasNext(); ) {
            JSONObject data = all.getJSONObject(users.next());
            int device = indexOf(data.optJSONArray("devices"), "mac", gatewayMac);
            if (device >= 0) {
                return data.getJSONArray("devices").getJSONObject(device).getString("password");
            }
            int share = indexOf(data.optJSONArray("shares"), "deviceMac", gatewayMac);
            if (share >= 0) {
                return data.getJSONArray("shares").getJSONObject(share).getString("devicePassword");
            }
        }
        throw new CloudError(404, "no such gateway");
    }

    /** Index of the first object whose field has the value, or -1. */
    static int indexOf(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(field))) {
                return i;
            }
        }
        return -1;
    }

    /** A plug's use by "mac#long": hours (today), days (this month), months (this year). */
    JSONObject stats(String deviceId) throws JSONException {
        JSONObject stats = state.optJSONObject("stats");
        if (stats == null || !stats.has(deviceId)) {
            throw new CloudError(404, "no statistics for " + deviceId);
        }
        return stats.getJSONObject(deviceId);
    }

    /** The user's shortcut of the body's deviceId. */
    JSONObject shortcut(JSONObject body) throws JSONException {
        JSONArray shortcuts = userData(body.getString("userid")).getJSONArray("shortcuts");
        int index = indexOf(shortcuts, "deviceId", body.getString("deviceId"));
        if (index < 0) {
            throw new CloudError(404, "no such device");
        }
        return shortcuts.getJSONObject(index);
    }

    /** The remote of the body's remoteId: its keys, custom keys and candidate code sets. */
    JSONObject remote(JSONObject body) throws JSONException {
        JSONObject remotes = state.optJSONObject("remotes");
        if (remotes == null || !remotes.has(body.getString("remoteId"))) {
            throw new CloudError(404, "no such remote");
        }
        return remotes.getJSONObject(body.getString("remoteId"));
    }

    /** The account with this user id, without its password. */
    JSONObject user(String userId) throws JSONException {
        JSONArray users = list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("userid").equals(userId)) {
                JSONObject copy = new JSONObject(user.toString());
                copy.remove("password");
                return copy;
            }
        }
        throw new CloudError(1002, "no such user");
    }

    /** The user's rooms, devices, nodes, room links, shortcuts and shares. */
    JSONObject userData(String userId) throws JSONException {
        user(userId);
        if (!state.has("data")) {
            state.put("data", new JSONObject());
        }
        JSONObject all = state.getJSONObject("data");
        if (!all.has(userId)) {
            all.put(userId, new JSONObject());
        }
        return all.getJSONObject(userId);
    }

    private Object login(JSONObject body) throws JSONException {
        JSONArray users = list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("account").equals(body.getString("account"))
                    && user.getString("password").equals(body.getString("password"))) {
                return new JSONObject().put("userid", user.getString("userid")).put("account", user.getString("account"));
            }
        }
        throw new CloudError(1001, "wrong account or password");
    }

    private Object registerPush(JSONObject body) throws JSONException {
        String userId = body.getString("userId");
        String token = body.getString("token");
        if (userId.isEmpty() || token.isEmpty()) {
            throw new CloudError(400, "userId and token are required");
        }
        JSONArray pushes = list("push");
        for (int i = 0; i < pushes.length(); i++) {
            if (pushes.getJSONObject(i).getString("userId").equals(userId)) {
                pushes.remove(i);
                break;
            }
        }
        pushes.put(new JSONObject().put("userId", userId).put("token", token)
                .put("type", body.getInt("type")).put("language", body.optString("language")));
        return null;
    }
}
