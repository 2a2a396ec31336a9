/*
 * Reads the device's Wi-Fi MAC, first from the wlan0 network interface and then from WifiManager.
 * It falls back to the hidden-address constant when neither source gives one.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

public class NetUtil {
    /** What Android reports when it hides the real address. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /** The Wi-Fi MAC address as "AA:BB:CC:11:22:33". */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            // Only a six-byte address is used; anything else falls through to WifiManager.
            if (address != null && address.length == 6) {
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02X pads and upper-cases each byte, and a negative byte formats unsigned,
                    // so -1 becomes "FF" and 10 becomes "0A".
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        // Upper-casing makes this path's result match the format of the wlan0 path.
        return mac == null ? HIDDEN_MAC : mac.toUpperCase();
    }
}
