/*
 * Checks that Futil.xutils posts its form to a URL and delivers the result to a Handler as a
 * message whose what is the caller's number and whose obj is a JSONObject. An HttpServer on the
 * loopback address and a free port plays the server. The handler keeps only the last message, and
 * await() polls the main looper until that message has the wanted what. The failure tests expect a
 * state 0 object with the network-error text, once for a refused connection and once for a body
 * that is JSON but not an object.
 */
package iutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Futil.xutils through the xUtils replacement: a reply reaches the Handler with its what. */
@RunWith(RobolectricTestRunner.class)
public class FutilXutilsTest {
    /**
     * Written by the handler on the main looper and read by await(); a later message overwrites an
     * earlier one.
     */
    private Integer lastWhat;
    private Object lastObj;
    /**
     * Bound to the main looper, so its messages are handled only when the test idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            lastWhat = msg.what;
            lastObj = msg.obj;
        }
    };

    @Test
    public void jsonReplyReachesHandlerWithItsWhat() throws Exception {
        final String[] form = new String[1];
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", ex -> {
            // Keeps the whole posted body (the \A delimiter reads to the end) so the form fields
            // can be checked after the reply.
            form[0] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] out = "{\"state\":1,\"return_data\":{\"goods_name\":\"矿泉水\"}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("goods_id", "7");
            // The assertion below expects AddHashMap to put a=goods_info and an access_token equal
            // to Encrypt.getString of the same three values into the form.
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_info");
            Futil.xutils("http://127.0.0.1:" + server.getAddress().getPort() + "/api", map, handler, -48);
            JSONObject reply = await(-48);
            assertEquals(1, reply.getInt("state"));
            assertEquals("矿泉水", reply.getJSONObject("return_data").getString("goods_name"));
            assertTrue(form[0], form[0].contains("goods_id=7") && form[0].contains("a=goods_info")
                    && form[0].contains("access_token=" + Encrypt.getString("mldj_api", "goods", "goods_info")));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void failedRequestReachesHandlerAsNetworkError() throws Exception {
        // The socket is closed again at once, leaving a port that nothing listens on, so the
        // request made to it fails.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        HashMap<String, String> map = new HashMap<>();
        Futil.AddHashMap(map, "mldj_api", "goods", "goods_info");
        Futil.xutils("http://127.0.0.1:" + port + "/api", map, handler, -48);
        JSONObject reply = await(-48);
        assertEquals(0, reply.getInt("state"));
        assertEquals("网络错误！", reply.getString("return_data"));
    }

    @Test
    public void replyThatIsNoJsonObjectReachesListenerAsNetworkError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", ex -> {
            // A length of 2 matches the two bytes of [], which is valid JSON but not an object.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("[]".getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            Futil.xutils(url, new HashMap<String, String>(), handler, -48);
            assertEquals("网络错误！", await(-48).getString("return_data"));
            // The same reply sent through GetJSONObjectPostUtil must end in onFailed, which posts
            // what -50, the only what awaited here.
            new GetJSONObjectPostUtil(url, new HashMap<String, String>(), new ArrayList<String[]>(), new GetJsonListener() {
                public void onSuccessed(JSONObject result) {
                    handler.obtainMessage(-49, result).sendToTarget();
                }

                public void onFailed(HttpException arg0, String arg1) {
                    handler.obtainMessage(-50).sendToTarget();
                }
            });
            // If onSuccessed ran instead, -49 would be the last message and await would fail after
            // its 10 seconds.
            await(-50);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so posted messages are
     * delivered, and sleeps 20 ms between rounds while the request thread works. Returns the
     * message obj cast to JSONObject, so a message with the right what but a different obj type
     * throws.
     */
    private JSONObject await(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (lastWhat != null && lastWhat == what) {
                return (JSONObject) lastObj;
            }
            Thread.sleep(20);
        }
        fail("no message with what " + what);
        return null;
    }
}
