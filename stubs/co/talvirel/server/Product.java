// Stand-in for the shop's server, product area: product details (detail_barang.php), add to cart with the chosen options (transaksi/cart.php),
// favourites (akun/favorite.php: add, aksi=list, aksi=hapus) and rooted.php. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Product {
    static void register(ShopServer s) {
        s.route("detail_barang.php", (form, files) -> {
            JSONObject p = s.produk(String.valueOf(form.get("id_barang")));
            if (p == null) return ShopServer.wrap("data", new JSONArray());
            JSONObject d = new JSONObject();
            for (String k : new String[]{"nama_barang", "harga_barang", "harga_barang_asli", "kondisi_barang", "deskripsi_singkat", "deskripsi_panjang", "sku",
                    "merek", "warna", "ukuran", "berat", "dalam_kotak", "garansi", "stok_barang", "tanggal", "dihapus", "id_origin",
                    "harga_grosir", "setting_barang"}) d.put(k, ShopServer.json(p, k));
            JSONArray gambar = new JSONArray(), g = p.optJSONArray("gambar");
            for (int i = 0; g != null && i < g.length(); i++) gambar.put(new JSONObject().put("url_gambar_barang", ShopServer.url(g.optString(i))));
            JSONArray ekspedisi = s.ekspedisi(p);
            // the app reads the product's delivery setting from the first courier
            if (ekspedisi.length() > 0) ekspedisi.getJSONObject(0).put("delivery_setting", s.deliverySetting(p));
            return new JSONObject().put("data", new JSONArray().put(d)).put("gambar", gambar).put("varian", varian(p))
                    .put("ekspedisi", ekspedisi).toString();
        });
        s.route("transaksi/cart.php", (form, files) -> {
            JSONObject p = s.produk(String.valueOf(form.get("id_barang"))), u = s.user(String.valueOf(form.get("id_user")));
            if (p == null || p.optInt("dihapus") == 1 || u == null) return ShopServer.status("cart", "gagal");
            String varian = form.getOrDefault("id_varian", ""), opsi = form.getOrDefault("opsi", "");
            JSONArray cart = s.findAll("keranjang", "id_user", u.optString("id_user"));
            for (int i = 0; i < cart.length(); i++) {
                JSONObject c = cart.getJSONObject(i);
                if (c.optString("id_barang").equals(p.optString("id_barang")) && c.optString("id_varian").equals(varian)) {
                    c.put("jumlah_barang", c.optInt("jumlah_barang") + 1);
                    if (opsi.startsWith("{")) c.put("data_opsi", new JSONObject(opsi));
                    return ShopServer.status("cart", "ok");
                }
            }
            s.list("keranjang").put(new JSONObject().put("id_cart", s.nextId("keranjang", "id_cart")).put("id_user", u.optString("id_user"))
                    .put("id_barang", p.optString("id_barang")).put("jumlah_barang", 1).put("id_varian", varian).put("catatan_cart", "")
                    .put("data_opsi", opsi.startsWith("{") ? new JSONObject(opsi) : "").put("tanggal", ShopServer.now()));
            return ShopServer.status("cart", "ok");
        });
        s.route("akun/favorite.php", (form, files) -> {
            String aksi = form.getOrDefault("aksi", ""), idUser = String.valueOf(form.get("id_user"));
            if (aksi.equals("hapus")) return ShopServer.status("data", s.remove("favorit", "id_favorit", String.valueOf(form.get("id_favorit"))) > 0 ? "ok" : "none");
            JSONArray favorit = s.findAll("favorit", "id_user", idUser);
            if (aksi.equals("list")) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < favorit.length(); i++) {
                    JSONObject p = s.produk(favorit.getJSONObject(i).optString("id_barang"));
                    if (p == null || p.optInt("dihapus") == 1) continue;
                    JSONObject item = s.produkItem(p).put("id_favorit", favorit.getJSONObject(i).optString("id_favorit"))
                            .put("berat_barang", p.optString("berat")).put("stok_barang", p.optInt("stok_barang"))
                            .put("warna", ShopServer.json(p, "warna")).put("ukuran", ShopServer.json(p, "ukuran"));
                    if (p.has("varian")) item.put("varian", varian(p));
                    list.put(item);
                }
                return ShopServer.wrap("data", list);
            }
            JSONObject p = s.produk(String.valueOf(form.get("id_barang")));
            if (p == null || s.user(idUser) == null) return ShopServer.status("data", "gagal");
            for (int i = 0; i < favorit.length(); i++)
                if (favorit.getJSONObject(i).optString("id_barang").equals(p.optString("id_barang"))) return ShopServer.status("data", "duplikat");
            s.list("favorit").put(new JSONObject().put("id_favorit", s.nextId("favorit", "id_favorit")).put("id_user", idUser)
                    .put("id_barang", p.optString("id_barang")).put("tanggal", ShopServer.now()));
            return ShopServer.status("data", "ok");
        });
        s.route("rooted.php", (form, files) -> {
            JSONObject u = s.user(String.valueOf(form.get("id_user")));
            if (u != null) u.put("rooted", true);
            return ShopServer.status("data", u == null ? "none" : "ok");
        });
    }

    /** The product's variants as the app reads them, or [{"status":"none"}]. */
    static JSONArray varian(JSONObject p) throws Exception {
        JSONArray v = p.optJSONArray("varian"), r = new JSONArray();
        for (int i = 0; v != null && i < v.length(); i++) {
            JSONObject x = v.getJSONObject(i);
            r.put(new JSONObject(x.toString()).put("opsi_varian", ShopServer.json(x, "opsi_varian")));
        }
        if (r.length() == 0) r.put(new JSONObject().put("status", "none"));
        return r;
    }
}
