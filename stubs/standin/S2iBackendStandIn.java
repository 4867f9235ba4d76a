/*
 * STAND-IN for the outside servers that the app's client layer (com.selvara.okhttp.*,
 * com.selvara.net.*) calls: the S2i backend (web service URL: client init / device registration,
 * sign-in, nanogrid and datagrid decodes, inspection, QR upload, scan history, file upload), its
 * device administration ("/api"), the document server, the trace server and the outside face-check
 * service. One small HTTP server on 127.0.0.1; not the real servers.
 *
 * Start: java standin.S2iBackendStandIn PORT [DATA_FILE]   (README; default data file
 * stubs/standin/backend-data.json). It reads users, software, device configurations, devices,
 * products, codes, datagrids, trace numbers, documents and face clients from the data file, computes
 * each answer from that data and the request, and writes what clients send (devices, decodes with
 * their location, inspections, QR uploads, shares, files) back to the data file (files beside it in
 * DATA_FILE.files/). Tests start it with start(port, copyOfDataFile).
 *
 * Paths (webServiceUrl = http://127.0.0.1:PORT/app; API base = .../api):
 *   POST /app/clientinit, /app/login, /app/nanogriddecoders, /app/datagriddecoders, /app/inspections,
 *        /app/qrcodedecodes, /app/scanhistory/list, /app/files (multipart); GET /app/files
 *   GET /api/devices?deviceConfig=N; POST /api/devices/reregister; PUT /api/devices; POST /api/deviceconfigs
 *   GET /doc/nanogrids/document/{id}?sessionCode=&resultId=; POST /trace/tracenumbers/web
 *   GET /face/token?key=&secret=; POST /face/verify?token=; GET /pages/{name}
 * /app and /api need the header "Authorization: apiKey:package[:userName:password]" (apiKey of the
 * data file, package of a software; user and password, when given, of a user; the sign-in checks
 * the user of its body instead).
 *
 * More paths: call handle(method, path, handler) on the server (a path ending in "*" matches by
 * prefix), e.g. from a static register(S2iBackendStandIn) method of another file in this folder that
 * the constructor calls; a handler reads call.json()/call.query(..), reads and changes data() and
 * returns the answer (a JsonElement, null for an empty answer) or throws refuse(status, message).
 *
 * How a code is recognised (decodes): the request's "qrcodeText" when it is not empty, else the text
 * of the barcode (QR code, Data Matrix, ... as ZXing reads them) in the image "base64String" (plain
 * base64 or a data URI). That text is the serial number of a code ("codes" for nanogrid decodes,
 * "datagrids" for datagrid decodes).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class S2iBackendStandIn {

    public interface Handler {
        JsonElement handle(Call call) throws Exception;
    }

    /**
     * A refused request: answered with this status and {"status", "message"}.
     */
    public static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Call {
        public final String method;
        public final String path;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<>();
        private final Map<String, String> query = new HashMap<>();
        /**
         * The user of the Authorization header, or null.
         */
        public JsonObject user;

        Call(String method, String path, String rawQuery, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        public String query(String name) {
            return query.get(name);
        }

        public JsonObject json() {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw refuse(400, "a JSON object is expected");
            }
            return element.getAsJsonObject();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final File dataFile;
    private final JsonObject data;
    private final HttpServer server;
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18086;
        File file = new File(args.length > 1 ? args[1] : "stubs/standin/backend-data.json");
        S2iBackendStandIn standIn = start(port, file);
        System.out.println("S2i backend stand-in on http://127.0.0.1:" + standIn.getPort() + " (data " + file + ")");
    }

    /**
     * @param port 0 for a free port
     */
    public static S2iBackendStandIn start(int port, File dataFile) throws IOException {
        S2iBackendStandIn standIn = new S2iBackendStandIn(port, dataFile);
        standIn.server.start();
        return standIn;
    }

    private S2iBackendStandIn(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        registerBackendPaths();
        registerOtherServers();
        EpicStandIn.register(this);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject data() {
        return data;
    }

    /**
     * Where uploaded files are kept: DATA_FILE.files/.
     */
    public File filesFolder() {
        return new File(dataFile.getPath() + ".files");
    }

    public void handle(String method, String path, Handler handler) {
        handlers.put(method + " " + path, handler);
    }

    public static Refusal refuse(int status, String message) {
        return new Refusal(status, message);
    }

    /**
     * Writes the data back to the data file.
     */
    public synchronized void save() throws IOException {
        Files.write(dataFile.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer = new byte[0];
        String contentType = "application/json; charset=utf-8";
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), in.readAllBytes());
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            Handler handler = findHandler(call.method, call.path);
            if (handler == null) {
                throw refuse(404, "no such path: " + call.method + " " + call.path);
            }
            if (call.path.startsWith("/app/") || call.path.startsWith("/api/")) {
                authorize(call);
            }
            if (call.path.startsWith("/pages/")) {
                contentType = "text/html; charset=utf-8";
            }
            JsonElement result = handler.handle(call);
            if (result != null) {
                answer = (result.isJsonPrimitive() ? result.getAsString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", status);
            error.addProperty("message", refusal.getMessage());
            answer = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Handler findHandler(String method, String path) {
        Handler handler = handlers.get(method + " " + path);
        String best = null;
        for (String key : handlers.keySet()) {
            if (handler == null && key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return handler != null ? handler : best == null ? null : handlers.get(best);
    }

    /**
     * "apiKey:package[:userName:password]": the API key of the data file, the package of a
     * software and, when given, a user with that password.
     */
    private void authorize(Call call) {
        String authorization = call.headers.get("authorization");
        String[] parts = authorization == null ? new String[0] : authorization.split(":");
        if (parts.length < 2 || !parts[0].equals(str(data, "apiKey")) || find("software", "name", parts[1]) == null) {
            throw refuse(401, "invalid API key");
        }
        if (parts.length >= 4 && !call.path.equals("/app/login")) {
            JsonObject user = find("users", "username", parts[2]);
            if (user == null || !parts[3].equals(str(user, "password"))) {
                throw refuse(401, "invalid user");
            }
            call.user = user;
        }
    }

    // ------------------------------------------------------------------ backend (/app, /api)

    private void registerBackendPaths() {
        handle("POST", "/app/clientinit", this::clientInit);
        handle("POST", "/app/login", this::login);
        handle("POST", "/app/nanogriddecoders", call -> decode(call, false));
        handle("POST", "/app/datagriddecoders", call -> decode(call, true));
        handle("POST", "/app/inspections", this::inspection);
        handle("POST", "/app/qrcodedecodes", this::qrCodeUpload);
        handle("POST", "/app/scanhistory/list", this::scanHistory);
        handle("POST", "/app/files", this::uploadFile);
        handle("GET", "/app/files", call -> data.get("files"));
        handle("GET", "/api/devices", this::devicesByConfig);
        handle("POST", "/api/devices/reregister", this::reRegister);
        handle("PUT", "/api/devices", this::updateDevice);
        handle("POST", "/api/deviceconfigs", this::uploadDeviceConfig);
    }

    /**
     * Registers the device (udid) with the configuration of its model and answers the software
     * and the device with its configuration.
     */
    private JsonElement clientInit(Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject uniqueDevice = obj(body, "uniqueDevice");
        String udid = uniqueDevice == null ? null : str(uniqueDevice, "udid");
        if (udid == null || udid.isEmpty()) {
            throw refuse(400, "udid missing");
        }
        String model = obj(uniqueDevice, "device") == null ? "" : str(obj(uniqueDevice, "device"), "name");
        JsonObject software = find("software", "name", call.headers.get("authorization").split(":")[1]);
        JsonObject device = find("devices", "udid", udid);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", nextId("devices"));
            device.addProperty("udid", udid);
            device.addProperty("deviceConfigId", configForModel(model).get("id").getAsInt());
            data.getAsJsonArray("devices").add(device);
        }
        device.addProperty("name", model);
        if (call.user != null) {
            device.addProperty("userId", call.user.get("id").getAsInt());
        }
        save();
        JsonObject answer = new JsonObject();
        answer.add("software", software);
        JsonObject registered = new JsonObject();
        registered.addProperty("id", device.get("id").getAsInt());
        registered.addProperty("udid", udid);
        registered.add("device", deviceView(device));
        answer.add("uniqueDevice", registered);
        return answer;
    }

    private JsonObject configForModel(String model) {
        JsonObject fallback = null;
        for (JsonElement element : data.getAsJsonArray("deviceConfigs")) {
            JsonObject config = element.getAsJsonObject();
            JsonArray models = config.getAsJsonArray("models");
            if (models != null && models.contains(new JsonPrimitive(model))) {
                return config;
            }
            if (fallback == null && (models == null || models.size() == 0)) {
                fallback = config;
            }
        }
        return fallback;
    }

    private JsonObject deviceView(JsonObject device) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "camera1Feature", "camera2Feature"}) {
            if (device.has(key)) {
                view.add(key, device.get(key));
            }
        }
        view.add("deviceConfig", find("deviceConfigs", "id", device.get("deviceConfigId").getAsString()));
        return view;
    }

    /**
     * User name and password (type 0) or mobile number and verification code (type 1); with only
     * a mobile number a verification code is issued (kept with the user as smsCode).
     */
    private JsonElement login(Call call) throws IOException {
        JsonObject login = call.json();
        String username = str(login, "username");
        String password = str(login, "password");
        String mobile = str(login, "mobileNumber");
        if ((username == null || username.isEmpty()) && mobile != null && !mobile.isEmpty()) {
            JsonObject user = find("users", "mobileNumber", mobile);
            if (user == null) {
                throw refuse(421, "mobile number not registered");
            }
            user.addProperty("smsCode", String.format("%04d", random.nextInt(10000)));
            save();
            JsonObject answer = new JsonObject();
            answer.addProperty("mobileNumber", mobile);
            return answer;
        }
        JsonObject user;
        if (login.has("type") && login.get("type").getAsInt() == 1) {
            user = find("users", "mobileNumber", username);
            if (user == null) {
                throw refuse(421, "mobile number not registered");
            }
            if (password == null || !password.equals(str(user, "smsCode"))) {
                throw refuse(424, "wrong verification code");
            }
            user.remove("smsCode");
        } else {
            user = find("users", "username", username);
            if (user == null || password == null || !password.equals(str(user, "password"))) {
                throw refuse(420, "wrong user name or password");
            }
        }
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        save();
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        JsonObject userView = new JsonObject();
        userView.add("id", user.get("id"));
        userView.add("username", user.get("username"));
        userView.add("role", user.get("role"));
        answer.add("user", userView);
        return answer;
    }

    /**
     * Reads the code, counts its decodes and stores the decode with its place. resultCode: 2
     * genuine, 1 suspicious (checked more often than its maxDecodeCount), 0 no known code.
     */
    private JsonElement decode(Call call, boolean datagrid) throws IOException {
        JsonObject request = call.json();
        JsonObject uniqueDevice = obj(request, "uniqueDevice");
        if (uniqueDevice == null || find("devices", "udid", str(uniqueDevice, "udid")) == null) {
            throw refuse(403, "device not initialised");
        }
        String text = str(request, "qrcodeText");
        if (text == null || text.isEmpty()) {
            text = readCode(str(request, "base64String"));
        }
        JsonObject code = text == null ? null : find(datagrid ? "datagrids" : "codes", "serialNumber", text);
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("decodes")) {
            if (code != null && text.equals(str(element.getAsJsonObject(), "serialNumber"))) {
                earlier.add(element.getAsJsonObject());
            }
        }
        int decodeCount = earlier.size() + 1;
        int max = code != null && code.has("maxDecodeCount") ? code.get("maxDecodeCount").getAsInt() : 0;
        int resultCode = code == null ? 0 : max > 0 && decodeCount > max ? 1 : 2;
        long now = System.currentTimeMillis();

        JsonObject record = new JsonObject();
        record.addProperty("id", nextId("decodes"));
        record.addProperty("createTime", now);
        record.addProperty("type", datagrid ? "datagrid" : "nanogrid");
        if (code != null) {
            record.addProperty("serialNumber", text);
        }
        record.addProperty("resultCode", resultCode);
        for (String key : new String[]{"latitude", "longitude", "country", "province", "city", "district", "address",
                "errorCode", "errorInfo", "cameraId", "codeType"}) {
            if (request.has(key)) {
                record.add(key, request.get(key));
            }
        }
        record.addProperty("udid", str(uniqueDevice, "udid"));
        // Kept for the epic collection (EpicStandIn): quality, nano count and, when the code's product
        // collects textures, where the texture image of this decode lies.
        record.addProperty("imageQuality", request.has("sharpness") ? request.get("sharpness").getAsDouble() : 0);
        record.addProperty("nanoCount", code == null ? 0 : decodeCount);
        JsonObject collecting = code == null ? null : find("products", "id", str(code, "productId"));
        if (collecting != null && collecting.has("epicCollecte") && collecting.get("epicCollecte").getAsBoolean()) {
            record.addProperty("epicPath", "/epic/texture-" + record.get("id").getAsString() + ".jpg");
        }
        data.getAsJsonArray("decodes").add(record);
        save();

        JsonObject answer = new JsonObject();
        answer.add("id", record.get("id"));
        answer.addProperty("createTime", now);
        for (String key : new String[]{"latitude", "longitude", "country", "province", "city", "address"}) {
            if (request.has(key)) {
                answer.add(key, request.get(key));
            }
        }
        answer.addProperty("resultCode", resultCode);
        answer.addProperty("resultCondition", resultCode == 0 ? "解码失败" : "解码成功");
        answer.addProperty("imageQuality", request.has("sharpness") ? request.get("sharpness").getAsDouble() : 0);
        answer.addProperty("nanoCount", code == null ? 0 : decodeCount);
        JsonObject product = code == null ? null : find("products", "id", str(code, "productId"));
        if (datagrid) {
            if (code != null) {
                JsonObject view = code.deepCopy();
                view.addProperty("brandOwnerName", str(product, "brandOwnerName"));
                answer.add("guoMiCertificate", code.get("guoMiCertificate"));
                answer.add("ldBlockchain", code.get("ldBlockchain"));
                answer.add("datagrid", view);
            }
            return answer;
        }
        answer.addProperty("updateTime", now);
        answer.add("focusLength", request.get("focusLength"));
        answer.add("zoom", request.get("zoom"));
        String name = product == null ? "" : str(product, "name");
        answer.addProperty("chResultInfo", resultCode == 2 ? "正品：" + name
                : resultCode == 1 ? "该码已被查询" + decodeCount + "次，请注意" : "未识别到防伪码");
        answer.addProperty("enResultInfo", resultCode == 2 ? "Genuine: " + name
                : resultCode == 1 ? "This code has been checked " + decodeCount + " times" : "No security code was recognised");
        if (code != null) {
            JsonObject nanogrid = code.deepCopy();
            nanogrid.remove("maxDecodeCount");
            nanogrid.addProperty("brandOwnerName", str(product, "brandOwnerName"));
            nanogrid.add("nanogridProduct", product);
            answer.add("nanogrid", nanogrid);
            JsonObject decodeRecord = new JsonObject();
            decodeRecord.add("nanogridDecoderId", record.get("id"));
            decodeRecord.addProperty("decodeCount", decodeCount);
            decodeRecord.addProperty("decodeMessage", "第" + decodeCount + "次查询");
            JsonArray infos = new JsonArray();
            for (JsonObject before : earlier) {
                JsonObject info = new JsonObject();
                info.add("id", before.get("id"));
                info.add("time", before.get("createTime"));
                info.addProperty("position", (str(before, "province") == null ? "" : str(before, "province"))
                        + (str(before, "city") == null ? "" : str(before, "city")));
                infos.add(info);
            }
            decodeRecord.add("decodeInfos", infos);
            answer.add("decodeRecord", decodeRecord);
        }
        return answer;
    }

    /**
     * The text of the barcode in the image, or null.
     */
    static String readCode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // An image may come as a data URI ("data:image/jpeg;base64,...").
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)));
            if (image == null) {
                return null;
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            return new MultiFormatReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private JsonElement inspection(Call call) throws IOException {
        JsonObject request = call.json();
        String image = str(request, "inspectionImageBase64String");
        if (image == null || image.isEmpty()) {
            throw refuse(400, "image missing");
        }
        JsonObject record = request.deepCopy();
        record.remove("inspectionImageBase64String");
        record.addProperty("imageSize", Base64.getMimeDecoder().decode(image).length);
        return store("inspections", record);
    }

    private JsonElement qrCodeUpload(Call call) throws IOException {
        JsonObject request = call.json();
        if (str(request, "data") == null || str(request, "data").isEmpty()) {
            throw refuse(400, "data missing");
        }
        return store("qrcodeDecodes", request);
    }

    /**
     * The decodes of a serial number (from activationTime "yyyy-MM-dd HH:mm:ss" on), newest first
     * unless orderBy is "asc", as trace records; currentPage counts from 1.
     */
    private JsonElement scanHistory(Call call) throws Exception {
        JsonObject request = call.json();
        String serial = str(request, "productSerialnumber");
        String activation = str(request, "activationTime");
        long from = activation == null || activation.isEmpty() ? 0
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activation).getTime();
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("decodes")) {
            JsonObject decode = element.getAsJsonObject();
            if (serial != null && serial.equals(str(decode, "serialNumber")) && decode.get("createTime").getAsLong() >= from) {
                JsonObject record = new JsonObject();
                record.add("createTime", decode.get("createTime"));
                record.add("province", decode.get("province"));
                record.add("city", decode.get("city"));
                JsonObject status = new JsonObject();
                status.addProperty("name", "扫码");
                record.add("traceNumberStatus", status);
                records.add(record);
            }
        }
        if (!"asc".equals(str(request, "orderBy"))) {
            Collections.reverse(records);
        }
        int size = Math.max(1, request.has("pageSize") ? request.get("pageSize").getAsInt() : 10);
        int page = Math.max(1, request.has("currentPage") ? request.get("currentPage").getAsInt() : 1);
        JsonArray list = new JsonArray();
        records.subList(Math.min(records.size(), (page - 1) * size), Math.min(records.size(), page * size)).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", records.size());
        answer.add("list", list);
        return answer;
    }

    /**
     * multipart/form-data: the first part's file is kept in DATA_FILE.files/ and listed in "files".
     */
    private JsonElement uploadFile(Call call) throws IOException {
        String contentType = call.headers.get("content-type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw refuse(400, "multipart expected");
        }
        String boundary = "--" + contentType.substring(at + 9);
        String raw = new String(call.body, StandardCharsets.ISO_8859_1);
        int headerEnd = raw.indexOf("\r\n\r\n");
        int end = raw.indexOf("\r\n" + boundary, headerEnd);
        int nameAt = raw.indexOf("filename=\"");
        if (!raw.startsWith(boundary) || headerEnd < 0 || end < 0 || nameAt < 0 || nameAt > headerEnd) {
            throw refuse(400, "no file part");
        }
        String name = new File(raw.substring(nameAt + 10, raw.indexOf('"', nameAt + 10))).getName();
        byte[] content = raw.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("size", content.length);
        JsonObject stored = store("files", record);
        File folder = filesFolder();
        folder.mkdirs();
        Files.write(new File(folder, stored.get("id").getAsString() + "-" + name).toPath(), content);
        return stored;
    }

    private JsonElement devicesByConfig(Call call) {
        JsonArray devices = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("deviceConfigId").getAsString().equals(call.query("deviceConfig"))) {
                devices.add(deviceView(element.getAsJsonObject()));
            }
        }
        return devices;
    }

    /**
     * Drops the registrations that the user's devices made, so that they initialise anew.
     */
    private JsonElement reRegister(Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject user = body.has("id") && body.get("id").getAsInt() > 0 ? find("users", "id", str(body, "id"))
                : find("users", "username", str(body, "username"));
        if (user == null) {
            throw refuse(404, "unknown user");
        }
        JsonArray devices = data.getAsJsonArray("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonElement userId = devices.get(i).getAsJsonObject().get("userId");
            if (userId != null && userId.getAsInt() == user.get("id").getAsInt()) {
                devices.remove(i);
            }
        }
        save();
        return null;
    }

    private JsonElement updateDevice(Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject device = find("devices", "id", str(body, "id"));
        if (device == null) {
            throw refuse(404, "unknown device");
        }
        for (String key : new String[]{"name", "camera1Feature", "camera2Feature"}) {
            if (body.has(key)) {
                device.add(key, body.get(key));
            }
        }
        JsonObject config = obj(body, "deviceConfig");
        if (config != null && find("deviceConfigs", "id", str(config, "id")) != null) {
            device.add("deviceConfigId", config.get("id"));
        }
        save();
        return deviceView(device);
    }

    private JsonElement uploadDeviceConfig(Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject config = find("deviceConfigs", "id", str(body, "id"));
        if (config == null) {
            return store("deviceConfigs", body);
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            config.add(entry.getKey(), entry.getValue());
        }
        config.addProperty("updateTime", System.currentTimeMillis());
        save();
        return config;
    }

    // ------------------------------------------------------------------ document, trace, face servers, pages

    private void registerOtherServers() {
        handle("GET", "/doc/nanogrids/document/*", this::document);
        handle("POST", "/trace/tracenumbers/web", this::shareTraceNumber);
        handle("GET", "/face/token", this::faceToken);
        handle("POST", "/face/verify", this::faceVerify);
        handle("GET", "/pages/*", call -> {
            JsonObject pages = data.getAsJsonObject("pages");
            String name = call.path.substring("/pages/".length());
            if (!pages.has(name)) {
                throw refuse(404, "no page " + name);
            }
            return pages.get(name);
        });
    }

    private JsonElement document(Call call) {
        JsonObject document = find("documents", "id", call.path.substring(call.path.lastIndexOf('/') + 1));
        if (document == null) {
            throw refuse(404, "unknown document");
        }
        if (!str(document, "sessionCode").equals(call.query("sessionCode"))) {
            throw refuse(403, "wrong session code");
        }
        JsonObject answer = document.deepCopy();
        answer.remove("sessionCode");
        return answer;
    }

    /**
     * Adds a "shared" record to the trace number; transregional when the province lies outside
     * its sales territory.
     */
    private JsonElement shareTraceNumber(Call call) throws IOException {
        JsonObject request = call.json();
        JsonObject traceNumber = find("traceNumbers", "traceNumber", str(request, "traceNumber"));
        if (traceNumber == null) {
            throw refuse(404, "unknown trace number");
        }
        JsonObject record = new JsonObject();
        record.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"province", "city", "ip", "detail"}) {
            record.add(key, request.get(key));
        }
        JsonObject status = new JsonObject();
        status.addProperty("name", "分享");
        record.add("traceNumberStatus", status);
        traceNumber.getAsJsonArray("traceNumberRecords").add(record);
        save();
        JsonArray territory = traceNumber.getAsJsonArray("salesTerritory");
        JsonObject answer = new JsonObject();
        JsonObject view = traceNumber.deepCopy();
        view.remove("salesTerritory");
        answer.add("traceNumber", view);
        answer.addProperty("transregional", territory != null && territory.size() > 0
                && !territory.contains(request.get("province") == null ? JsonNull.INSTANCE : request.get("province")));
        return answer;
    }

    private JsonElement faceToken(Call call) throws IOException {
        for (JsonElement element : data.getAsJsonArray("faceClients")) {
            JsonObject client = element.getAsJsonObject();
            if (str(client, "key").equals(call.query("key")) && str(client, "secret").equals(call.query("secret"))) {
                String token = UUID.randomUUID().toString();
                client.addProperty("token", token);
                save();
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                return answer;
            }
        }
        throw refuse(401, "invalid key or secret");
    }

    /**
     * Accepts a valid token and a picture that can be read; answers its size and fingerprint.
     */
    private JsonElement faceVerify(Call call) throws Exception {
        if (call.query("token") == null || find("faceClients", "token", call.query("token")) == null) {
            throw refuse(401, "invalid token");
        }
        byte[] picture = Base64.getMimeDecoder().decode(str(call.json(), "image") == null ? "" : str(call.json(), "image"));
        BufferedImage image = picture.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            throw refuse(400, "the image is no picture");
        }
        StringBuilder fingerprint = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(picture)) {
            fingerprint.append(String.format("%02x", b));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.addProperty("width", image.getWidth());
        answer.addProperty("height", image.getHeight());
        answer.addProperty("face_token", fingerprint.toString());
        return answer;
    }

    // ------------------------------------------------------------------ data helpers

    /**
     * The first object of the list whose field, as text, equals value; null if none.
     */
    public JsonObject find(String list, String field, String value) {
        if (value == null || !data.has(list)) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && value.equals(object.get(field).getAsString())) {
                return object;
            }
        }
        return null;
    }

    /**
     * Adds the record with a new id and its creation time, and saves.
     */
    public JsonObject store(String list, JsonObject record) throws IOException {
        record.addProperty("id", nextId(list));
        record.addProperty("createTime", System.currentTimeMillis());
        data.getAsJsonArray(list).add(record);
        save();
        return record;
    }

    private int nextId(String list) {
        int max = 0;
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonElement id = element.getAsJsonObject().get("id");
            max = Math.max(max, id == null ? 0 : id.getAsInt());
        }
        return max + 1;
    }

    static String str(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? null : object.get(field).getAsString();
    }

    static JsonObject obj(JsonObject object, String field) {
        return object != null && object.has(field) && object.get(field).isJsonObject() ? object.getAsJsonObject(field) : null;
    }
}
