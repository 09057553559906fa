/*
 * Tests the analytics sender against local UDP and HTTP listeners, and checks its device-id and
 * attribute-renaming helpers. The send test writes game and channel into the bridge singleton's
 * platform data, points the static UDP and HTTP targets at ephemeral local ports, fires one
 * buried-point event, then splits the pipe-delimited record to check single fields. Teardown
 * clears both static targets so they don't carry into later tests.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.OceanBonjour;
import com.sun.net.httpserver.HttpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAnalyticsTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final OData.BaseData platform = OceanBonjour.Instance().platformData;

    @After
    public void tearDown() {
        OAnalytics.setHttpUrl(null);
        OAnalytics.setUdpUrl(null);
    }

    @Test
    public void reportBuriedPointSendsRecordOverUdpAndHttp() throws Exception {
        // The pipe in the channel id checks escaping: field 4 must read c_9.
        platform.StringToData("{'game':'g7','channel_id':'c|9'}");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        server.createContext("/e", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
            OAnalytics.sendEvent(activity, "no url", platform, null);
            OAnalytics.setUdpUrl("127.0.0.1:" + socket.getLocalPort());
            // The empty-named event sent after the UDP target is set must not yield a datagram,
            // because the first one received is asserted equal to the HTTP body, which comes from
            // the buried-point call alone.
            OAnalytics.sendEvent(activity, "", platform, null);
            OAnalytics.setHttpUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/e");
            OceanBonjour.Instance().reportBuriedPoint("{'event_id':'login|ok','role_id':'r1',"
                    + "'engine_version':'e\\t1','patch_version':'p\\n2'}");
            socket.setSoTimeout(5000);
            DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
            socket.receive(packet);
            String record = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
            assertEquals(record, bodies.poll(5, TimeUnit.SECONDS));
            // Limit -1 keeps trailing empty fields in the count of 52.
            String[] f = record.split("\\|", -1);
            assertEquals(52, f.length);
            assertEquals("52", f[1]);
            assertEquals("g7", f[2]);
            assertEquals("c_9", f[4]);
            // The tab and newline in the versions come out as spaces.
            assertEquals("e 1", f[7]);
            assertEquals("p 2", f[8]);
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), f[20]);
            assertEquals("r1", f[29]);
            // Unlike the channel's, the pipe in event_id is kept, which splits the id across
            // fields 30 and 31.
            assertEquals("login", f[30]);
            assertEquals("ok", f[31]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void idInfoAndAttributeNames() {
        OData.BaseData ids = OAnalytics.getIdInfo(activity, false);
        assertEquals("[mac_address, imei, android_id]", ids.m_attMap.keySet().toString());
        OData.BaseData all = OAnalytics.getIdInfo(activity, true);
        assertEquals(12, all.m_attMap.size());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels + "", all.GetData("screen_width"));

        OData.BaseData named = OAnalytics.replaceAttName("{'phone_model':'M1','os':'x'}");
        // phone_model is renamed to device_model, while the unmapped os key is folded into
        // other_info as a nested JSON string.
        assertEquals("{\"device_model\":\"M1\",\"other_info\":\"{\\\"os\\\":\\\"x\\\"}\"}", named.DataToString());
    }
}
