/*
 * Collects the local host's name, address and a MAC address string. It tries the interface bound
 * to the host address first and then any non-loopback interface.
 */
package com.prinonex.authenticatior;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Identifies this machine for licensing.
 */
public class Authenticator {

    private Authenticator() {
    }

    /**
     * This machine's host name, host address and the hardware (MAC) address of its first
     * network interface that has one ("" when none has).
     */
    public static String[] getLocalHostInfo() throws UnknownHostException, SocketException {
        InetAddress local = InetAddress.getLocalHost();
        String mac = "";
        NetworkInterface ni = NetworkInterface.getByInetAddress(local);
        byte[] hw = ni != null ? ni.getHardwareAddress() : null;
        // Falls back when the host address has no interface or that interface reports no hardware
        // address. Interfaces are tried in enumeration order, and the first non-null address wins.
        if (hw == null) {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (hw == null && interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface candidate = interfaces.nextElement();
                if (!candidate.isLoopback()) {
                    hw = candidate.getHardwareAddress();
                }
            }
        }
        if (hw != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hw.length; i++) {
                // Bytes become upper-case hex pairs joined by '-': bytes 0x0A and 0xFF give
                // "0A-FF", and a negative byte prints as its unsigned value.
                sb.append(String.format("%02X", hw[i]));
                if (i < hw.length - 1) {
                    sb.append('-');
                }
            }
            mac = sb.toString();
        }
        return new String[]{local.getHostName(), local.getHostAddress(), mac};
    }
}
