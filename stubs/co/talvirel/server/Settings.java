// Stand-in for the shop's server, settings area: the shop's and the user's settings the app loads at start
// (pengaturan.php), the notice asked for on the login screen (info_client.php) and the app's error reports
// (setError.php). See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Settings {
    static void register(ShopServer s) {
        s.route("pengaturan.php", (form, files) -> {
            JSONObject t = s.toko(), u = s.user(String.valueOf(form.get("id_user")));
            JSONObject r = new JSONObject()
                    .put("status_akun", u != null && u.optBoolean("aktif"))
                    .put("saldo", t.optBoolean("saldo"))
                    .put("jumlah_saldo", u == null ? "0" : String.valueOf(u.optLong("saldo")))
                    .put("nama_saldo", t.optString("nama_saldo"))
                    .put("saldo_unik", t.optBoolean("saldo_unik"))
                    .put("libur", t.optBoolean("status_libur"))
                    .put("show_produk", t.optInt("show_produk"))
                    .put("website", t.optInt("website"))
                    .put("show_lokasi", t.optInt("show_lokasi"))
                    .put("dropship", t.optInt("dropship"))
                    .put("tampilan", t.optInt("tampilan"))
                    .put("tipe_premium", t.optString("tipe_premium"))
                    .put("show_empty", t.optBoolean("show_empty"))
                    .put("pengaturan_lanjutan", ShopServer.json(t, "pengaturan_lanjutan"));
            return new JSONObject().put("data", new JSONArray().put(r)).toString();
        });
        s.route("info_client.php", (form, files) -> {
            String info = s.toko().optString("info");
            return new JSONObject().put("data", info.isEmpty() || info.equals("null") ? "none" : info).toString();
        });
        // the app's error reports (GueUtils.reportError), kept in `error`
        s.route("setError.php", (form, files) -> {
            s.list("error").put(new JSONObject(form).put("tanggal", ShopServer.now()));
            return ShopServer.status("data", "ok");
        });
    }
}
