// Stand-in for the gateway message server and the gateways behind it:
// an Apache MINA TCP server on 127.0.0.1. Each line a client sends is
// "<to>\t<message>"; the stand-in keeps every gateway's settings and answers one line in the
// formats the app parses. Gateways and their passwords come from the cloud seed.
package standin;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GatewayStandIn extends IoHandlerAdapter {
    /** gateway MAC -> password */
    private final Map<String, String> passwords = new HashMap<>();
    /** ZigBee node long address -> its gateway's MAC */
    private final Map<String, String> nodeGateways = new HashMap<>();
    /** ZigBee node long address -> its state (switch, key, power, timer, delay, online, ...) */
    private final Map<String, Map<String, String>> nodes = new HashMap<>();
    /** gateway MAC -> its settings (prompt, alarm, doorbell, ringtone, ...) */
    private final Map<String, Map<String, String>> gateways = new HashMap<>();
    /** every infrared / radio send: "ir|rf#<remoteId>#<code>" */
    private final List<String> sends = new ArrayList<>();
    /** every "<to>\t<message>" line received, in order */
    private final List<String> received = new ArrayList<>();
    private NioSocketAcceptor acceptor;

    public GatewayStandIn(Path seed) throws IOException, JSONException {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        JSONObject data = all.getJSONObject("data");
        JSONObject states = all.optJSONObject("nodeStates");
        for (Iterator<String> users = data.keys(); users.hasNext(); ) {
            JSONObject user = data.getJSONObject(users.next());
            JSONArray devices = user.optJSONArray("devices");
            for (int i = 0; devices != null && i < devices.length(); i++) {
                passwords.put(devices.getJSONObject(i).getString("mac"), devices.getJSONObject(i).getString("password"));
            }
            JSONArray shares = user.optJSONArray("shares");
            for (int i = 0; shares != null && i < shares.length(); i++) {
                passwords.put(shares.getJSONObject(i).getString("deviceMac"), shares.getJSONObject(i).getString("devicePassword"));
                String[] id = shares.getJSONObject(i).getString("deviceId").split("#");
                if (id.length == 3) {
                    nodeGateways.put(id[1], id[0]);
                }
            }
            JSONArray seedNodes = user.optJSONArray("nodes");
            for (int i = 0; seedNodes != null && i < seedNodes.length(); i++) {
                nodeGateways.put(seedNodes.getJSONObject(i).getString("longAddress"), seedNodes.getJSONObject(i).getString("deviceMac"));
            }
        }
        for (String longAddress : nodeGateways.keySet()) {
            Map<String, String> state = new HashMap<>();
            state.put("switch", "off");
            state.put("key", "1");
            state.put("power", "0");
            state.put("timer", "");
            state.put("delay", "");
            state.put("online", "online");
            JSONObject seeded = states == null ? null : states.optJSONObject(longAddress);
            for (Iterator<String> keys = seeded == null ? null : seeded.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                state.put(key, seeded.getString(key));
            }
            nodes.put(longAddress, state);
        }
    }

    /** Listens on a free loopback port and returns it. */
    public int start() throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.setHandler(this);
        acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose();
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public synchronized List<String> sends() {
        return new ArrayList<>(sends);
    }

    /** A ZigBee node's state, by long address. */
    public synchronized Map<String, String> node(String longAddress) {
        return nodes.get(longAddress);
    }

    public synchronized Map<String, String> gateway(String mac) {
        return gateways.computeIfAbsent(mac, k -> new HashMap<>());
    }

    /** A message from the cloud (a scene's action) for one gateway; its answer goes nowhere. */
    public synchronized void perform(String gatewayMac, String message) {
        received.add(gatewayMac + "@cloud\t" + message);
        answer(gatewayMac + "@cloud\t" + message);
    }

    @Override
    public void messageReceived(IoSession session, Object line) {
        String reply;
        synchronized (this) {
            received.add(line.toString());
            reply = answer(line.toString());
        }
        if (reply != null) {
            session.write(reply);
        }
    }

    /** The reply to one line, or null when the gateway does not answer (unknown, wrong password). */
    private String answer(String line) {
        String[] envelope = line.split("\t", 2);
        String[] fields = envelope[1].split("%", -1);
        String gatewayMac = envelope[0].split("@")[0];
        if (gatewayMac.equals("xx") && fields.length > 1) {
            gatewayMac = nodeGateways.get(fields[1]); // node status queries name the node, not the gateway
        }
        if (fields.length < 5 || gatewayMac == null || !fields[2].equals(passwords.get(gatewayMac))) {
            return null;
        }
        String[] command = fields[3].split("#");
        String kind = fields[4];
        String head = "wan_phone%" + gatewayMac + "%" + fields[2] + "%";
        if (kind.equals("zigbee_node_status_req")) {
            Map<String, String> node = nodes.get(fields[1]);
            return "wan_phone%" + fields[1] + "%" + fields[2] + "%" + node.get("switch") + "," + node.get("key") + "%zigbee_node_status_ack";
        }
        if (kind.equals("indoorsiren_settings_req") && command.length == 4 && nodes.containsKey(command[2])) {
            Map<String, String> node = nodes.get(command[2]);
            return head + node.get("vol") + "&" + node.get("timer") + "%indoorsiren_settings_ack";
        }
        if (kind.equals("timer") && fields[3].equals("check#zigbee") && nodes.containsKey(fields[1])) {
            Map<String, String> node = nodes.get(fields[1]);
            return "wan_phone%" + fields[1] + "%" + fields[2] + "%check#zigbee%" + node.get("timer") + "%" + node.get("delay") + "%tack";
        }
        if (kind.equals("zigbee") && command.length >= 3 && nodes.containsKey(command[2])) {
            Map<String, String> node = nodes.get(command[2]);
            if (command[0].equals("check") && command[1].equals("zigbee_status")) {
                return head + fields[3] + "#" + node.get("online") + "%zigbee%ack";
            }
            if (command[0].equals("check") && command.length == 4 && command[3].equals("power")) {
                return head + fields[3] + "#" + (node.get("switch").equals("on") ? node.get("power") : "0") + "%zigbee%ack";
            }
            if (command[0].equals("operate") && command.length == 4 && command[3].matches("on|off")) {
                node.put("switch", command[3]);
                return head + fields[3] + "%zigbee%ack";
            }
            if (command[0].equals("operate") && command.length == 4 && command[3].matches("silence|alarm")) {
                node.put("alarm", command[3].equals("alarm") ? "ringing" : "silenced");
                return head + fields[3] + "%zigbee%ack";
            }
            if (command[0].equals("operate") && command.length == 5 && command[3].equals("settings")) {
                String[] settings = command[4].split("&");
                node.put("vol", settings[0]);
                node.put("timer", settings[1]);
                return head + fields[3] + "%zigbee%ack";
            }
            if (command[0].equals("operate") && command.length == 5 && command[3].equals("switch_enable")) {
                node.put("key", command[4]);
                return head + fields[3] + "%zigbee%ack";
            }
            return null;
        }
        if (kind.equals("remote") && command.length >= 3) {
            if (command[0].equals("send") && command.length == 4) {
                sends.add(command[1] + "#" + command[2] + "#" + command[3]);
                return head + fields[3] + "%remote_ack";
            }
            if (command[0].equals("learn")) {
                return head + fields[3] + "#learned-" + (sends.size() + received.size()) + "%remote_ack";
            }
            return null;
        }
        if (command[0].equals("set") && command.length == 3 && kind.endsWith("_req")) {
            int value = Integer.parseInt(command[2]);
            if (value < 0 || value > 100) {
                return null;
            }
            gateway(gatewayMac).put(command[1], String.valueOf(value));
            return head + fields[3] + "%" + kind.replace("_req", "_rsp");
        }
        return null;
    }
}
