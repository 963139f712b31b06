// Stand-in for the game's SDK server (GDServerConnect's peer). It listens on loopback only and
// answers each request from its own fields: init, idfa and log records take result 0; thirdLogin
// gives that uid and username a fresh token; pay gives a fresh order id and the request's server
// params; bindThirdAccount binds that uid. A needed field that is missing gives result 1 and a
// message.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKServer {

    private final HttpServer server;

    public SDKServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        byte[] reply;
        int status = 200;
        try {
            JSONObject answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body.toString("UTF-8")));
            if (answer == null) {
                status = 404;
                reply = new byte[0];
            } else {
                reply = answer.toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            status = 400;
            reply = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        switch (path) {
            case "/init":
            case "/idfa":
            case "/log":
                break;
            case "/thirdLogin":
                if (missing(request, reply, "uid", "username")) {
                    return reply;
                }
                reply.put("token", UUID.randomUUID().toString());
                reply.put("message", new JSONObject()
                        .put("userId", request.getString("uid"))
                        .put("username", request.getString("username")).toString());
                break;
            case "/bindThirdAccount":
                if (missing(request, reply, "uid")) {
                    return reply;
                }
                reply.put("message", "bound " + request.getString("uid"));
                break;
            case "/pay":
                if (missing(request, reply, "channelUid", "money")) {
                    return reply;
                }
                reply.put("message", "ok");
                reply.put("param", new JSONObject()
                        .put("cpOrderID", UUID.randomUUID().toString().replace("-", ""))
                        .put("extras_params", request.optString("gameServerParam")).toString());
                break;
            default:
                return null;
        }
        reply.put("result", 0);
        return reply;
    }

    private static boolean missing(JSONObject request, JSONObject reply, String... fields) throws JSONException {
        for (String field : fields) {
            if (request.optString(field).isEmpty()) {
                reply.put("result", 1);
                reply.put("message", field + " missing");
                return true;
            }
        }
        return false;
    }
}
