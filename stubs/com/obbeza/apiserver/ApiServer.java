/*
 * Answers requests one at a time, since handle is synchronized, so the shared maps and the JSON
 * tree change only inside one request. Each request's files are cleared first and then filled by
 * parseMultipart before any endpoint reads them. A path goes to the guest endpoints first and then
 * to the member ones, and null from both becomes a 404. Refusals go out as HTTP 200 with status
 * false and a message, and any exception goes out as a 500 carrying its text.
 */
package com.obbeza.apiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obbeza.Global;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which cannot be reached here. It answers the app's endpoints on
 * 127.0.0.1 from data kept in memory, seeded from api-data.json beside this class: it checks logins, pages
 * lists by Global.PAGE_SIZE, filters by the parameters sent, stores what is posted and uploaded, removes what
 * is deleted, and serves the pictures that its answers name. POSTs must carry the device fields under the
 * "header" request header. Start one with start(); point the app at it with Global.API_SERVER = url().
 */
public class ApiServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final ObjectNode data;
    /** authstr to user name */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** stored uploads by id */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** the files of the request being answered, by part name */
    private final Map<String, byte[]> postedFiles = new HashMap<String, byte[]>();

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            data = (ObjectNode) mapper.readTree(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            postedFiles.clear();
            if (path.startsWith("/pictures/") || path.startsWith("/uploads/")) {
                servePicture(exchange, path);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                if (exchange.getRequestHeaders().getFirst("header") == null
                        || !mapper.readTree(exchange.getRequestHeaders().getFirst("header")).has("appid")) {
                    send(exchange, 200, fail("缺少设备信息"));
                    return;
                }
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                params.putAll(type.startsWith("multipart/form-data") ? parseMultipart(type, body)
                        : parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            ObjectNode answer = answerOpen(path, params);
            if (answer == null) {
                answer = answerMember(path, params);
            }
            if (answer == null) {
                send(exchange, 404, fail("not found"));
            } else {
                send(exchange, 200, answer);
            }
        } catch (Exception e) {
            send(exchange, 500, fail(String.valueOf(e)));
        }
    }

    /**
     * Endpoints that a guest may call.
     */
    private ObjectNode answerOpen(String path, Map<String, String> p) {
        switch (path) {
            case "/test/common/citylist": {
                ObjectNode cities = mapper.createObjectNode();
                data.get("cities").fields().forEachRemaining(e -> cities.put(e.getKey(), e.getValue().get("name").asText()));
                return cities;
            }
            case "/test/common/setting": {
                JsonNode city = data.get("cities").get(String.valueOf(p.get("cityid")));
                return city == null ? fail("城市不存在") : ok("").set("data", city);
            }
            case "/test/member/Login": {
                JsonNode found = data.get("users").get(String.valueOf(p.get("username")));
                if (found == null || !found.get("password").asText().equals(p.get("userpass"))) {
                    return fail("用户名或密码错误");
                }
                String authstr = UUID.randomUUID().toString();
                sessions.put(authstr, p.get("username"));
                return ok("登录成功").put("authstr", authstr);
            }
            case "/test/community/picture":
            case "/test/house/album": {
                boolean community = path.equals("/test/community/picture");
                JsonNode pictures = community
                        ? data.get("communities").path(String.valueOf(p.get("cid"))).get("pictures")
                        : data.get("albums").get(p.get("hid") + ":" + p.get("pid"));
                if (pictures == null) {
                    return fail("没有图片");
                }
                ObjectNode album = mapper.createObjectNode();
                ArrayNode list = album.putArray("list");
                for (JsonNode picture : pictures) {
                    list.addObject().put(community ? "picUrl" : "pic", absolute(picture.asText()));
                }
                album.put("total", String.valueOf(list.size()));
                return ok("").set("data", album);
            }
            case "/test/community/sellfield":
                return ok("").set("data", data.get("conditions"));
            case "/test/community/sell": {
                JsonNode community = data.get("communities").get(String.valueOf(p.get("cid")));
                if (community == null) {
                    return fail("小区不存在");
                }
                ArrayNode houses = mapper.createArrayNode();
                for (JsonNode house : community.get("houses")) {
                    if (matches(house.get("conditions"), p)) {
                        ObjectNode copy = house.deepCopy();
                        copy.put("titlePic", absolute(copy.get("titlePic").asText()));
                        houses.add(copy);
                    }
                }
                return page(houses, p);
            }
            case "/test/xinfang/wenda": {
                ArrayNode questions = mapper.createArrayNode();
                for (JsonNode question : data.get("questions").path(String.valueOf(p.get("hid")))) {
                    boolean solved = !"0".equals(question.get("best_answer").asText());
                    if (p.get("type") == null || p.get("type").equals(solved ? "2" : "1")) {
                        questions.add(question);
                    }
                }
                return page(questions, p);
            }
            case "/test/xinfang/question": {
                if (!data.get("newHouses").has(String.valueOf(p.get("houseid"))) || isEmpty(p.get("content"))) {
                    return fail("提问失败");
                }
                ObjectNode questions = (ObjectNode) data.get("questions");
                if (!questions.has(p.get("houseid"))) {
                    questions.putArray(p.get("houseid"));
                }
                ((ArrayNode) questions.get(p.get("houseid"))).insertObject(0).put("content", p.get("content"))
                        .put("reply", "").put("best_answer", "0")
                        .put("posttime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return ok("提问成功，请等待回答");
            }
            default:
                return null;
        }
    }

    /**
     * Endpoints of a logged-in member, found by the authstr sent.
     */
    private ObjectNode answerMember(String path, Map<String, String> p) {
        ObjectNode user = user(p.get("authstr"));
        if (user == null) {
            return path.startsWith("/test/member/") || path.startsWith("/test/message/")
                    || path.equals("/test/xinfang/attention") ? fail("请先登录") : null;
        }
        switch (path) {
            case "/test/member/info": {
                ObjectNode info = user.deepCopy();
                info.remove("password");
                info.remove("follows");
                info.remove("customers");
                info.remove("messages");
                info.put("avatar", absolute(info.get("avatar").asText()));
                info.put("username", sessions.get(p.get("authstr")));
                return ok("").set("data", info);
            }
            case "/test/member/uploadid": {
                byte[] file = postedFiles.get("upload");
                if (file == null || file.length == 0) {
                    return fail("请选择照片");
                }
                String id = UUID.randomUUID().toString();
                uploads.put(id, file);
                return ok("上传成功").put("url", url() + "/uploads/" + id);
            }
            case "/test/member/truename": {
                String cardUrl = String.valueOf(p.get("card_url"));
                if (isEmpty(p.get("truename")) || isEmpty(p.get("identity_num"))
                        || !cardUrl.startsWith(url() + "/uploads/")
                        || !uploads.containsKey(cardUrl.substring((url() + "/uploads/").length()))) {
                    return fail("认证信息不完整");
                }
                ObjectNode certification = user.putObject("certification");
                certification.put("truename", p.get("truename"));
                certification.put("identity_num", p.get("identity_num"));
                certification.put("card_url", cardUrl);
                return ok("提交成功，请等待审核");
            }
            case "/test/member/zhuanschedule": {
                JsonNode customer = user.get("customers").get(String.valueOf(p.get("rid")));
                return customer == null ? fail("客户不存在") : ok("").set("data", customer);
            }
            case "/test/member/attentionxfList": {
                ArrayNode houses = mapper.createArrayNode();
                for (JsonNode hid : user.get("follows")) {
                    ObjectNode house = data.get("newHouses").get(hid.asText()).deepCopy();
                    house.put("titlepic", absolute(house.get("titlepic").asText()));
                    houses.add(house);
                }
                return page(houses, p);
            }
            case "/test/xinfang/attention": {
                ArrayNode follows = (ArrayNode) user.get("follows");
                return remove(follows, indexOf(follows, p.get("id"))) ? ok("已取消关注") : fail("未关注该楼盘");
            }
            case "/test/message/list": {
                ArrayNode messages = mapper.createArrayNode();
                int unread = 0;
                for (JsonNode message : user.get("messages")) {
                    ObjectNode copy = message.deepCopy();
                    copy.put("avatar", absolute(copy.get("avatar").asText()));
                    messages.add(copy);
                    unread += message.get("unread").asInt() > 0 ? 1 : 0;
                }
                return page(messages, p).put("unread", String.valueOf(unread));
            }
            case "/test/message/del": {
                ArrayNode messages = (ArrayNode) user.get("messages");
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).get("themeId").asText().equals(p.get("themeid"))) {
                        messages.remove(i);
                        return ok("删除成功");
                    }
                }
                return fail("消息不存在");
            }
            default:
                return null;
        }
    }

    private boolean matches(JsonNode conditions, Map<String, String> p) {
        Iterator<String> keys = data.get("conditions").fieldNames();
        while (keys.hasNext()) {
            String key = keys.next();
            String wanted = p.get(key);
            if (wanted != null && !"0".equals(wanted) && !wanted.equals(conditions.get(key).asText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * One page of a list by Global.PAGE_SIZE, with the list's total.
     */
    private ObjectNode page(ArrayNode all, Map<String, String> p) {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        ArrayNode list = mapper.createArrayNode();
        for (int i = (page - 1) * Global.PAGE_SIZE; i < Math.min(all.size(), page * Global.PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        ObjectNode answer = ok("");
        answer.set("data", list);
        return answer.put("total", String.valueOf(all.size()));
    }

    private ObjectNode user(String authstr) {
        String name = authstr == null ? null : sessions.get(authstr);
        return name == null ? null : (ObjectNode) data.get("users").get(name);
    }

    private int indexOf(ArrayNode array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).asText().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private boolean remove(ArrayNode array, int index) {
        if (index < 0) {
            return false;
        }
        array.remove(index);
        return true;
    }

    private String absolute(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private ObjectNode ok(String message) {
        return mapper.createObjectNode().put("status", true).put("message", message);
    }

    private ObjectNode fail(String message) {
        return mapper.createObjectNode().put("status", false).put("message", message);
    }

    private void servePicture(HttpExchange exchange, String path) throws IOException {
        byte[] bytes;
        if (path.startsWith("/uploads/")) {
            bytes = uploads.get(path.substring("/uploads/".length()));
        } else {
            JsonNode color = data.get("pictures").get(path.substring("/pictures/".length()).replace(".png", ""));
            bytes = color == null ? null : png(Color.decode(color.asText()));
        }
        if (bytes == null) {
            send(exchange, 404, fail("not found"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * A picture of one colour.
     */
    private byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int code, JsonNode json) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * Text parts become parameters; a file part goes to postedFiles under its name.
     */
    private Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                postedFiles.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
