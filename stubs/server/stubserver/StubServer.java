/*
 * Server replacement (stand-in, not part of the app): a small HTTP server on 127.0.0.1 in place of
 * the app's server, which cannot be had. This class is the transport: it reads each request (query,
 * urlencoded or multipart form, files, headers), serves the files under stubs/server/files and the
 * uploads, and hands everything else to Api, which does the work on its store (seeded from
 * stubs/server/seed.json; both paths are relative to the working directory, the project root).
 * Start: java -cp <classes>:<gson jar> stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final Path FILES = Paths.get("stubs/server/files").toAbsolutePath().normalize();
    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final Api api;
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** One request: its fields (query and form, urlencoded or multipart), uploaded files and headers. */
    final class Req {
        final Map<String, String> fields = new HashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            if (type == null || !type.startsWith("multipart/form-data")) {
                parse(new String(body, StandardCharsets.UTF_8));
                return;
            }
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                String head = h < 0 ? "" : part.substring(0, h);
                Matcher n = NAME.matcher(head), f = FILE.matcher(head);
                if (!n.find()) continue;
                byte[] bytes = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) {
                    files.put(n.group(1), bytes);
                    fileNames.put(n.group(1), f.group(1));
                } else {
                    fields.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private void parse(String text) {
            for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            return fields.getOrDefault(name, "");
        }

        /** Keeps an uploaded file; answers its path under /files/uploads/. */
        String upload(String field) {
            String n = fileNames.get(field), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".jpg";
            String path = "/files/uploads/" + (uploads.size() + 1) + ext.replaceAll("[^.a-z0-9]", "");
            uploads.put(path, files.get(field));
            return path;
        }

        void json(int status, JsonElement body) throws IOException {
            send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        void html(int status, String body) throws IOException {
            send(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            send(302, "text/plain", new byte[0]);
        }

        void send(int status, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private StubServer(int port) throws IOException {
        api = new Api(JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            synchronized (api) {
                api.base = "http://" + (r.header("Host") == null ? "127.0.0.1:" + port() : r.header("Host"));
                Path file = FILES.resolve(path.replaceFirst("^/files/", "")).normalize();
                if (uploads.containsKey(path)) {
                    r.send(200, type(path), uploads.get(path));
                } else if (path.startsWith("/files/") || path.equals("/faqs")) {
                    file = path.equals("/faqs") ? FILES.resolve("faqs.html") : file;
                    if (file.startsWith(FILES) && Files.isRegularFile(file)) r.send(200, type(file.toString()), Files.readAllBytes(file));
                    else r.send(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    api.route(path, r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".ttf") ? "font/ttf"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
    }
}
