// Stand-in for the shop's server, chat area: product chats and the chat with the shop, picture uploads. See ShopServer.
// One conversation per user and id_barang ("admin" = the chat with the shop), oldest first. A record's dari is "u" (the
// user) or "c" (the shop); replies name them "u"+id_user and "c"+r. A picture message keeps its upload's name in gambar
// and is sent to the app as the picture's URL in pesan_teks.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Chat {
    static final int PAGE = 30;

    static void register(ShopServer s) {
        // load the newest 30 (sort = how many newer ones to skip), send a text, or (update=update) the shop's newest message
        s.route("akun/chat.php", (form, files) -> {
            String idUser = String.valueOf(form.get("id_user")), r = String.valueOf(form.get("r"));
            List<JSONObject> chat = percakapan(s, idUser, String.valueOf(form.get("id_barang")));
            if ("update".equals(form.get("update"))) {
                for (int i = chat.size() - 1; i >= 0; i--)
                    if (chat.get(i).optString("dari").equals("c"))
                        return new JSONObject().put("pesan_teks", teks(chat.get(i))).put("total_pesan", total(chat)).toString();
                return new JSONObject().put("status", "none").toString();
            }
            if (form.containsKey("pesan_teks")) {
                JSONObject u = s.user(idUser);
                String pesan = form.get("pesan_teks").trim();
                if (u == null || !u.optString("token").equals(form.get("cif73ks")) || pesan.isEmpty()) return ShopServer.status("chat", "gagal");
                simpan(s, idUser, form.get("id_barang"), pesan, "", chat);
                return ShopServer.status("chat", "ok");
            }
            int sort = ShopServer.parseInt(form.get("sort"));
            JSONArray out = new JSONArray();
            for (int i = Math.max(0, chat.size() - sort - PAGE); i < chat.size() - sort; i++) {
                JSONObject c = chat.get(i);
                out.put(new JSONObject().put("no_identifikasi_pesan", r + ":" + idUser).put("pesan_teks", teks(c))
                        .put("dari", c.optString("dari") + (c.optString("dari").equals("u") ? idUser : r))
                        .put("tanggal_pesan", c.optString("tanggal_pesan")).put("total_pesan", c.optInt("total_pesan")));
            }
            return ShopServer.wrap("data", out);
        });
        // aksi=hapus: the user's discussion of a product goes
        s.route("akun/get_chat_barang.php", (form, files) -> {
            if (!"hapus".equals(form.get("aksi"))) return ShopServer.status("chat", "none");
            String nomor = String.valueOf(form.get("nomor_identifikasi"));
            String idUser = nomor.substring(nomor.indexOf(':') + 1), idBarang = String.valueOf(form.get("id_barang"));
            JSONArray a = s.list("chat");
            for (int i = a.length() - 1; i >= 0; i--)
                if (a.optJSONObject(i).optString("id_user").equals(idUser) && a.optJSONObject(i).optString("id_barang").equals(idBarang)) a.remove(i);
            return ShopServer.status("chat", "ok");
        });
        // the picture upload (the fixed upload URL): ShopServer already keeps the file part; its name goes back
        s.route("upload_api/add_chat_img.php", (form, files) -> {
            File f = files.get("filename");
            if (f == null || s.user(String.valueOf(form.get("id_user"))) == null) return new JSONObject().put("status", "gagal").toString();
            return new JSONObject().put("status", "ok").put("file_name", f.getName()).toString();
        });
        // a picture message of an uploaded file
        s.route("akun/chat_new_gambar.php", (form, files) -> {
            String idUser = String.valueOf(form.get("id_user")), nama = String.valueOf(form.get("nama_file"));
            if (s.user(idUser) == null || nama.contains("/") || !new File(s.uploads(), nama).isFile()) return ShopServer.status("chat", "gagal");
            simpan(s, idUser, form.get("id_barang"), "", nama, percakapan(s, idUser, form.get("id_barang")));
            return ShopServer.status("chat", "ok");
        });
    }

    /** The messages of one user about one id_barang, oldest first. */
    static List<JSONObject> percakapan(ShopServer s, String idUser, String idBarang) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = s.findAll("chat", "id_user", idUser);
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id_barang").equals(idBarang)) r.add(a.optJSONObject(i));
        r.sort(Comparator.comparing(c -> c.optString("tanggal_pesan")));
        return r;
    }

    static int total(List<JSONObject> chat) {
        return chat.isEmpty() ? 0 : chat.get(chat.size() - 1).optInt("total_pesan");
    }

    static String teks(JSONObject c) {
        return c.optString("gambar").isEmpty() ? c.optString("pesan_teks") : ShopServer.url("gambar/" + c.optString("gambar"));
    }

    static void simpan(ShopServer s, String idUser, String idBarang, String pesan, String gambar, List<JSONObject> chat) throws Exception {
        s.list("chat").put(new JSONObject().put("id_chat", s.nextId("chat", "id_chat")).put("id_user", idUser).put("id_barang", idBarang)
                .put("pesan_teks", pesan).put("gambar", gambar).put("dari", "u").put("tanggal_pesan", ShopServer.now())
                .put("total_pesan", total(chat) + 1));
    }
}
