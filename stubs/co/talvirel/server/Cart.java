// Stand-in for the shop's server, cart area: the user's cart lines, notes and quantities. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Cart {
    static void register(ShopServer s) {
        // the user's `keranjang` lines joined with their products and the products' variants
        s.route("transaksi/get_cart.php", (form, files) -> {
            JSONArray lines = s.findAll("keranjang", "id_user", String.valueOf(form.get("id_user"))), out = new JSONArray();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject k = lines.optJSONObject(i), p = s.produk(k.optString("id_barang"));
                if (p == null) continue;
                JSONArray varian = p.optJSONArray("varian");
                int harga = p.optInt("harga_barang"), stok = p.optInt("stok_barang");
                JSONObject row = new JSONObject().put("id_cart", k.optString("id_cart")).put("id_barang", p.optString("id_barang"))
                        .put("jumlah_barang", k.optInt("jumlah_barang")).put("tanggal", k.optString("tanggal"))
                        .put("nama_barang", p.optString("nama_barang"))
                        .put("url_gambar_barang", ShopServer.gambar(p))
                        .put("catatan_cart", k.optString("catatan_cart")).put("harga_grosir", ShopServer.json(p, "harga_grosir"))
                        .put("setting_barang", ShopServer.json(p, "setting_barang")).put("id_varian", k.optString("id_varian"))
                        .put("data_opsi", ShopServer.json(k, "data_opsi"))
                        .put("warna", ShopServer.json(p, "warna")).put("ukuran", ShopServer.json(p, "ukuran"));
                if (varian != null && varian.length() > 0) row.put("varian", Product.varian(p));
                JSONObject v = ShopServer.varian(p, k.optString("id_varian"));
                if (v != null) {
                    harga = v.optInt("harga_varian");
                    stok = v.optInt("stok_varian");
                }
                // unit price at the line's quantity: the highest wholesale tier reached
                JSONArray grosir = p.optJSONArray("harga_grosir");
                for (int j = 0; grosir != null && j < grosir.length(); j++)
                    if (k.optInt("jumlah_barang") >= grosir.optJSONObject(j).optInt("jumlah")) harga = grosir.optJSONObject(j).optInt("harga");
                out.put(row.put("harga_barang", harga).put("stok_barang", stok));
            }
            return ShopServer.wrap("data", out);
        });

        // notes, quantities, variant and options per line; then the cart goes on to the checkout
        s.route("transaksi/update_catatan_new.php", (form, files) -> {
            String idUser = String.valueOf(form.get("id_user"));
            JSONArray rows = new JSONArray(form.get("data_cart"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.optJSONObject(i), k = line(s, idUser, r.optString("id_cart"));
                if (k == null) continue;
                k.put("catatan_cart", r.optString("catatan")).put("jumlah_barang", ShopServer.angka(r.optString("jumlah")));
                if (r.has("id_varian")) k.put("id_varian", r.optString("id_varian"));
                if (r.has("opsi")) k.put("data_opsi", r.optString("opsi").startsWith("{") ? new JSONObject(r.optString("opsi")) : "");
            }
            return ShopServer.status("data", s.findAll("keranjang", "id_user", idUser).length() > 0 ? "lanjut_konfirmasi" : "none");
        });

        s.route("transaksi/delete_cart.php", (form, files) -> {
            JSONObject k = line(s, String.valueOf(form.get("id_user")), String.valueOf(form.get("id_cart")));
            if (k != null) s.remove("keranjang", "id_cart", k.optString("id_cart"));
            return ShopServer.status("data", k != null ? "ok" : "none");
        });
    }

    /** The user's own cart line, or null. */
    static JSONObject line(ShopServer s, String idUser, String idCart) {
        JSONObject k = s.find("keranjang", "id_cart", idCart);
        return k != null && k.optString("id_user").equals(idUser) ? k : null;
    }
}
