/*
 * Stand-in for the ad-switch server (the host in codeld.url), not the real one: answers
 * GET /demo2/selectFromChannel?channel=NAME on 127.0.0.1 with that channel's switch from
 * adswitch.properties beside this file, "1" or "0"; an unknown channel gets "0".
 */
package adswitch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

public class AdSwitchServer {
    private final HttpServer server;

    private AdSwitchServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on a free port of 127.0.0.1.
     */
    public static AdSwitchServer start() throws IOException {
        final Properties channels = new Properties();
        InputStream in = AdSwitchServer.class.getResourceAsStream("adswitch.properties");
        channels.load(in);
        in.close();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/demo2/selectFromChannel", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String channel = "";
                String query = exchange.getRequestURI().getQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("channel=")) {
                            channel = pair.substring("channel=".length());
                        }
                    }
                }
                byte[] body = channels.getProperty(channel, "0").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new AdSwitchServer(server);
    }

    /**
     * The address of the switch of one channel, e.g. to put into codeld.url.
     */
    public String url(String channel) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/demo2/selectFromChannel?channel=" + channel;
    }

    public void stop() {
        server.stop(0);
    }
}
