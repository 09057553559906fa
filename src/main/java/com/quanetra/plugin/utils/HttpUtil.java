/*
 * Sends report text either as a single UDP datagram or as a JSON HTTP POST, encoding it as UTF-8
 * in both cases. Each call opens its own socket or connection and releases it in a finally block,
 * so calls share no state. Errors are caught and logged through OLog. jsonUdp gives no result, and
 * jsonHttpPost signals failure by returning null.
 */
package com.quanetra.plugin.utils;

import com.quanetra.plugin.oceansdk.OLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends report text over UDP or HTTP. Failures are logged, never thrown.
 */
public class HttpUtil {

    /**
     * Applied separately to connecting and to reading, so a POST can wait about 10 s for each
     * phase.
     */
    private static final int kTimeoutMs = 10000;

    /**
     * Sends the text as one UDP datagram to url, given as "host:port" with or without "udp://".
     */
    public static void jsonUdp(String url, String text) {
        DatagramSocket socket = null;
        try {
            String address = url.trim();
            int scheme = address.indexOf("://");
            if (scheme >= 0) {
                address = address.substring(scheme + 3);
            }
            // Splitting on the last colon leaves only the port after it. With no colon, colon is
            // -1 and substring(0, -1) throws, which the catch logs. A non-numeric port throws
            // NumberFormatException and ends the same way.
            int colon = address.lastIndexOf(':');
            String host = address.substring(0, colon);
            int port = Integer.parseInt(address.substring(colon + 1).trim());
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            socket = new DatagramSocket();
            // The whole text goes out in one packet. UDP gives no delivery confirmation, so
            // reaching the end of this block only means the packet was handed to the network
            // stack.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
        } catch (Exception e) {
            OLog.e("jsonUdp failed: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * POSTs the text as JSON and gives the answer body, or null on failure.
     */
    public static String jsonHttpPost(String url, String text) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(kTimeoutMs);
            conn.setReadTimeout(kTimeoutMs);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before the response is read, which is the
            // order HttpURLConnection needs for a POST.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP error statuses of 400 and above, so those replies
            // land in the catch and give null instead of the error body.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads 4096-byte chunks until read returns -1 at end of stream, so a body of any
                // length is gathered in full before decoding.
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            OLog.e("jsonHttpPost failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on both success and failure, including when openConnection
                // succeeded but a later step threw.
                conn.disconnect();
            }
        }
    }
}
