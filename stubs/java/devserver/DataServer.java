package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the Firebase database and the app's JSON endpoints), which
 * can't be had here: serves data files from a folder (stubs/data) on loopback.
 * <ul>
 * <li>Documents: GET /P?Q answers web/P/Q.json (web/P.json without a query). A request that
 * arrives as a proxy (absolute URI) looks under web/HOST/ first, so the screens that name a fixed
 * host reach it when http.proxyHost/http.proxyPort point here.</li>
 * <li>Images: GET /P.png answers the file web/P.png.</li>
 * <li>The database in Firebase's REST form: GET /P.json answers the subtree db/P, where a file
 * db/P.json holds a value and a folder db/P an object of its children; null when absent.</li>
 * </ul>
 * It listens on 127.0.0.1 to 127.0.0.10 (the database URL's shards). Start it with
 * {@code java -cp target/classes devserver.DataServer stubs/data 18080}.
 */
public final class DataServer implements HttpHandler {
    private final File root;
    private final List<HttpServer> servers = new ArrayList<>();

    private DataServer(File root) {
        this.root = root;
    }

    public static DataServer start(File root, int port) throws IOException {
        DataServer server = new DataServer(root);
        for (int n = 1; n <= 10; n++) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0." + n), port), 0);
            http.createContext("/", server);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            server.servers.add(http);
        }
        return server;
    }

    public void stop() {
        for (HttpServer http : servers)
            http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().replaceAll("^/+|/+$", "");
        String query = uri.getRawQuery() == null ? null : uri.getQuery();
        String body = null;
        if (uri.getHost() != null)
            body = document(uri.getHost() + "/" + path, query);
        if (body == null)
            body = document(path, query);
        // Database reads ignore the query, so orderBy, limitToFirst or shallow still return the
        // whole subtree, unlike Firebase's REST API.
        if (body == null && path.endsWith(".json"))
            body = tree(new File(root, "db/" + path.substring(0, path.length() - 5)));
        File image = new File(root, "web/" + path);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] bytes;
        if (body != null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".png") && image.isFile()) {
            bytes = Files.readAllBytes(image.toPath());
            type = "image/png";
        } else {
            System.err.println("DataServer: no data for " + uri);
            bytes = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String document(String path, String query) throws IOException {
        File file = new File(root, "web/" + path + (query == null ? "" : "/" + query) + ".json");
        return file.isFile() ? read(file) : null;
    }

    private String tree(File node) throws IOException {
        File file = new File(node.getPath() + ".json");
        if (file.isFile())
            return read(file).trim();
        if (!node.isDirectory())
            return "null";
        // Always builds an object, even for children keyed 0, 1, 2, which Firebase's REST API
        // returns as an array.
        StringBuilder object = new StringBuilder("{");
        String[] names = node.list();
        Arrays.sort(names);
        for (String name : names) {
            String key = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
            if (object.length() > 1)
                object.append(',');
            object.append('"').append(key).append("\":").append(tree(new File(node, key)));
        }
        return object.append('}').toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        start(root, port);
        System.out.println("Data server on 127.0.0.1-10:" + port + " serving " + root.getAbsolutePath());
    }
}
