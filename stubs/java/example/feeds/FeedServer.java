// Stand-in for the app's content host (http://feeds.example/mobilefeeds/...), which can't be had
// here: a small HTTP server on this machine that serves the files under stubs/feeds/ by request
// path. The app reaches it through the JVM's http proxy setting (http.proxyHost=127.0.0.1 and
// http.proxyPort), so a request for http://feeds.example/mobilefeeds/videos.json is answered with
// stubs/feeds/mobilefeeds/videos.json.
package example.feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer implements HttpHandler {

    private final File root;

    private FeedServer(File root) {
        this.root = root;
    }

    /**
     * Serves the feeds directory (system property feeds.dir, else stubs/feeds) on 127.0.0.1 at the
     * http.proxyPort. A server already listening there is left to do the work.
     */
    public static void start() throws IOException {
        File root = new File(System.getProperty("feeds.dir", "stubs/feeds"));
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18765"));
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new FeedServer(root));
            server.start();
        } catch (BindException alreadyRunning) {
            // another copy of this class, loaded by another class loader, serves the port
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : ("Not found: " + file.getName()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", found ? contentType(file.getName()) : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".xml")) {
            return "application/xml";
        }
        return name.endsWith(".json") ? "application/json" : "application/octet-stream";
    }
}
