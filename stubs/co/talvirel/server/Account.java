// Stand-in for the shop's server, account area: login, password reset, registration, the account page and balance top-up. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

class Account {
    static void register(ShopServer s) {
        // email + password against users: right → id_user, token, email; wrong password → "password"; unknown → "gagal"
        s.route("dologin.php", (form, files) -> {
            JSONObject u = s.find("users", "email", String.valueOf(form.get("email")));
            if (u == null) return ShopServer.status("data", "gagal");
            if (!u.optString("password").equals(form.get("password"))) return ShopServer.status("data", "password");
            return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("status", "ok")
                    .put("id_user", u.optString("id_user")).put("token", u.optString("token")).put("email", u.optString("email")))).toString();
        });
        // password reset: ok for a known email
        s.route("send_verifikasi.php", (form, files) ->
                ShopServer.status("data", s.find("users", "email", String.valueOf(form.get("email"))) == null ? "gagal" : "ok"));
        // registration: nama, email, no_hp, password; an email already there → "duplikat"
        s.route("daftar.php", (form, files) -> {
            String email = String.valueOf(form.get("email")).trim();
            if (s.find("users", "email", email) != null) return ShopServer.status("data", "duplikat");
            s.list("users").put(new JSONObject().put("id_user", s.nextId("users", "id_user")).put("nama", form.get("nama"))
                    .put("email", email).put("password", form.get("password")).put("no_hp", form.get("no_hp"))
                    .put("token", "tkn-" + UUID.randomUUID().toString().substring(0, 8)).put("aktif", true).put("saldo", 0)
                    .put("id_alamat_pilih", ""));
            return ShopServer.status("data", "ok");
        });
        // the account page: name, email, phone and balance of the user whose id and token match
        s.route("akun/informasi_user.php", (form, files) -> {
            JSONObject u = pengguna(s, form);
            if (u == null) return ShopServer.status("data", "gagal");
            return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("status", "ok").put("nama", u.optString("nama"))
                    .put("email", u.optString("email")).put("no_hp", u.optString("no_hp")).put("saldo", u.optLong("saldo")))).toString();
        });
        // top-up request: recorded for the user in `topup`, waiting for the transfer
        s.route("akun/topup.php", (form, files) -> {
            JSONObject u = pengguna(s, form);
            long jumlah = ShopServer.parseInt(form.get("jumlah"));
            if (u == null || jumlah <= 0) return ShopServer.status("data", "gagal");
            s.list("topup").put(new JSONObject().put("id_topup", s.nextId("topup", "id_topup")).put("id_user", u.optString("id_user"))
                    .put("jumlah", jumlah).put("kode_unik", ShopServer.parseInt(form.get("kode_unik"))).put("status", "menunggu")
                    .put("tanggal", ShopServer.now()));
            return ShopServer.status("data", "ok");
        });
    }

    private static JSONObject pengguna(ShopServer s, Map<String, String> form) {
        JSONObject u = s.user(String.valueOf(form.get("id_user")));
        return u != null && u.optString("token").equals(form.get("token")) ? u : null;
    }
}
