// Stand-in for the shop's server, pages area: custom pages, contacts, rules, promos. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Pages {
    static void register(ShopServer s) {
        // one custom page; inactive or unknown → none. Text pages go HTML-escaped, as the app unescapes them.
        s.route("akun/kostumpage.php", (f, files) -> {
            JSONObject p = s.find("halaman", "id_page", String.valueOf(f.get("id_page")));
            if (p == null || p.optInt("status") != 1) return ShopServer.status("data", "none");
            String isi = p.optString("isi_page");
            return ShopServer.wrap("data", new JSONArray().put(new JSONObject().put("status", "ok").put("tipe", p.optString("tipe"))
                    .put("nama_page", p.optString("nama_page")).put("isi_lainnya", p.optString("isi_lainnya"))
                    .put("isi_page", p.optString("tipe").equals("text") ? ShopServer.escape(isi) : isi)));
        });
        // the shop's contacts: nama, isi, link (what opens the contact's app)
        s.route("akun/kontak.php", (f, files) -> ShopServer.wrap("data", new JSONArray(s.list("kontak").toString())));
        // the shop's rules, HTML-escaped
        s.route("akun/peraturan.php", (f, files) -> ShopServer.wrap("data",
                new JSONArray().put(new JSONObject().put("status", "ok").put("isi", ShopServer.escape(s.data().optString("peraturan"))))));
        // the vouchers not expired yet, as list_promo rows; limit_voucher is the cap on the discount (0: none)
        s.route("akun/voucher.php", (f, files) -> {
            JSONArray all = s.list("voucher"), r = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject v = all.optJSONObject(i);
                if (!ShopServer.berlaku(v)) continue;
                r.put(new JSONObject().put("kode_voucher", v.optString("kode_voucher")).put("tanggal_berakhir", v.optString("berlaku_sampai"))
                        .put("jumlah_potongan", v.optInt("jumlah_potongan")).put("limit_voucher", v.optInt("maksimal_potongan"))
                        .put("tipe", v.optString("tipe")).put("minimal_belanja", v.optInt("minimal_belanja")));
            }
            return ShopServer.wrap("data", r);
        });
    }
}
