// Stand-in for the feed host (content.example, data.example), which is unreachable here.
// A static file server on 127.0.0.1 serving stubs/feed/<host><path> (root: system property
// "feedhost.root"), plus an https URL handler that routes those hosts to it, so the app's URLs stay as written.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedHost {
    private static int port = -1;

    /** Starts the server and sets the https routing once per JVM; returns the server's port. */
    public static synchronized int start() throws IOException {
        if (port > 0) return port;
        // Another class loader (e.g. a second Robolectric sandbox) may already have started it.
        String running = System.getProperty("feedhost.port");
        if (running != null) return port = Integer.parseInt(running);
        final Path root = Paths.get(System.getProperty("feedhost.root", "stubs/feed")).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        final int serverPort = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!"https".equals(protocol)) return null; // JDK defaults for everything else
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String host = u.getHost();
                        if (!"content.example".equals(host) && !"data.example".equals(host)) {
                            throw new UnknownHostException(host); // this machine has no network
                        }
                        return new URL("http", "127.0.0.1", serverPort, "/" + host + u.getFile()).openConnection();
                    }
                };
            }
        });
        System.setProperty("feedhost.port", String.valueOf(serverPort));
        return port = serverPort;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
