/*
 * Stand-in for the tips content server that the app's network layer talks to (the paths of
 * common/data/net/api/ApiService under /magic-tips-service); the real server cannot be had.
 * A plain JDK HTTP server on 127.0.0.1 that answers from stubs/contentserver/content.json and also
 * serves what its answers point at: H5 card pages, the "More tips" page, card zips, images, short
 * links and the legal pages. Every URL it hands out is built from the request's own Host, except the
 * card zips: those are served over HTTPS as well (the app downloads zips only over HTTPS), on the
 * next port (a free one for port 0), with the certificate of contentserver.p12 beside this file, which
 * the app's trust store (assets/tips_trust_store.bks) holds; pages inside a zip point at the plain
 * server.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    public static final int DEFAULT_PORT = 18321;

    private static final String API = "/magic-tips-service";
    private static final Path DATA_FILE = Paths.get("stubs", "contentserver", "content.json");
    private static final Path KEY_STORE = Paths.get("stubs", "contentserver", "contentserver.p12");
    private static final char[] KEY_STORE_PASSWORD = "contentserver".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String POST = "POST";
    private static final String GET = "GET";
    /** API path (after /magic-tips-service) to the method ApiService declares; "" takes any. */
    private static final Map<String, String> METHODS = Map.ofEntries(
            Map.entry("/query/v1/checkUpdate", POST), Map.entry("/query/v1/getResourceType", POST),
            Map.entry("/query/v1/banners", GET), Map.entry("/query/v1/getCards", POST),
            Map.entry("/query/v1/subjects", GET), Map.entry("/query/v1/intents", GET),
            Map.entry("/query/v1/comment-tags", GET), Map.entry("/query/v1/getHiboard", POST),
            Map.entry("/query/v1/getResourceByFunNum", POST), Map.entry("/query/v1/resource/batch", POST),
            Map.entry("/query/v1/getHotTopics", POST), Map.entry("/search/v1/recommend-keywords", GET),
            Map.entry("/search/v1/app/search", POST), Map.entry("/query/v1/shortenUrl", POST),
            Map.entry("/query/v1/getUgHomePage", POST), Map.entry("/query/v2/resourceReference/batch", POST),
            Map.entry("/query/v1/getLang", ""));
    private static final Pattern CARD_PAGE = Pattern.compile("/h5/card/([\\w-]+)\\.html");
    private static final Pattern ZIP = Pattern.compile("/zip/([\\w-]+)\\.zip");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9A-Fa-f]{6})\\.png");
    private static final Pattern SHORT_LINK = Pattern.compile("/s/(\\w+)");
    private static final String ZIP_HTML = "index.html";
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final int port;
    /** Every card, subject and banner by its function number. */
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, String> updateTimes = new ConcurrentSkipListMap<>();
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    private JsonObject data;
    private HttpServer server;
    private HttpsServer httpsServer;
    private ExecutorService executor;

    public ContentServer() {
        this(DEFAULT_PORT);
    }

    /**
     * @param port port on 127.0.0.1; 0 picks a free one (see getPort)
     */
    public ContentServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        contentServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread(contentServer::stop));
        System.out.println("content server on http://127.0.0.1:" + contentServer.getPort() + "/");
    }

    /**
     * Reads the content data and starts listening.
     *
     * @throws IOException when the data file cannot be read or the port is taken
     */
    public void start() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        items.clear();
        for (JsonElement group : data.getAsJsonArray("groups")) {
            for (JsonElement card : group.getAsJsonObject().getAsJsonArray("cards")) {
                card.getAsJsonObject().add("groupNum", group.getAsJsonObject().get("groupNum"));
                index(card);
            }
        }
        data.getAsJsonArray("subjects").forEach(this::index);
        data.getAsJsonArray("banners").forEach(this::index);
        data.getAsJsonObject("updateTimes").entrySet().forEach(e -> updateTimes.put(e.getKey(), e.getValue().getAsString()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port == 0 ? 0 : port + 1), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        httpsServer.createContext("/", this::handle);
        httpsServer.setExecutor(executor);
        httpsServer.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            httpsServer.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getHttpsPort() {
        return httpsServer.getAddress().getPort();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Marks a resource type (banner, card, intent, subject, restype, ...) as updated now, so the
     * next checkUpdate answer carries a new update time for it.
     */
    public void touch(String resourceType) {
        updateTimes.put(resourceType, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
    }

    private void index(JsonElement item) {
        items.put(str(item.getAsJsonObject(), "funNum"), item.getAsJsonObject());
    }

    private record Reply(int status, String type, byte[] body, String location) {
        static Reply json(int status, JsonElement element) {
            return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply html(String html) {
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply error(int status, String message) {
            return json(status, obj("errorCode", String.valueOf(status), "errorMsg", message));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException
                 | IllegalArgumentException | ZipException e) {
            reply = Reply.error(400, "bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.location() != null) {
            exchange.getResponseHeaders().set("Location", reply.location());
        }
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = exchange instanceof HttpsExchange || host == null ? "http://127.0.0.1:" + getPort() : "http://" + host;
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!path.startsWith(API + "/")) {
            return content(path, query, base);
        }
        String api = path.substring(API.length());
        String method = METHODS.get(api);
        if (method == null) {
            return Reply.error(404, "no such path");
        }
        if (!method.isEmpty() && !method.equals(exchange.getRequestMethod())) {
            return Reply.error(405, method + " expected");
        }
        JsonObject body = readBody(exchange);
        Headers headers = exchange.getRequestHeaders();
        String lang = lang(headers.getFirst("lang"));
        String region = headers.getFirst("productRegion");
        JsonElement answer = switch (api) {
            case "/query/v1/checkUpdate" -> checkUpdate(lang(str(body, "lang")));
            case "/query/v1/getResourceType" -> obj("resType", data.get("resourceTypes"));
            case "/query/v1/banners" -> banners(base, lang, region);
            case "/query/v1/getCards" -> obj("groups", groups(base));
            case "/query/v1/subjects" -> subjects(base, lang, region, query);
            case "/query/v1/intents" -> obj("intentList", data.get("intents"));
            case "/query/v1/comment-tags" -> commentTags(query.get("funNum"));
            case "/query/v1/getHiboard" -> hiboard(base);
            case "/query/v1/getResourceByFunNum" -> resource(base, str(body, "funNum")).orElse(new JsonObject());
            case "/query/v1/resource/batch" -> obj("resourceList", resources(base, body.getAsJsonArray("funNum")));
            case "/query/v1/getHotTopics" -> obj("hotTopics", resources(base, data.getAsJsonArray("hotTopics")));
            case "/search/v1/recommend-keywords" -> obj("results", data.get("keywords"));
            case "/search/v1/app/search" -> search(base, body);
            case "/query/v1/shortenUrl" -> shortenUrl(base, str(body, "longUrl"));
            case "/query/v1/getUgHomePage" -> obj("cdnUrl", ugHome(base));
            case "/query/v2/resourceReference/batch" -> references(base, body);
            default -> obj("lang", lang(query.getOrDefault("lang", headers.getFirst("lang"))));
        };
        return Reply.json(200, answer);
    }

    /**
     * The app sends "Content-Encoding: gzip" on every request but OkHttp leaves the body as it is,
     * so the body is unzipped only when it really starts with the gzip magic bytes.
     */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length >= 2 && bytes[0] == (byte) 0x1f && bytes[1] == (byte) 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The requested language when the data has it, else the data's default language. */
    private String lang(String requested) {
        for (JsonElement lang : data.getAsJsonArray("langs")) {
            if (lang.getAsString().equalsIgnoreCase(requested)) {
                return lang.getAsString();
            }
        }
        return str(data, "lang");
    }

    /** Resource type of a function number: the first type whose subValRegex matches, else "invalid". */
    private String typeOf(String funNum) {
        for (JsonElement type : data.getAsJsonArray("resourceTypes")) {
            if (funNum != null && funNum.matches(str(type.getAsJsonObject(), "subValRegex"))) {
                return str(type.getAsJsonObject(), "resourceName");
            }
        }
        return "invalid";
    }

    private JsonObject checkUpdate(String lang) {
        JsonArray times = new JsonArray();
        updateTimes.forEach((type, time) -> times.add(obj("resourceType", type, "updateTime", time)));
        return obj("docVersion", str(data, "docVersion"), "lang", lang, "magic", str(data, "magic"), "updateTimes", times);
    }

    private JsonObject banners(String base, String lang, String region) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            String funNum = str(banner, "funNum");
            banners.add(obj("bannerId", str(banner, "bannerId"), "docVersion", str(data, "docVersion"),
                    "forwardType", str(banner, "forwardType"), "funNum", funNum,
                    "image", image(base, banner, 640, 360), "lang", lang, "magic", str(data, "magic"),
                    "position", str(banner, "position"), "priority", banner.get("priority"), "productRegion", region,
                    "publishTime", banner.get("publishTime"), "resourceType", typeOf(funNum),
                    "targetUrl", "ug".equals(typeOf(funNum)) ? ugHome(base) : page(base, funNum),
                    "title", str(banner, "title")));
        }
        return obj("banners", banners);
    }

    private JsonArray groups(String base) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            JsonArray cards = new JsonArray();
            for (JsonElement cardElement : group.getAsJsonArray("cards")) {
                JsonObject card = cardElement.getAsJsonObject();
                String funNum = str(card, "funNum");
                cards.add(obj("appName", str(card, "appName"), "cardId", str(card, "cardId"), "cdnUrl", page(base, funNum),
                        "funNum", funNum, "htmlZipPath", ZIP_HTML, "publishTime", card.get("publishTime"),
                        "title", str(card, "title"), "weight", card.get("weight"), "zipPath", zipBase() + funNum + ".zip"));
            }
            groups.add(obj("cards", cards, "groupId", group.get("groupId"), "groupNum", str(group, "groupNum"),
                    "icon", image(base, group, 96, 96), "subTitle", str(group, "subTitle"), "title", str(group, "title"),
                    "total", cards.size(), "weight", group.get("weight")));
        }
        return groups;
    }

    private JsonObject subjects(String base, String lang, String region, Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(DEFAULT_PAGE_SIZE)));
        String domainCode = query.get("domainCode");
        Map<String, JsonObject> domains = new LinkedHashMap<>();
        JsonArray orderedDomains = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("domains")) {
            JsonObject domain = element.getAsJsonObject();
            domains.put(str(domain, "domainCode"), domain);
            orderedDomains.add(obj("domainCode", str(domain, "domainCode"), "domainName", str(domain, "domainName")));
        }
        List<JsonObject> inDomain = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("subjects")) {
            if (str(element.getAsJsonObject(), "domainCode").equals(domainCode)) {
                inDomain.add(element.getAsJsonObject());
            }
        }
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : slice(inDomain, start, size)) {
            JsonObject domain = domains.get(domainCode);
            String funNum = str(subject, "funNum");
            subjects.add(obj("browseCount", subject.get("browseCount"), "docVersion", str(data, "docVersion"),
                    "domainIcon", image(base, domain, 48, 48), "domainName", str(domain, "domainName"), "funNum", funNum,
                    "image", image(base, subject, 320, 180), "lang", lang, "likeCount", subject.get("likeCount"),
                    "magic", str(data, "magic"), "productRegion", region, "showType", str(subject, "showType"),
                    "subTitle", str(subject, "subTitle"), "subjectId", subject.get("subjectId"),
                    "targetUrl", page(base, funNum), "title", str(subject, "title")));
        }
        return obj("domainShowIndex", new ArrayList<>(domains.keySet()).indexOf(str(data, "defaultDomain")),
                "orderedDomains", orderedDomains, "subjects", subjects);
    }

    /** Tags of the function number, or the default tags; an unknown function number gets {}. */
    private JsonObject commentTags(String funNum) throws IOException {
        if (funNum == null || !items.containsKey(funNum)) {
            return new JsonObject();
        }
        JsonObject tags = data.getAsJsonObject("commentTags");
        String tagValue = GSON.toJson(tags.has(funNum) ? tags.get(funNum) : tags.get("default"));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(tagValue.getBytes(StandardCharsets.UTF_8));
            StringBuilder checkSum = new StringBuilder();
            for (byte b : digest) {
                checkSum.append(String.format(Locale.ROOT, "%02x", b));
            }
            return obj("tagValue", tagValue, "checkSum", checkSum.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private JsonObject hiboard(String base) {
        JsonObject hiboard = data.getAsJsonObject("hiboard");
        JsonArray cards = new JsonArray();
        int priority = 0;
        for (JsonElement funNum : hiboard.getAsJsonArray("funNums")) {
            JsonObject card = items.get(funNum.getAsString());
            if (card == null || !"card".equals(typeOf(funNum.getAsString()))) {
                continue;
            }
            cards.add(obj("appName", str(card, "appName"), "cardId", card.get("cardId"), "cdnUrl", page(base, funNum.getAsString()),
                    "funNum", funNum, "hiBackGround22", image(base, card, 320, 180), "hiPriority", ++priority, "hiShow", 1,
                    "hiSubtitle", str(card, "appName"), "hiTitle", str(card, "title"), "htmlZipPath", ZIP_HTML,
                    "publishTime", card.get("publishTime"), "recommendTitle", str(hiboard, "recommendTitle"),
                    "title", str(card, "title"), "weight", card.get("weight"), "zipPath", zipBase() + funNum.getAsString() + ".zip"));
        }
        if (cards.size() == 0) {
            return obj("erroCode", "404", "errorMsg", "no launcher cards");
        }
        return obj("cardList", cards, "resourceType", "card");
    }

    private Optional<JsonObject> resource(String base, String funNum) {
        JsonObject item = funNum == null ? null : items.get(funNum);
        return Optional.ofNullable(item).map(it -> obj("cdnUrl", page(base, funNum), "funNum", funNum,
                "groupNum", str(it, "groupNum"), "resourceType", typeOf(funNum), "title", str(it, "title"),
                "weight", it.get("weight")));
    }

    /** The known function numbers among the given ones; unknown ones are left out. */
    private JsonArray resources(String base, JsonArray funNums) {
        JsonArray resources = new JsonArray();
        if (funNums != null) {
            funNums.forEach(funNum -> resource(base, funNum.getAsString()).ifPresent(resources::add));
        }
        return resources;
    }

    /**
     * Cards and subjects whose title or text hold every word of searchWord, paged by start/size.
     * Items tied to a device (prodId) come only when that device is in "devices"; with onlyDevice,
     * only such items come.
     */
    private JsonObject search(String base, JsonObject request) {
        String word = Objects.toString(str(request, "searchWord"), "").trim().toLowerCase(Locale.ROOT);
        boolean onlyDevice = request.has("onlyDevice") && request.get("onlyDevice").getAsBoolean();
        List<String> devices = new ArrayList<>();
        if (request.has("devices") && request.get("devices").isJsonArray()) {
            request.getAsJsonArray("devices").forEach(device -> devices.add(device.getAsString()));
        }
        int start = request.has("start") ? request.get("start").getAsInt() : 0;
        int size = request.has("size") && request.get("size").getAsInt() > 0 ? request.get("size").getAsInt() : DEFAULT_PAGE_SIZE;
        List<String> words = word.isEmpty() ? List.of() : Arrays.asList(word.split("\\s+"));
        List<JsonObject> hits = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : items.entrySet()) {
            JsonObject item = entry.getValue();
            String type = typeOf(entry.getKey());
            String prodId = str(item, "prodId");
            String text = (str(item, "title") + " " + Objects.toString(str(item, "text"), "")).toLowerCase(Locale.ROOT);
            boolean deviceOk = onlyDevice ? devices.contains(prodId) : prodId == null || devices.contains(prodId);
            if (words.isEmpty() || !deviceOk || !("card".equals(type) || "subject".equals(type))
                    || !words.stream().allMatch(text::contains)) {
                continue;
            }
            String highlight = str(item, "title").replaceAll("(?i)(" + String.join("|",
                    words.stream().map(Pattern::quote).toList()) + ")", "<em>$1</em>");
            hits.add(obj("cdnUrl", page(base, entry.getKey()), "funNum", entry.getKey(), "groupNum", str(item, "groupNum"),
                    "highlightTitle", highlight, "prodId", prodId,
                    "resourceId", item.has("cardId") ? item.get("cardId") : item.get("subjectId"),
                    "resourceType", type, "title", str(item, "title")));
        }
        JsonArray results = new JsonArray();
        slice(hits, start, size).forEach(results::add);
        return obj("results", results);
    }

    private JsonObject shortenUrl(String base, String longUrl) {
        if (longUrl == null || longUrl.isBlank()) {
            return new JsonObject();
        }
        String code = Integer.toUnsignedString(longUrl.hashCode(), 36);
        shortLinks.put(code, longUrl);
        return obj("shortUrl", base + "/s/" + code);
    }

    private JsonObject references(String base, JsonObject request) {
        JsonObject queryParam = request.getAsJsonObject("queryParam");
        String funNum = queryParam == null ? null : str(queryParam, "funNum");
        List<String> prodList = new ArrayList<>();
        if (request.has("prodList") && request.get("prodList").isJsonArray()) {
            request.getAsJsonArray("prodList").forEach(prod -> prodList.add(prod.getAsString()));
        }
        JsonArray list = new JsonArray();
        JsonObject entry = funNum == null ? null : data.getAsJsonObject("references").getAsJsonObject(funNum);
        if (entry != null) {
            JsonArray references = new JsonArray();
            for (JsonElement element : entry.getAsJsonArray("items")) {
                JsonObject ref = element.getAsJsonObject();
                String prodId = str(ref, "prodId");
                JsonObject target = items.get(str(ref, "ref"));
                if (target != null && (prodId == null || prodList.contains(prodId))) {
                    references.add(obj("prodId", prodId, "ref", str(ref, "ref"), "text", str(target, "title"),
                            "url", page(base, str(ref, "ref"))));
                }
            }
            list.add(obj("funNum", funNum, "displayText", str(entry, "displayText"), "references", references));
        }
        return obj("referencesList", list);
    }

    private Reply content(String path, Map<String, String> query, String base) throws IOException {
        Matcher matcher;
        if ((matcher = CARD_PAGE.matcher(path)).matches() && items.containsKey(matcher.group(1))) {
            return Reply.html(cardPage(base, matcher.group(1)));
        }
        if (path.equals("/h5/ug/home.html")) {
            return Reply.html(ugPage(base));
        }
        if ((matcher = ZIP.matcher(path)).matches() && items.containsKey(matcher.group(1))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(ZIP_HTML));
                zip.write(cardPage(base, matcher.group(1)).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Reply(200, "application/zip", bytes.toByteArray(), null);
        }
        if ((matcher = IMAGE.matcher(path)).matches()) {
            int width = Math.min(Math.max(Integer.parseInt(query.getOrDefault("w", "64")), 1), 1024);
            int height = Math.min(Math.max(Integer.parseInt(query.getOrDefault("h", "64")), 1), 1024);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[width * height];
            Arrays.fill(pixels, Integer.parseInt(matcher.group(1), 16));
            image.setRGB(0, 0, width, height, pixels, 0, width);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            return new Reply(200, "image/png", bytes.toByteArray(), null);
        }
        if ((matcher = SHORT_LINK.matcher(path)).matches() && shortLinks.containsKey(matcher.group(1))) {
            return new Reply(302, "text/plain", new byte[0], shortLinks.get(matcher.group(1)));
        }
        if (path.startsWith("/legal/")) {
            String[] segments = path.split("/");
            JsonObject legal = data.getAsJsonObject("legal").getAsJsonObject(segments[segments.length - 1]);
            if (legal != null) {
                String lang = segments.length > 3 ? segments[segments.length - 2] : str(data, "lang");
                return Reply.html(html(str(legal, "title"), "<h1>" + esc(str(legal, "title")) + "</h1>"
                        + paragraphs(str(legal, "text")) + links(legal) + "<p><small>Language: " + esc(lang)
                        + (query.containsKey("version") ? " &middot; Version: " + esc(query.get("version")) : "")
                        + "</small></p>"));
            }
        }
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8), null);
    }

    private String cardPage(String base, String funNum) {
        JsonObject item = items.get(funNum);
        String title = str(item, "title");
        return html(title, "<h1>" + esc(title) + "</h1>"
                + (item.has("appName") ? "<p><small>" + esc(str(item, "appName")) + "</small></p>" : "")
                + "<img src=\"" + image(base, item, 320, 180) + "\" alt=\"\" width=\"320\" height=\"180\">"
                + paragraphs(str(item, "text")));
    }

    /** The "More tips" page: every tip group with links that carry the cards' function numbers. */
    private String ugPage(String base) {
        JsonObject ug = data.getAsJsonObject("ug");
        StringBuilder body = new StringBuilder("<h1>").append(esc(str(ug, "title"))).append("</h1>")
                .append(paragraphs(str(ug, "text")));
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            body.append("<h2>").append(esc(str(group, "title"))).append("</h2><ul>");
            for (JsonElement card : group.getAsJsonArray("cards")) {
                String funNum = str(card.getAsJsonObject(), "funNum");
                body.append("<li><a href=\"").append(page(base, funNum)).append("?funNum=").append(funNum).append("\">")
                        .append(esc(str(card.getAsJsonObject(), "title"))).append("</a></li>");
            }
            body.append("</ul>");
        }
        return html(str(ug, "title"), body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    private static String paragraphs(String text) {
        StringBuilder html = new StringBuilder();
        for (String paragraph : String.valueOf(text).split("\n")) {
            html.append("<p>").append(esc(paragraph)).append("</p>");
        }
        return html.toString();
    }

    /** A legal page's "links" ({text, href}), one paragraph each; hrefs are written as they are. */
    private static String links(JsonObject page) {
        StringBuilder html = new StringBuilder();
        if (page.has("links")) {
            for (JsonElement element : page.getAsJsonArray("links")) {
                JsonObject link = element.getAsJsonObject();
                html.append("<p><a href=\"").append(esc(str(link, "href"))).append("\">").append(esc(str(link, "text")))
                        .append("</a></p>");
            }
        }
        return html.toString();
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String zipBase() {
        return "https://127.0.0.1:" + getHttpsPort() + "/zip/";
    }

    /** The "More tips" page: getUgHomePage's address, and the target of the ug banner (Home's entry). */
    private static String ugHome(String base) {
        return base + "/h5/ug/home.html";
    }

    private static String page(String base, String funNum) {
        return base + "/h5/card/" + funNum + ".html";
    }

    /** URL of a solid-colour PNG in the item's "colour" (RRGGBB), or null when it has none. */
    private static String image(String base, JsonObject item, int width, int height) {
        String colour = item == null ? null : str(item, "colour");
        return colour == null ? null : base + "/img/" + colour + ".png?w=" + width + "&h=" + height;
    }

    private static <T> List<T> slice(List<T> list, int start, int size) {
        int from = Math.min(Math.max(start, 0), list.size());
        return list.subList(from, from + Math.min(Math.max(size, 0), list.size() - from));
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement element) {
                object.add(key, element);
            } else if (value instanceof Number number) {
                object.addProperty(key, number);
            } else if (value != null) {
                object.addProperty(key, value.toString());
            }
        }
        return object;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
