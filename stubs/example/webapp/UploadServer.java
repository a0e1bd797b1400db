/*
 * Stand-in for the web app's photo upload endpoint, which can't be had here.
 * On loopback it takes a multipart/form-data POST at /upload, stores the posted file in a folder
 * and answers 200 with the name that it stored it under; a post with no file gets 400.
 * Start: java -cp target/classes example.webapp.UploadServer PORT FOLDER
 */
package example.webapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class UploadServer {

    private final HttpServer server;
    private final File folder;

    public UploadServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String name = null;
        if ("POST".equals(exchange.getRequestMethod()) && type != null && type.contains("boundary=")) {
            name = store(body, type.substring(type.indexOf("boundary=") + 9));
        }
        byte[] answer = (name != null ? name : "no file").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(name != null ? 200 : 400, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    // the first part with a filename: its bytes run from the blank line after its headers to the next boundary
    private String store(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n", head) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        if (head < 0 || start < 4 || end < 0) {
            return null;
        }
        String original = new File(text.substring(head + 10, text.indexOf('"', head + 10))).getName();
        String name = System.currentTimeMillis() + "_" + original;
        Files.write(new File(folder, name).toPath(), Arrays.copyOfRange(body, start, end));
        return name;
    }

    public static void main(String[] args) throws IOException {
        new UploadServer(Integer.parseInt(args[0]), new File(args[1]));
    }
}
