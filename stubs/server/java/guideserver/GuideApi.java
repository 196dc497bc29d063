/*
 * Stand-in for the app's backend, the qcx-navigator API (see GuideServer): the endpoints, the
 * data they serve and what the app changes at run time.
 */
package guideserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's requests from the data folder: areas, their resources and routes, articles,
 * weather, menus, known plants. Every API answer is HTTP 200 with JSON carrying code 0 on success,
 * or code 500 and a msg saying what is wrong (unknown id, missing or bad field). Files (pictures,
 * narration, offline packs, uploads) are served with Content-Length and single byte ranges.
 */
final class GuideApi {

    private static final String API = "/qcx-navigator/app/";
    private static final String API_DOUBLE = "/qcx-navigator//app/";
    private static final int ERROR = 500;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Pattern IMAGE_FIELD = Pattern.compile("img\\d+");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File store;
    private final List<String> hosts;

    private final List<JsonObject> domains;
    private final List<JsonObject> areas;
    private final List<JsonObject> resources;
    private final List<JsonObject> routes;
    private final List<JsonObject> articles;
    private final List<JsonObject> weather;
    private final List<JsonObject> menu;
    private final List<JsonObject> plants;
    private final JsonObject home;

    /**
     * Files the data hands out, by URL path (any of the hosts).
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Known plant pictures by the hex SHA-256 of their bytes.
     */
    private final Map<String, JsonObject> plantsByHash = new HashMap<>();
    /**
     * Offline packs already zipped, by area id.
     */
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    /**
     * Narration plays counted per area id.
     */
    private final Map<String, Integer> playerCounts = new ConcurrentHashMap<>();
    /**
     * Stored uploads by id; files live under store/oss/<id>/.
     */
    private final Map<Long, Upload> uploads = new LinkedHashMap<>();
    private long nextUploadId = 1001;
    private long nextSuggestionId = 1;

    /**
     * One stored upload.
     */
    private static final class Upload {
        final long id;
        final String name;
        final File file;
        final String url;

        Upload(long id, String name, File file, String url) {
            this.id = id;
            this.name = name;
            this.file = file;
            this.url = url;
        }
    }

    /**
     * What goes back to the client.
     */
    static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", contentType);
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    GuideApi(File dataDir, File store, List<String> hosts) throws IOException {
        this.store = store;
        this.hosts = hosts;
        domains = list(dataDir, "domains.json");
        areas = list(dataDir, "areas.json");
        resources = list(dataDir, "resources.json");
        routes = list(dataDir, "routes.json");
        articles = list(dataDir, "articles.json");
        weather = list(dataDir, "weather.json");
        menu = list(dataDir, "menu.json");
        plants = list(dataDir, "plants.json");
        home = read(dataDir, "home.json").getAsJsonObject();

        dateArticles(System.currentTimeMillis());
        for (JsonObject route : routes) {
            for (JsonElement stop : route.getAsJsonArray("stops")) {
                JsonObject spot = resource(stop.getAsString());
                if (spot == null || !str(spot, "scenery_id").equals(str(route, "scenery_id"))) {
                    throw new IllegalStateException("route " + str(route, "line_id") + ": no spot " + stop
                            + " in its area");
                }
            }
        }
        for (JsonObject plant : plants) {
            byte[] picture = Files.readAllBytes(new File(dataDir, str(plant, "file")).toPath());
            plantsByHash.put(hex(Media.sha256(picture)), plant);
        }
        // Every picture and narration URL in the data is made now, so sizes are known up front.
        List<JsonObject> all = new ArrayList<>();
        all.addAll(areas);
        all.addAll(resources);
        all.addAll(articles);
        all.addAll(weather);
        all.add(home);
        for (JsonObject object : all) {
            registerFiles(object);
        }
        for (JsonObject area : areas) {
            files.put(path(str(area, "panorama_url")), page(str(area, "name") + " 全景",
                    str(area, "name") + "的全景导览。"));
        }
        for (JsonObject plant : plants) {
            files.put(path(str(plant, "detail_url")), page(str(plant, "name"), str(plant, "description")));
        }
    }

    // region request dispatch

    Reply handle(String method, URI uri, Map<String, List<String>> headers, byte[] body) {
        String path = uri.getRawPath();
        Map<String, String> query = query(uri.getRawQuery());
        String contentType = header(headers, "Content-Type");
        boolean get = "GET".equals(method) || "HEAD".equals(method);
        boolean post = "POST".equals(method);

        if (path.startsWith(API) || path.startsWith(API_DOUBLE)) {
            JsonObject answer;
            if (path.equals(API + "scenery/list")) {
                answer = get ? sceneryList(query) : null;
            } else if (path.startsWith(API_DOUBLE + "scenery/")) {
                answer = get ? sceneryDetail(path.substring((API_DOUBLE + "scenery/").length())) : null;
            } else if (path.equals(API + "hqarticle/getSceneryCount")) {
                answer = get ? articleCount(query) : null;
            } else if (path.equals(API + "hqarticle/list")) {
                answer = get ? articleList(query) : null;
            } else if (path.equals(API + "weather/getWeatherData")) {
                answer = get ? weather(query) : null;
            } else if (path.equals(API + "resource/getSelectMenue")) {
                answer = get ? menu(query) : null;
            } else if (path.equals(API + "resource/list")) {
                answer = get ? resourceList(query) : null;
            } else if (path.startsWith(API + "resource/getSowingPictures/")) {
                answer = get ? sowingPictures(path.substring((API + "resource/getSowingPictures/").length())) : null;
            } else if (path.equals(API + "line/getLineList")) {
                answer = get ? lineList(query) : null;
            } else if (path.equals(API + "getHomePicture")) {
                answer = get ? homePicture() : null;
            } else if (path.equals(API + "sys/playerVoice")) {
                answer = get ? playerVoice(query) : null;
            } else if (path.equals(API_DOUBLE + "sys/saveSuggestion")) {
                answer = post ? saveSuggestion(body) : null;
            } else if (path.equals(API + "oss/upload")) {
                answer = post ? upload(contentType, body) : null;
            } else if (path.equals(API + "oss/delete")) {
                answer = post ? delete(body) : null;
            } else if (path.equals(API + "img/recognition")) {
                answer = post ? recognition(contentType, body) : null;
            } else {
                return Reply.status(404, "no such endpoint: " + path);
            }
            if (answer == null) {
                return Reply.status(405, method + " not allowed on " + path);
            }
            return new Reply(200, "application/json; charset=UTF-8",
                    gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
        if (!get) {
            return Reply.status(405, method + " not allowed on " + path);
        }
        String range = header(headers, "Range");
        if (path.startsWith("/app/download/")) {
            return download(path.substring("/app/download/".length()), range);
        }
        byte[] file = files.get(path);
        if (file != null) {
            return fileReply(file, Media.contentType(path), range);
        }
        Upload upload = uploadAt(path);
        if (upload != null) {
            try {
                return fileReply(Files.readAllBytes(upload.file.toPath()), Media.contentType(upload.name), range);
            } catch (IOException e) {
                return Reply.status(500, "cannot read " + upload.file);
            }
        }
        return Reply.status(404, "not found: " + path);
    }

    // endregion

    // region areas

    private JsonObject sceneryList(Map<String, String> query) {
        String domainId = domainId(query);
        if (domainId == null) {
            return error(query.containsKey("domainUrl") ? "未知的域名: " + query.get("domainUrl") : "缺少参数domainUrl");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject area : areas) {
            if (str(area, "domain_id").equals(domainId)) {
                list.add(area);
            }
        }
        Collections.sort(list, Comparator.comparingInt(a -> a.get("sorted_num").getAsInt()));
        JsonArray data = new JsonArray();
        for (JsonObject area : list) {
            JsonObject item = area.deepCopy();
            item.addProperty("mapSize", String.valueOf(files.get(path(str(area, "accessMapUrl"))).length));
            item.addProperty("playerCount", playerCount(str(area, "scenery_id")));
            data.add(item);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject sceneryDetail(String id) {
        JsonObject area = area(id);
        if (area == null) {
            return error("景区不存在: " + id);
        }
        JsonObject scenery = new JsonObject();
        scenery.addProperty("sceneryId", str(area, "scenery_id"));
        scenery.addProperty("name", str(area, "name"));
        scenery.addProperty("address", str(area, "address"));
        scenery.addProperty("introduce", str(area, "introduce"));
        scenery.addProperty("openingTime", str(area, "opening_time"));
        scenery.addProperty("levelValue", str(area, "level"));
        scenery.addProperty("latitude", str(area, "latitude"));
        scenery.addProperty("longitude", str(area, "longitude"));
        scenery.addProperty("southwestLat", str(area, "southwest_lat"));
        scenery.addProperty("southwestLng", str(area, "southwest_lng"));
        scenery.addProperty("northeastLat", str(area, "northeast_lat"));
        scenery.addProperty("northeastLng", str(area, "northeast_lng"));
        scenery.addProperty("centerLat", str(area, "center_lat"));
        scenery.addProperty("centerLng", str(area, "center_lng"));
        scenery.add("zoom", area.get("zoom"));
        scenery.addProperty("accessCoverUrl", str(area, "accessCoverUrl"));
        scenery.addProperty("explainOssUrl", str(area, "explainOssUrl"));
        scenery.addProperty("panoramaUrl", str(area, "panorama_url"));
        JsonObject answer = ok();
        answer.add("scenery", scenery);
        return answer;
    }

    /**
     * The weather of the area nearest to the given point.
     */
    private JsonObject weather(Map<String, String> query) {
        Double lng = number(query.get("longitude"));
        Double lat = number(query.get("latitude"));
        if (lng == null || lat == null) {
            return error("缺少或无效的参数longitude/latitude");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject area : areas) {
            double dLat = Double.parseDouble(str(area, "latitude")) - lat;
            double dLng = (Double.parseDouble(str(area, "longitude")) - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = area;
            }
        }
        for (JsonObject entry : weather) {
            if (nearest != null && str(entry, "scenery_id").equals(str(nearest, "scenery_id"))) {
                JsonObject data = new JsonObject();
                data.addProperty("sceneryId", str(entry, "scenery_id"));
                data.addProperty("skycon", str(entry, "skycon"));
                data.addProperty("temperature", str(entry, "temperature"));
                data.addProperty("airIndex", str(entry, "airIndex"));
                data.addProperty("iconUrl", str(entry, "iconUrl"));
                JsonObject answer = ok();
                answer.add("data", data);
                return answer;
            }
        }
        return error("暂无天气数据");
    }

    /**
     * The tabs of an area: the menu entries whose resources the area has (the entry marked
     * "routes" when it has routes), in the menu's order.
     */
    private JsonObject menu(Map<String, String> query) {
        JsonObject area = area(query.get("sceneryId"));
        if (area == null) {
            return error(query.containsKey("sceneryId") ? "景区不存在: " + query.get("sceneryId") : "缺少参数sceneryId");
        }
        String sceneryId = str(area, "scenery_id");
        JsonArray menue = new JsonArray();
        for (JsonObject entry : menu) {
            boolean present = false;
            if (entry.has("routes")) {
                present = !areaRoutes(sceneryId).isEmpty();
            } else {
                for (JsonObject resource : resources) {
                    if (str(resource, "scenery_id").equals(sceneryId)
                            && str(resource, "resource_type").equals(str(entry, "paramValue"))) {
                        present = true;
                        break;
                    }
                }
            }
            if (present) {
                JsonObject tab = new JsonObject();
                tab.addProperty("remark", str(entry, "remark"));
                tab.addProperty("paramValue", str(entry, "paramValue"));
                menue.add(tab);
            }
        }
        JsonObject answer = ok();
        answer.add("menue", menue);
        return answer;
    }

    // endregion

    // region resources and routes

    private JsonObject resourceList(Map<String, String> query) {
        JsonObject area = area(query.get("sceneryId"));
        if (area == null) {
            return error(query.containsKey("sceneryId") ? "景区不存在: " + query.get("sceneryId") : "缺少参数sceneryId");
        }
        Integer type = integer(query.get("resourceType"));
        if (type == null) {
            return error("缺少或无效的参数resourceType: " + query.get("resourceType"));
        }
        int[] paging = paging(query);
        if (paging == null) {
            return error("无效的分页参数page/limit");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject resource : resources) {
            if (str(resource, "scenery_id").equals(str(area, "scenery_id"))
                    && resource.get("resource_type").getAsInt() == type) {
                list.add(resource);
            }
        }
        Collections.sort(list, Comparator.comparingInt(r -> r.get("serial").getAsInt()));
        JsonArray items = new JsonArray();
        for (JsonObject resource : list) {
            JsonObject item = resource.deepCopy();
            item.remove("sowingPictures");
            item.addProperty("sceneryName", str(area, "name"));
            item.addProperty("domain_id", str(area, "domain_id"));
            item.addProperty("status", 1);
            if (resource.has("guideUrl")) {
                item.addProperty("file_size", String.valueOf(files.get(path(str(resource, "guideUrl"))).length));
            }
            items.add(item);
        }
        JsonObject answer = ok();
        answer.add("page", page(items, paging[0], paging[1]));
        return answer;
    }

    private JsonObject sowingPictures(String resourceId) {
        JsonObject resource = resource(resourceId);
        if (resource == null) {
            return error("资源不存在: " + resourceId);
        }
        JsonObject answer = ok();
        answer.add("sowingPictures", resource.has("sowingPictures")
                ? resource.get("sowingPictures").deepCopy() : new JsonArray());
        return answer;
    }

    /**
     * Routes of an area, each with its stops (the spots' ids and places, in walking order) and
     * the points of its line, which runs through the stops.
     */
    private JsonObject lineList(Map<String, String> query) {
        JsonObject area = area(query.get("sceneryId"));
        if (area == null) {
            return error(query.containsKey("sceneryId") ? "景区不存在: " + query.get("sceneryId") : "缺少参数sceneryId");
        }
        int[] paging = paging(query);
        if (paging == null) {
            return error("无效的分页参数page/limit");
        }
        JsonArray items = new JsonArray();
        for (JsonObject route : areaRoutes(str(area, "scenery_id"))) {
            JsonArray stops = new JsonArray();
            JsonArray line = new JsonArray();
            int sort = 1;
            for (JsonElement stop : route.getAsJsonArray("stops")) {
                JsonObject spot = resource(stop.getAsString());
                JsonObject detail = new JsonObject();
                detail.addProperty("resourceId", str(spot, "resource_id"));
                detail.addProperty("name", str(spot, "name"));
                detail.addProperty("sort", sort++);
                detail.addProperty("latitude", str(spot, "latitude"));
                detail.addProperty("longitude", str(spot, "longitude"));
                stops.add(detail);
                JsonObject point = new JsonObject();
                point.addProperty("latitude", str(spot, "latitude"));
                point.addProperty("longitude", str(spot, "longitude"));
                line.add(point);
            }
            JsonObject item = new JsonObject();
            item.addProperty("lineId", str(route, "line_id"));
            item.addProperty("sceneryId", str(route, "scenery_id"));
            item.addProperty("name", str(route, "name"));
            item.addProperty("playHour", str(route, "playHour"));
            item.add("lineDetailList", stops);
            item.add("coordinatesList", line);
            items.add(item);
        }
        JsonObject answer = ok();
        answer.add("page", page(items, paging[0], paging[1]));
        return answer;
    }

    /**
     * Counts one play of a spot's narration in its area's playerCount.
     */
    private synchronized JsonObject playerVoice(Map<String, String> query) {
        JsonObject area = area(query.get("sceneryId"));
        if (area == null) {
            return error(query.containsKey("sceneryId") ? "景区不存在: " + query.get("sceneryId") : "缺少参数sceneryId");
        }
        JsonObject spot = resource(query.get("resourceId"));
        if (spot == null || !str(spot, "scenery_id").equals(str(area, "scenery_id"))) {
            return error("景区中没有该资源: " + query.get("resourceId"));
        }
        String sceneryId = str(area, "scenery_id");
        playerCounts.put(sceneryId, playerCount(sceneryId) + 1);
        JsonObject answer = ok();
        answer.addProperty("playerCount", playerCount(sceneryId));
        return answer;
    }

    /**
     * The offline pack of an area: a zip of its spots' narration, named resource_id.mp3.
     */
    private Reply download(String sceneryId, String range) {
        final JsonObject area = area(sceneryId);
        if (area == null) {
            return Reply.status(404, "景区不存在: " + sceneryId);
        }
        byte[] zip = zips.computeIfAbsent(sceneryId, id -> {
            Map<String, byte[]> entries = new LinkedHashMap<>();
            for (JsonObject resource : resources) {
                if (str(resource, "scenery_id").equals(id) && resource.has("guideUrl")) {
                    entries.put(str(resource, "resource_id") + ".mp3", files.get(path(str(resource, "guideUrl"))));
                }
            }
            return Media.zip(entries);
        });
        Reply reply = fileReply(zip, "application/zip", range);
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + sceneryId + ".zip\"");
        return reply;
    }

    // endregion

    // region articles

    private JsonObject articleCount(Map<String, String> query) {
        String domainId = domainId(query);
        if (domainId == null) {
            return error(query.containsKey("domainUrl") ? "未知的域名: " + query.get("domainUrl") : "缺少参数domainUrl");
        }
        long today = midnight(System.currentTimeMillis());
        int count = 0;
        for (JsonObject article : articles) {
            if (str(article, "domain_id").equals(domainId) && article.get("passDate").getAsLong() >= today) {
                count++;
            }
        }
        JsonObject answer = ok();
        answer.addProperty("count", count);
        return answer;
    }

    /**
     * Articles of a domain, newest first.
     */
    private JsonObject articleList(Map<String, String> query) {
        String domainId = domainId(query);
        if (domainId == null) {
            return error(query.containsKey("domainUrl") ? "未知的域名: " + query.get("domainUrl") : "缺少参数domainUrl");
        }
        int[] paging = paging(query);
        if (paging == null) {
            return error("无效的分页参数page/limit");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : articles) {
            if (str(article, "domain_id").equals(domainId)) {
                list.add(article);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.get("createTime").getAsLong(),
                a.get("createTime").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject article : list) {
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("id", "title", "content", "imgUrl", "createTime", "passDate")) {
                item.add(key, article.get(key));
            }
            items.add(item);
        }
        JsonObject answer = ok();
        answer.add("page", page(items, paging[0], paging[1]));
        return answer;
    }

    /**
     * Gives the articles their times from their day offsets: created that many days from now,
     * passing at the end of the pass day. An article with a negative pass offset is past today.
     */
    private void dateArticles(long now) {
        long today = midnight(now);
        for (JsonObject article : articles) {
            // Article times are not stored dates but are computed once, at construction, from day
            // offsets relative to the server's start. With createDays -2 an article is created two
            // days before start-up. With passDays 0 it passes at today + DAY - 1000, one second
            // before the next midnight. The times stay fixed while the server runs, but
            // articleCount compares them with the current midnight, so after a midnight passes the
            // count can drop.
            article.addProperty("createTime", now + article.get("createDays").getAsInt() * DAY);
            article.addProperty("passDate", today + (article.get("passDays").getAsInt() + 1) * DAY - 1000);
        }
    }

    private JsonObject homePicture() {
        JsonObject answer = ok();
        answer.addProperty("url", str(home, "url"));
        return answer;
    }

    // endregion

    // region what the app sends

    /**
     * Stores a suggestion. contacts, content and mobile are required; a sceneryId must name an
     * area and every imgN a stored upload.
     */
    private synchronized JsonObject saveSuggestion(byte[] body) {
        JsonObject suggestion;
        try {
            suggestion = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return error("请求内容不是JSON对象");
        }
        String[][] required = {{"contacts", "联系人"}, {"content", "反馈内容"}, {"mobile", "联系电话"}};
        for (String[] field : required) {
            if (!suggestion.has(field[0]) || suggestion.get(field[0]).isJsonNull()
                    || suggestion.get(field[0]).getAsString().trim().isEmpty()) {
                return error(field[1] + "不能为空");
            }
        }
        if (suggestion.has("sceneryId") && !suggestion.get("sceneryId").isJsonNull()
                && area(suggestion.get("sceneryId").getAsString()) == null) {
            return error("景区不存在: " + suggestion.get("sceneryId").getAsString());
        }
        for (Map.Entry<String, JsonElement> field : suggestion.entrySet()) {
            if (IMAGE_FIELD.matcher(field.getKey()).matches()) {
                Long id = field.getValue().isJsonNull() ? null : longValue(field.getValue().getAsString());
                if (id == null || !uploads.containsKey(id)) {
                    return error("图片不存在: " + field.getValue().getAsString());
                }
            }
        }
        JsonObject stored = suggestion.deepCopy();
        stored.addProperty("id", nextSuggestionId++);
        stored.addProperty("createTime", System.currentTimeMillis());
        try {
            OutputStream out = new FileOutputStream(new File(store, "suggestions.json"), true);
            try {
                out.write((gson.toJson(stored) + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return error("保存失败: " + e.getMessage());
        }
        return ok();
    }

    /**
     * Stores the multipart field "file" and answers its entry: a numeric id and the url that
     * serves it back.
     */
    private synchronized JsonObject upload(String contentType, byte[] body) {
        Map<String, Multipart.Part> parts = Multipart.parse(contentType, body);
        Multipart.Part part = parts == null ? null : parts.get("file");
        if (part == null || part.fileName == null) {
            return error("缺少上传文件file");
        }
        long id = nextUploadId++;
        String name = part.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) {
            name = "file";
        }
        File dir = new File(store, "oss/" + id);
        File file = new File(dir, name);
        try {
            Files.createDirectories(dir.toPath());
            Files.write(file.toPath(), part.data);
        } catch (IOException e) {
            return error("保存失败: " + e.getMessage());
        }
        // Every upload URL uses this one fixed host, whatever host the request came to. The file
        // is served back only because uploadAt matches the URL's path, /oss/<id>/<name>, against
        // any host the app asks on.
        String url = "https://www.scenic-guide.example/oss/" + id + "/" + name;
        uploads.put(id, new Upload(id, name, file, url));
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.addProperty("name", name);
        entity.addProperty("size", part.data.length);
        entity.addProperty("url", url);
        JsonObject answer = ok();
        answer.add("ossEntity", entity);
        return answer;
    }

    /**
     * Deletes the uploads whose ids the JSON array names; nothing is deleted when one is unknown.
     */
    private synchronized JsonObject delete(byte[] body) {
        List<Long> ids = new ArrayList<>();
        try {
            String json = new String(body, StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(element.getAsLong());
            }
        } catch (RuntimeException e) {
            return error("请求内容不是id的JSON数组");
        }
        if (ids.isEmpty()) {
            return error("没有要删除的文件");
        }
        for (Long id : ids) {
            if (!uploads.containsKey(id)) {
                return error("文件不存在: " + id);
            }
        }
        for (Long id : ids) {
            Upload upload = uploads.remove(id);
            upload.file.delete();
            upload.file.getParentFile().delete();
        }
        return ok();
    }

    private Upload uploadAt(String path) {
        synchronized (this) {
            for (Upload upload : uploads.values()) {
                if (path(upload.url).equals(path)) {
                    return upload;
                }
            }
        }
        return null;
    }

    /**
     * Recognises the multipart field "image_file": a picture with the bytes of a known plant's
     * picture is that plant, probability 1; any other picture gets a probability below 0.1.
     */
    private JsonObject recognition(String contentType, byte[] body) {
        Map<String, Multipart.Part> parts = Multipart.parse(contentType, body);
        Multipart.Part part = parts == null ? null : parts.get("image_file");
        if (part == null || part.data.length == 0) {
            return error("缺少图片image_file");
        }
        byte[] digest = Media.sha256(part.data);
        // A picture is matched here only when its bytes are identical to a plant picture from the
        // data folder, since the key is the hex SHA-256 of the whole upload. Re-encoding, cropping
        // or resizing a known picture changes the digest, so it comes back "未知". A real plant
        // recognition service judges what the picture shows, not its exact bytes, so this stub
        // never recognises a fresh photo of a known plant.
        JsonObject plant = plantsByHash.get(hex(digest));
        JsonObject result = new JsonObject();
        if (plant != null) {
            result.addProperty("name", str(plant, "name"));
            result.addProperty("probability", 1.0);
            result.addProperty("detail_url", str(plant, "detail_url"));
        } else {
            result.addProperty("name", "未知");
            // Below 0.1 whatever the picture: 0 to 0.09 taken from its bytes.
            result.addProperty("probability", Math.round((digest[0] & 0xff) / 255.0 * 900) / 10000.0);
        }
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject response = new JsonObject();
        response.add("identify_results", results);
        JsonObject answer = ok();
        answer.add("response", response);
        return answer;
    }

    // endregion

    // region helpers

    private JsonObject area(String id) {
        for (JsonObject area : areas) {
            if (str(area, "scenery_id").equals(id)) {
                return area;
            }
        }
        return null;
    }

    private JsonObject resource(String id) {
        for (JsonObject resource : resources) {
            if (str(resource, "resource_id").equals(id)) {
                return resource;
            }
        }
        return null;
    }

    private List<JsonObject> areaRoutes(String sceneryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject route : routes) {
            if (str(route, "scenery_id").equals(sceneryId)) {
                list.add(route);
            }
        }
        return list;
    }

    private int playerCount(String sceneryId) {
        Integer count = playerCounts.get(sceneryId);
        return count == null ? 0 : count;
    }

    /**
     * The domain id the query's domainUrl belongs to, or null when absent or unknown.
     */
    private String domainId(Map<String, String> query) {
        String url = query.get("domainUrl");
        for (JsonObject domain : domains) {
            for (JsonElement known : domain.getAsJsonArray("urls")) {
                if (known.getAsString().equals(url)) {
                    return str(domain, "domain_id");
                }
            }
        }
        return null;
    }

    /**
     * {page, limit} from the query, 1 and 10 when absent; null when not positive numbers.
     */
    private static int[] paging(Map<String, String> query) {
        Integer page = query.containsKey("page") ? integer(query.get("page")) : Integer.valueOf(1);
        Integer limit = query.containsKey("limit") ? integer(query.get("limit")) : Integer.valueOf(10);
        if (page == null || limit == null || page < 1 || limit < 1) {
            return null;
        }
        return new int[]{page, limit};
    }

    private static JsonObject page(JsonArray all, int page, int limit) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", all.size());
        result.addProperty("pageSize", limit);
        result.addProperty("totalPage", (all.size() + limit - 1) / limit);
        result.addProperty("currPage", page);
        result.add("list", list);
        return result;
    }

    /**
     * The file with a single byte range applied when asked: 206 with Content-Range, or 416 when
     * the range starts past the end.
     */
    private static Reply fileReply(byte[] file, String contentType, String range) {
        if (range != null) {
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
            if (m.matches()) {
                long start = Long.parseLong(m.group(1));
                long end = m.group(2).isEmpty()
                        ? file.length - 1 : Math.min(Long.parseLong(m.group(2)), file.length - 1);
                if (start >= file.length || start > end) {
                    Reply reply = new Reply(416, contentType, new byte[0]);
                    reply.headers.put("Content-Range", "bytes */" + file.length);
                    return reply;
                }
                Reply reply = new Reply(206, contentType, Arrays.copyOfRange(file, (int) start, (int) end + 1));
                reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
                reply.headers.put("Accept-Ranges", "bytes");
                return reply;
            }
        }
        Reply reply = new Reply(200, contentType, file);
        reply.headers.put("Accept-Ranges", "bytes");
        return reply;
    }

    /**
     * Makes and keeps the file behind every URL string found in the object.
     */
    private void registerFiles(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                registerFiles(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                registerFiles(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith("https://")) {
                URI uri = URI.create(text);
                if (!hosts.contains(uri.getHost())) {
                    throw new IllegalStateException("data names a host missing from the hosts file: " + text);
                }
                if (Media.canMake(uri.getRawPath()) && !files.containsKey(uri.getRawPath())) {
                    files.put(uri.getRawPath(), Media.make(uri.getRawPath()));
                }
            }
        }
    }

    private static byte[] page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        return answer;
    }

    private static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ERROR);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String path(String url) {
        return URI.create(url).getRawPath();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq == -1 ? pair : pair.substring(0, eq);
            String value = eq == -1 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static Integer integer(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long longValue(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static long midnight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static List<JsonObject> list(File dir, String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : read(dir, name).getAsJsonArray()) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonElement read(File dir, String name) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()),
                StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader);
        } finally {
            reader.close();
        }
    }

    // endregion
}
