/*
 * Stand-in for the medicine-reminder web API (Common.WEB_API_URL), whose server can't be had here.
 * A small HTTP server on 127.0.0.1: each POST body is the AES-encrypted JSON request (the app's
 * key, ECB, PKCS5 padding, Base64); the answer is plain JSON whose "Result" is "A01" on success.
 * Accounts are seeded from accounts.json beside this file; everything else lives in memory.
 */
package webapi;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiServer {
    static final String KEY = "YOUR_AES_KEY_16B";

    private final HttpServer server;
    /** Accounts by Account. */
    public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** Medications by PersonNo|StartDate|Medicine_name|RemindTime: the fields that were sent. */
    public final Map<String, JSONObject> medications = new LinkedHashMap<>();
    /** Checks by PersonNo|StartDate|Medicine_name|RemindTime|CheckDate. */
    public final Map<String, JSONObject> checks = new LinkedHashMap<>();
    /** Relative links by PersonNo|RelativeNo: PersonNo, RelativeNo, Appellation. */
    public final Map<String, JSONObject> links = new LinkedHashMap<>();
    /** Every request received, in order. */
    public final List<JSONObject> requests = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        WebApiServer api = start(Integer.getInteger("webapi.port", 18080));
        System.out.println("web API stand-in on http://127.0.0.1:" + api.server.getAddress().getPort() + "/WEBAPI/MET");
    }

    public static WebApiServer start(int port) throws Exception {
        return new WebApiServer(port);
    }

    private WebApiServer(int port) throws Exception {
        JSONArray seed = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/webapi/accounts.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < seed.length(); i++) {
            accounts.put(seed.getJSONObject(i).getString("Account"), seed.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                reply = answer(new JSONObject(decrypt(body.toString("ISO-8859-1").trim()))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    synchronized JSONObject answer(JSONObject request) throws JSONException {
        requests.add(request);
        String type = request.optString("DevType");
        String person = request.optString("PersonNo");
        JSONObject reply = new JSONObject();
        JSONArray list = new JSONArray();
        if (type.isEmpty()) {
            // Login, and LoginRelative: an account and its password
            JSONObject account = accounts.get(request.optString("Account"));
            if (account == null) {
                return reply.put("Result", "E13");
            }
            if (!account.getString("Password").equals(request.optString("Password"))) {
                return reply.put("Result", "E12");
            }
            for (String key : new String[]{"PersonNo", "Name", "Sex", "Age", "Height", "Weight", "bucd"}) {
                reply.put(key, account.getString(key));
            }
            return reply.put("Result", "A01");
        }
        if (nameOf(person) == null) {
            return reply.put("Result", "E02");
        }
        String medication = person + "|" + request.optString("StartDate") + "|" + request.optString("Medicine_name") + "|" + request.optString("RemindTime");
        String link = person + "|" + request.optString("RelativeNo");
        switch (type) {
            case "InsMedication":
                if (request.optString("Medicine_name").isEmpty()) {
                    return reply.put("Result", "E02");
                }
                JSONObject fields = new JSONObject(request.toString());
                fields.remove("DevType");
                medications.put(medication, fields);
                break;
            case "QueryMedication":
                reply.put("List", within(medications, "StartDate", request));
                break;
            case "DelMedication":
                if (!medications.containsKey(medication)) {
                    return reply.put("Result", "E02");
                }
                medications.get(medication).put("EndDate", request.getString("StartDate"));
                break;
            case "SignMedication":
                String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                JSONObject check = new JSONObject(request.toString()).put("CheckDate", today);
                check.remove("DevType");
                if (!checks.containsKey(medication + "|" + today)) {
                    checks.put(medication + "|" + today, check);
                }
                break;
            case "QueryTakMedication":
                reply.put("List", within(checks, "CheckDate", request));
                break;
            case "QueryRelative":
                for (JSONObject l : links.values()) {
                    if (l.getString("PersonNo").equals(person)) {
                        list.put(new JSONObject(l.toString()).put("NAME", nameOf(l.getString("RelativeNo"))));
                    }
                }
                reply.put("List", list);
                break;
            case "InsRelative":
                if (nameOf(request.optString("RelativeNo")) == null || request.optString("RelativeNo").equals(person)) {
                    return reply.put("Result", "E02");
                }
                links.put(link, new JSONObject().put("PersonNo", person).put("RelativeNo", request.getString("RelativeNo"))
                        .put("Appellation", request.optString("Appellation")));
                break;
            case "UpdateRelative":
                if (!links.containsKey(link)) {
                    return reply.put("Result", "E02");
                }
                links.get(link).put("Appellation", request.optString("Appellation"));
                break;
            case "DelRelative":
                if (links.remove(link) == null) {
                    return reply.put("Result", "E02");
                }
                break;
            default:
                return reply.put("Result", "E01");
        }
        return reply.put("Result", "A01");
    }

    private String nameOf(String personNo) throws JSONException {
        for (JSONObject account : accounts.values()) {
            if (account.getString("PersonNo").equals(personNo)) {
                return account.getString("Name");
            }
        }
        return null;
    }

    /** The person's entries whose date field lies between the request's BeginTime and EndTime. */
    private static JSONArray within(Map<String, JSONObject> entries, String field, JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject entry : entries.values()) {
            String date = entry.getString(field);
            if (entry.getString("PersonNo").equals(request.optString("PersonNo"))
                    && date.compareTo(request.optString("BeginTime")) >= 0 && date.compareTo(request.optString("EndTime")) <= 0) {
                list.put(entry);
            }
        }
        return list;
    }
}
