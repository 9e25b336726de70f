// Stand-in for the app's backend server (api/gh/*.do under UrlConfig.serverRoot) and for the scale
// licence server (commons/get_business_app_id), which cannot be had here. It serves the calls the
// app makes from the data it keeps (data/members.json, data/service.json) on this machine. Member
// changes stay in memory and profile pictures go to a temp folder; the data files are only read.
// The licence server refuses every app id.
package net.talralio.ghealthh2.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final String API = "/ghealth/api/gh/";
    static final String PROFILE = "upload/profile/";
    static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** The data folder; service.json is read from it on each request, so a test may point it at another. */
    public File dataDir;
    public final File workDir;
    public final int[] ports;
    /** Members by member_id, loaded from members.json; updates are kept here. */
    public final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    /** Weights stored through api_insert_gh_growth_body_input.do, by member_id. */
    public final Map<String, List<String>> growth = new LinkedHashMap<>();
    final List<HttpServer> servers = new ArrayList<>();
    final Gson gson = new Gson();

    public BackendServer(File dataDir, int... ports) throws IOException {
        this.dataDir = dataDir;
        this.ports = ports;
        this.workDir = Files.createTempDirectory("ghealth-backend").toFile();
        List<Map<String, Object>> list = gson.fromJson(read(new File(dataDir, "members.json")),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> member : list) {
            members.put((String) member.get("member_id"), member);
        }
    }

    public BackendServer start() throws IOException {
        for (int port : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, Object> params = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                params.putAll(multipart(body, type.replaceAll(".*boundary=([^;]+).*", "$1").trim()));
            } else if (body.length > 0) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            System.out.println("backend: " + ex.getRequestMethod() + " " + path + " " + params.keySet());
            if (path.equals(API + "selectServiceInfo.do")) {
                Map<String, Object> answer = result("Y", "0000", "OK");
                answer.put("DATA", gson.fromJson(read(new File(dataDir, "service.json")), Map.class));
                json(ex, answer);
            } else if (path.equals(API + "checkMemberId.do")) {
                Map<String, Object> member = signIn(params);
                json(ex, member == null ? refusal(params) : withMember(member));
            } else if (path.equals(API + "accountUpdate.do")) {
                Map<String, Object> member = signIn(params);
                json(ex, member == null ? refusal(params) : withMember(update(member, params)));
            } else if (path.equals(API + "api_insert_gh_growth_body_input.do")) {
                json(ex, insertGrowthBody(params));
            } else if (path.equals("/commons/get_business_app_id")) {
                licence(ex, params);
            } else if (path.startsWith("/ghealth/" + PROFILE) && !path.contains("..") && new File(workDir, path.substring(9)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(workDir, path.substring(9)).toPath()));
            } else {
                send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The member named by member_id (or SNS_ID) whose password matches PASSWORD or password_dec, or whose SNS_ID matches. */
    Map<String, Object> signIn(Map<String, Object> params) {
        String id = text(params, "member_id");
        String sns = text(params, "SNS_ID");
        for (Map<String, Object> member : members.values()) {
            boolean named = id.equals(member.get("member_id")) || (!sns.isEmpty() && sns.equals(member.get("SNS_ID")));
            if (!named) {
                continue;
            }
            String password = text(member, "password_dec");
            if ((!password.isEmpty() && (password.equals(text(params, "PASSWORD")) || password.equals(text(params, "password_dec"))))
                    || (!sns.isEmpty() && sns.equals(member.get("SNS_ID")))) {
                return member;
            }
        }
        return null;
    }

    Map<String, Object> refusal(Map<String, Object> params) {
        String id = text(params, "member_id");
        boolean known = members.containsKey(id);
        return result("N", known ? "E102" : "E101", known ? "password does not match" : "no member " + id);
    }

    Map<String, Object> update(Map<String, Object> member, Map<String, Object> params) throws IOException {
        String[][] fields = {{"NAME", "NAME"}, {"EMAIL", "EMAIL"}, {"GENDER", "GENDER"}, {"pushYn", "PUSH_YN"}, {"PUSH_KEY", "PUSH_KEY"}};
        for (String[] field : fields) {
            if (!text(params, field[0]).isEmpty()) {
                member.put(field[1], text(params, field[0]));
            }
        }
        if (!text(params, "password_new").isEmpty() && text(member, "SNS_ID").isEmpty()) {
            member.put("password_dec", text(params, "password_new"));
        }
        if (params.get("PROFILE_FILE") instanceof byte[]) {
            String name = PROFILE + member.get("member_id") + "_" + System.currentTimeMillis() + ".png";
            File file = new File(workDir, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (byte[]) params.get("PROFILE_FILE"));
            member.put("PROFILE_PATH", name);
        }
        return member;
    }

    Map<String, Object> insertGrowthBody(Map<String, Object> params) {
        Map<String, Object> member = members.get(text(params, "member_id"));
        String weight = text(params, "now_weight");
        if (member == null || !weight.matches("\\d+(\\.\\d+)?")) {
            Map<String, Object> answer = result("N", member == null ? "E101" : "E103", member == null ? "no member" : "no weight");
            answer.put("result", "-1");
            return answer;
        }
        List<String> weights = growth.computeIfAbsent((String) member.get("member_id"), k -> new ArrayList<>());
        weights.add(weight);
        member.put("WEIGHT", weight);
        Map<String, Object> answer = result("Y", "0000", "OK");
        answer.put("result", String.valueOf(weights.size()));
        return answer;
    }

    /** The licence server: every business_app_id is refused, answered in the scale SDK's encoding. */
    void licence(HttpExchange ex, Map<String, Object> params) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status_code", "40100");
        answer.put("message", "business_app_id " + text(params, "business_app_id") + " is not licensed (sdk "
                + text(params, "current_sdk_revision") + ")");
        send(ex, 200, "text/plain; charset=UTF-8", EncryptUtils.a(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
    }

    Map<String, Object> withMember(Map<String, Object> member) {
        Map<String, Object> answer = result("Y", "0000", "OK");
        Map<String, Object> copy = new LinkedHashMap<>(member);
        copy.remove("PUSH_KEY");
        answer.put("MEMBER", copy);
        return answer;
    }

    static Map<String, Object> result(String result, String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RESULT", result);
        answer.put("RESULT_CODE", code);
        answer.put("RESULT_MSG", msg);
        return answer;
    }

    /** A missing value reads as ""; the uploader sends a missing value as the text "null". */
    static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null || value instanceof byte[] || "null".equals(value) ? "" : value.toString();
    }

    static Map<String, Object> form(String text) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // the app's GET query is not encoded; keep the raw text
            }
            params.put(key, value);
        }
        return params;
    }

    static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> params = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
                    .getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            params.put(name.group(1), file ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return params;
    }

    void json(HttpExchange ex, Map<String, Object> answer) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts both servers on 8390 and 8391; args[0] may name another data folder. */
    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        BackendServer server = new BackendServer(data, 8390, 8391).start();
        System.out.println("backend stand-in listening on http://localhost:8390/ and http://localhost:8391/ (data "
                + data.getAbsolutePath() + ", uploads " + server.workDir + ")");
    }
}
