/*
 * Stand-in for the school's server (the app's ApiClient.getBaseUrl(), ".../new/"), which cannot
 * be had here. A small working replacement on loopback, built on the JDK's own HTTP server, that
 * answers from its data files in stubs/server/data: accounts.json (the logins), the menu files
 * they name (sections, menu items, content tree) and files/ (images, pages, archive folders).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class SchoolServer {

    /** The DataType numbers of the request envelope. */
    public static final int GET_DATA = 1, ERROR_REPORT = 2, FEEDBACK = 3, PUSH_SETTINGS = 4;

    private final File dataDir;
    private final File filesDir;
    private final HttpServer http;
    private final Map<Integer, List<JsonObject>> received = new HashMap<>();

    public SchoolServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.filesDir = new File(dataDir, "files");
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/new/", this::handle);
        http.start();
    }

    /** Starts the server on a free loopback port with the data beside this source. */
    public static SchoolServer start() throws IOException {
        return new SchoolServer(new File("stubs/server/data"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/new/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The decoded payloads received so far with the given DataType, oldest first. */
    public synchronized List<JsonObject> received(int dataType) {
        return new ArrayList<>(received.getOrDefault(dataType, new ArrayList<>()));
    }

    /** Forgets what was received, so a new run reads back only its own requests. */
    public synchronized void clearReceived() {
        received.clear();
    }

    private synchronized void keep(int dataType, JsonObject payload) {
        received.computeIfAbsent(dataType, k -> new ArrayList<>()).add(payload);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/new/".length());
            if (path.equals("JsonHandler.ashx/GetData") && exchange.getRequestMethod().equals("POST")) {
                answerRequest(exchange);
            } else if (path.equals("Image.ashx")) {
                answerImage(exchange, query(exchange.getRequestURI().getRawQuery()));
            } else if (path.startsWith("data/")) {
                answerFile(exchange, path.substring("data/".length()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Unpacks the envelope {"req":{"Data":base64(gzip(json)),"DataType":n}} and answers it. */
    private void answerRequest(HttpExchange exchange) throws IOException {
        JsonObject req = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("req");
        int dataType = req.get("DataType").getAsInt();
        JsonObject payload = JsonParser.parseString(new String(
                gunzip(Base64.getMimeDecoder().decode(req.get("Data").getAsString())),
                StandardCharsets.UTF_8)).getAsJsonObject();
        keep(dataType, payload);
        if (dataType == GET_DATA) {
            JsonObject answer = new JsonObject();
            answer.addProperty("d", Base64.getEncoder().encodeToString(gzip(
                    login(payload).toString().getBytes(StandardCharsets.UTF_8))));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", "{\"d\":\"\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks UserId and UserPw against the accounts: 0 ok, 1 wrong id or password, 2 expired. */
    private JsonObject login(JsonObject request) throws IOException {
        JsonObject result = new JsonObject();
        JsonObject account = null;
        for (JsonElement e : readJson("accounts.json").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (request.has("UserId") && a.get("id").getAsString().equals(request.get("UserId").getAsString())) {
                account = a;
            }
        }
        if (account == null || !request.has("UserPw")
                || !account.get("password").getAsString().equals(request.get("UserPw").getAsString())) {
            result.addProperty("MandantId", "");
            result.addProperty("Resultcode", 1);
            result.addProperty("ResultStatusInfo", "");
            return result;
        }
        result.addProperty("MandantId", account.get("mandantId").getAsString());
        LocalDate expires = LocalDate.parse(account.get("expires").getAsString());
        if (expires.isBefore(LocalDate.now())) {
            result.addProperty("Resultcode", 2);
            result.addProperty("ResultStatusInfo", "Die Lizenz Ihrer Schule ist am "
                    + expires.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " abgelaufen.");
            return result;
        }
        result.addProperty("Resultcode", 0);
        result.addProperty("ResultStatusInfo", "");
        String menu = new String(Files.readAllBytes(new File(dataDir, account.get("menu").getAsString()).toPath()),
                StandardCharsets.UTF_8).replace("{base}", baseUrl());
        result.add("ResultMenuItems", JsonParser.parseString(menu));
        return result;
    }

    /** Image.ashx: the preview file named by f, scaled to the width x. */
    private void answerImage(HttpExchange exchange, Map<String, String> query) throws IOException {
        File file = dataFile(query.get("f"));
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "No preview".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage source = ImageIO.read(file);
        int width = Integer.parseInt(query.get("x"));
        int height = Math.max(1, Math.round(source.getHeight() * (float) width / source.getWidth()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    /** A content or icon file; NAME.xap is the folder NAME packed as a zip archive. */
    private void answerFile(HttpExchange exchange, String name) throws IOException {
        File file = dataFile(name);
        File folder = name.endsWith(".xap") ? dataFile(name.substring(0, name.length() - 4)) : null;
        if (folder != null && folder.isDirectory()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (File entry : folder.listFiles()) {
                    zip.putNextEntry(new ZipEntry(entry.getName()));
                    zip.write(Files.readAllBytes(entry.toPath()));
                    zip.closeEntry();
                }
            }
            send(exchange, 200, "application/zip", out.toByteArray());
        } else if (file != null && file.isFile()) {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html")
                    ? "text/html; charset=utf-8" : "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file below files/, or null for a name that would leave it. */
    private File dataFile(String name) throws IOException {
        if (name == null) return null;
        File file = new File(filesDir, name).getCanonicalFile();
        return file.getPath().startsWith(filesDir.getCanonicalPath() + File.separator) ? file : null;
    }

    private JsonObject readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return zip.readAllBytes();
        }
    }
}
