// Stand-in for the shop's server: a small working replacement the app posts to, run in-process by the
// tests and by the README's start command. State is seeded from stubs/shop-data.json and changes as the app posts.
// Every call is a POST to /<path> (form-urlencoded or multipart); GET /gambar/<name> serves images.
package co.talvirel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    public static final int PORT = 8765;
    public static final String BASE = "http://localhost:" + PORT + "/";
    static final File SEED = new File("stubs/shop-data.json");
    static final File GAMBAR = new File("stubs/gambar");

    public interface Handler {
        String handle(Map<String, String> form, Map<String, File> files) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final File uploads;
    private JSONObject data;
    private int uploadCount;

    private ShopServer() throws IOException {
        // one line per area
        Settings.register(this);
        Home.register(this);
        Account.register(this);
        Product.register(this);
        Cart.register(this);
        Checkout.register(this);
        Shipping.register(this);
        Chat.register(this);
        Pages.register(this);
        Orders.register(this);
        reset();
        uploads = Files.createTempDirectory("shop-upload").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::exchange);
    }

    public static ShopServer start() {
        try {
            ShopServer s = new ShopServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
        File[] left = uploads.listFiles();
        if (left != null) for (File f : left) f.delete();
        uploads.delete();
    }

    public synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized JSONObject data() {
        return data;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Folder of uploaded files (chat pictures); GET /gambar/<name> serves them too. */
    public File uploads() {
        return uploads;
    }

    // ---------------------------------------------------------------- helpers for the areas

    /** Full URL of a stored image name ("gambar/kaos.png"); "" stays "". */
    public static String url(String gambar) {
        if (gambar == null || gambar.isEmpty() || gambar.startsWith("http")) return gambar == null ? "" : gambar;
        return BASE + gambar;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static Date parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** A voucher not expired yet (berlaku_sampai not passed). */
    public static boolean berlaku(JSONObject voucher) {
        Date sampai = parseTime(voucher.optString("berlaku_sampai"));
        return sampai != null && !sampai.before(new Date());
    }

    /** A whole number sent as text; anything else gives 0. */
    public static int parseInt(String v) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return 0; }
    }

    /** The digits of a typed amount ("Rp50.000" or "50000"); none gives 0. */
    public static int angka(String v) {
        return parseInt(String.valueOf(v).replaceAll("[^0-9]", ""));
    }

    /** HTML escaped the way the app unescapes it. */
    public static String escape(String html) {
        return html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A nested value as the JSON text the app re-parses ("JSON inside a string"); missing gives "". */
    public static String json(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || JSONObject.NULL.equals(v) ? "" : v.toString();
    }

    /** A JSON array holds this string. */
    public static boolean ada(JSONArray a, String s) {
        return a != null && a.toString().contains("\"" + s + "\"");
    }

    /** {"key":[...]} or, when empty, {"key":[{"status":"none"}]}. */
    public static String wrap(String key, JSONArray list) throws JSONException {
        if (list.length() == 0) list.put(new JSONObject().put("status", "none"));
        return new JSONObject().put(key, list).toString();
    }

    /** {"key":[{"status":status}]}. */
    public static String status(String key, String status) throws JSONException {
        return new JSONObject().put(key, new JSONArray().put(new JSONObject().put("status", status))).toString();
    }

    public JSONArray list(String collection) {
        JSONArray a = data.optJSONArray(collection);
        if (a == null) try { data.put(collection, a = new JSONArray()); } catch (JSONException e) { throw new RuntimeException(e); }
        return a;
    }

    /** First record of a collection whose field equals value, or null. */
    public JSONObject find(String collection, String key, String value) {
        JSONArray a = list(collection);
        for (int i = 0; i < a.length(); i++)
            if (a.optJSONObject(i).optString(key).equals(value)) return a.optJSONObject(i);
        return null;
    }

    /** All records of a collection whose field equals value (the same objects, not copies). */
    public JSONArray findAll(String collection, String key, String value) {
        JSONArray a = list(collection), r = new JSONArray();
        for (int i = 0; i < a.length(); i++)
            if (a.optJSONObject(i).optString(key).equals(value)) r.put(a.optJSONObject(i));
        return r;
    }

    /** Removes the records whose field equals value; gives how many went. */
    public int remove(String collection, String key, String value) {
        JSONArray a = list(collection);
        int n = 0;
        for (int i = a.length() - 1; i >= 0; i--)
            if (a.optJSONObject(i).optString(key).equals(value)) { a.remove(i); n++; }
        return n;
    }

    /** Next free numeric id of a collection, as a string. */
    public String nextId(String collection, String key) {
        JSONArray a = list(collection);
        long max = 0;
        for (int i = 0; i < a.length(); i++) {
            try { max = Math.max(max, Long.parseLong(a.optJSONObject(i).optString(key))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    public JSONObject toko() {
        return data.optJSONObject("toko");
    }

    public JSONObject user(String idUser) {
        return find("users", "id_user", idUser);
    }

    public JSONObject produk(String idBarang) {
        return find("produk", "id_barang", idBarang);
    }

    /** Shown in lists: not deleted, and in stock unless empty ones are asked for. */
    public static boolean visible(JSONObject p, boolean showEmpty) {
        return p.optInt("dihapus") != 1 && (showEmpty || p.optInt("stok_barang") > 0);
    }

    /** Full URL of a product's first image; none (or no product) gives "". */
    public static String gambar(JSONObject p) {
        JSONArray g = p == null ? null : p.optJSONArray("gambar");
        return g == null || g.length() == 0 ? "" : url(g.optString(0));
    }

    /** The product's variant with this id, or null. */
    public static JSONObject varian(JSONObject p, String idVarian) {
        JSONArray all = p.optJSONArray("varian");
        for (int i = 0; all != null && i < all.length(); i++)
            if (all.optJSONObject(i).optString("id_varian").equals(idVarian)) return all.optJSONObject(i);
        return null;
    }

    /** The shop's delivery setting for a product that offers DELIVERY, else "". */
    public String deliverySetting(JSONObject p) {
        return ada(p.optJSONArray("ekspedisi"), "DELIVERY") ? json(toko(), "delivery_setting") : "";
    }

    /** City of a product's origin. */
    public String kota(JSONObject p) {
        JSONObject o = find("origin", "id_origin", p.optString("id_origin"));
        return o == null ? "" : o.optString("kota");
    }

    /** The product's couriers as the app reads them (nama_ekspedisi, nomor_origin, delivery_setting, data_kostum_ekspedisi). */
    public JSONArray ekspedisi(JSONObject p) throws JSONException {
        JSONArray names = p.optJSONArray("ekspedisi"), r = new JSONArray();
        JSONObject o = find("origin", "id_origin", p.optString("id_origin"));
        for (int i = 0; names != null && i < names.length(); i++) {
            String n = names.optString(i);
            JSONObject e = new JSONObject().put("nama_ekspedisi", n).put("nomor_origin", o == null ? "" : o.optString("id_kota"))
                    .put("delivery_setting", n.equals("DELIVERY") ? json(toko(), "delivery_setting") : "");
            if (n.equals("KOSTUM")) e.put("data_kostum_ekspedisi", json(toko(), "kostum_ekspedisi"));
            r.put(e);
        }
        return r;
    }

    /** A product as list cards read it. */
    public JSONObject produkItem(JSONObject p) throws JSONException {
        return new JSONObject().put("id_barang", p.optString("id_barang")).put("nama_barang", p.optString("nama_barang"))
                .put("harga_barang", p.optString("harga_barang")).put("kondisi_barang", p.optString("kondisi_barang"))
                .put("url_gambar_barang", gambar(p))
                .put("harga_barang_asli", p.optString("harga_barang_asli")).put("kota", kota(p))
                .put("harga_grosir", json(p, "harga_grosir"))
                .put("delivery_setting", deliverySetting(p))
                .put("setting_barang", json(p, "setting_barang"));
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("gambar/")) {
                String name = path.substring(7);
                File f = new File(GAMBAR, name);
                if (!f.isFile()) f = new File(uploads, name);
                if (!f.isFile() || name.contains("..")) { send(ex, 404, "{\"status\":\"none\"}", "application/json; charset=utf-8"); return; }
                byte[] b = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(b); }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) { send(ex, 404, "{\"status\":\"none\"}", "application/json; charset=utf-8"); return; }
            Map<String, String> form = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            parse(ex, form, files);
            String reply;
            try {
                synchronized (this) { reply = h.handle(form, files); }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "{\"status\":\"error\"}", "application/json; charset=utf-8");
                return;
            }
            send(ex, 200, reply, "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private void parse(HttpExchange ex, Map<String, String> form, Map<String, File> files) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            // ISO-8859-1 maps bytes 1:1, so file bytes survive the split
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    String fn = file.group(1);
                    String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
                    File f = new File(uploads, "upload" + (++uploadCount) + "_" + System.currentTimeMillis() + ext);
                    Files.write(f.toPath(), bytes);
                    files.put(name.group(1), f);
                } else {
                    form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            urlencoded(new String(body, StandardCharsets.UTF_8), form);
        }
        form.remove("url");
    }

    private static void urlencoded(String s, Map<String, String> form) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
