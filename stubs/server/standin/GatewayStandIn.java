// Stand-in for the gateway message server and the gateways behind it (a server that commands
// devices, not rebuilt): an Apache MINA TCP server on 127.0.0.1. Each line a client sends is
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
    /** gateway MAC -> its settings (prompt, alarm, doorbell, ringtone, ...) */
    private final Map<String, Map<String, String>> gateways = new HashMap<>();
    /** every infrared / radio send: "ir|rf#<remoteId>#<code>" */
    private final List<String> sends = new ArrayList<>();
    /** every "<to>\t<message>" line received, in order */
    private final List<String> received = new ArrayList<>();
    private NioSocketAcceptor acceptor;

    public GatewayStandIn(Path seed) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getJSONObject("data");
        for (Iterator<String> users = data.keys(); users.hasNext(); ) {
            JSONObject user = data.getJSONObject(users.next());
            JSONArray devices = user.optJSONArray("devices");
            for (int i = 0; devices != null && i < devices.length(); i++) {
                passwords.put(devices.getJSONObject(i).getString("mac"), devices.getJSONObject(i).getString("password"));
            }
            JSONArray shares = user.optJSONArray("shares");
            for (int i = 0; shares != null && i < shares.length(); i++) {
                passwords.put(shares.getJSONObject(i).getString("deviceMac"), shares.getJSONObject(i).getString("devicePassword"));
            }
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

    public synchronized Map<String, String> gateway(String mac) {
        return gateways.computeIfAbsent(mac, k -> new HashMap<>());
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
        String gatewayMac = envelope[0].split("@")[0];
        String[] fields = envelope[1].split("%", -1);
        if (fields.length < 5 || !fields[2].equals(passwords.get(gatewayMac))) {
            return null;
        }
        String[] command = fields[3].split("#");
        String kind = fields[4];
        if (kind.equals("remote") && command.length >= 3) {
            String reply = "wan_phone%" + gatewayMac + "%" + fields[2] + "%";
            if (command[0].equals("send") && command.length == 4) {
                sends.add(command[1] + "#" + command[2] + "#" + command[3]);
                return reply + fields[3] + "%remote_ack";
            }
            if (command[0].equals("learn")) {
                return reply + fields[3] + "#learned-" + (sends.size() + received.size()) + "%remote_ack";
            }
            return null;
        }
        if (command[0].equals("set") && command.length == 3 && kind.endsWith("_req")) {
            int value = Integer.parseInt(command[2]);
            if (value < 0 || value > 100) {
                return null;
            }
            gateway(gatewayMac).put(command[1], String.valueOf(value));
            return "wan_phone%" + gatewayMac + "%" + fields[2] + "%" + fields[3] + "%" + kind.replace("_req", "_rsp");
        }
        return null;
    }
}
