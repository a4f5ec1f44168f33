// Stand-in for the shop's server, orders area: the user's orders (one row a payment), one payment's order lines, and the
// shipment history kept for a tracking number. It reads the `pesanan` records the checkouts write. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {
    static void register(ShopServer s) {
        // the user's orders, newest first: one row per payment number (its products, total and states)
        s.route("transaksi/get_transaksi.php", (form, files) -> {
            JSONArray a = s.findAll("pesanan", "id_user", form.getOrDefault("id_user", ""));
            List<JSONObject> pesanan = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) pesanan.add(a.optJSONObject(i));
            pesanan.sort((x, y) -> y.optString("tanggal").compareTo(x.optString("tanggal")));
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject p : pesanan) {
                JSONObject row = rows.get(p.optString("nomor_pembayaran"));
                if (row == null) {
                    JSONObject first = p.optJSONArray("produk").optJSONObject(0), barang = s.produk(first.optString("id_barang"));
                    rows.put(p.optString("nomor_pembayaran"), row = new JSONObject().put("nomor_pembayaran", p.optString("nomor_pembayaran"))
                            .put("url_gambar_barang", ShopServer.gambar(barang)).put("status_bayar", p.optString("status_bayar"))
                            .put("status_pengiriman", p.optString("status")).put("total", 0).put("nama_barang", ""));
                }
                row.put("total", row.optInt("total") + p.optInt("total_bayar"));
                JSONArray produk = p.optJSONArray("produk");
                for (int j = 0; j < produk.length(); j++) {
                    String nama = row.optString("nama_barang");
                    row.put("nama_barang", (nama.isEmpty() ? "" : nama + ", ") + produk.optJSONObject(j).optString("nama_barang"));
                }
            }
            return ShopServer.wrap("data", new JSONArray(rows.values()));
        });

        // one payment's order lines (list_detail), per shipping group its courier, address, delivery point and cashback
        s.route("transaksi/detail_transaksi.php", (form, files) -> {
            JSONArray a = s.findAll("pesanan", "nomor_pembayaran", form.getOrDefault("nomor_pembayaran", "")), lines = new JSONArray();
            JSONObject bayar = new JSONObject().put("total_bayar", 0);
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.optJSONObject(i);
                if (!p.optString("id_user").equals(form.get("id_user"))) continue;
                JSONObject alamat = s.find("alamat", "id_alamat", p.optString("id_alamat"));
                if (alamat == null) alamat = new JSONObject();
                bayar.put("nomor_pembayaran", p.optString("nomor_pembayaran")).put("tanggal", p.optString("tanggal"))
                        .put("status_bayar", p.optString("status_bayar")).put("rekening", p.optString("rekening"))
                        .put("total_bayar", bayar.optInt("total_bayar") + p.optInt("total_bayar"))
                        .put("alamat", alamat.optString("alamat_lengkap") + ", " + alamat.optString("kecamatan"));
                JSONArray produk = p.optJSONArray("produk");
                for (int j = 0; j < produk.length(); j++) {
                    JSONObject item = produk.optJSONObject(j), barang = s.produk(item.optString("id_barang"));
                    JSONObject line = new JSONObject().put("nomor_keranjang", p.optString("nomor_keranjang"))
                            .put("nomor_pembayaran", p.optString("nomor_pembayaran")).put("ongkos_kirim", p.optInt("ongkos_kirim"))
                            .put("ekspedisi", p.optString("nama_ekspedisi")).put("nama_barang", item.optString("nama_barang"))
                            .put("jumlah_barang", item.optString("jumlah")).put("harga_barang", item.optInt("harga"))
                            .put("url_gambar_barang", ShopServer.gambar(barang)).put("id_barang", item.optString("id_barang"))
                            .put("catatan", item.optString("catatan").trim()).put("nama_pengirim", alamat.optString("nama_penerima"))
                            .put("provinsi", alamat.optString("provinsi")).put("kota", alamat.optString("kota"))
                            .put("kode_pos", alamat.optString("kode_pos")).put("no_hp", alamat.optString("nomor_telepon"))
                            .put("resi", p.optString("resi")).put("status_pengiriman", p.optString("status"))
                            .put("dihapus", barang == null || barang.optInt("dihapus") == 1 ? 1 : 0)
                            .put("delivery_data", ShopServer.json(p, "delivery_data"));
                    // the group's cashback, told once; it is credited when the order is finished
                    String cashback = ShopServer.json(p, "cashback");
                    if (j == 0 && cashback.startsWith("{")) {
                        line.put("cashback", new JSONObject(cashback).optString("jumlah_cashback"))
                                .put("status_cashback", p.optString("status").equals("selesai") ? "sudah_terima" : "belum_terima");
                    }
                    lines.put(line);
                }
            }
            return new JSONObject(ShopServer.wrap("data", lines)).put("pembayaran", new JSONArray().put(bayar)).toString();
        });

        // the shipment history kept for a tracking number
        s.route("transaksi/lacak.php", (form, files) -> {
            String resi = form.getOrDefault("resi", "");
            JSONObject p = resi.isEmpty() ? null : s.find("pesanan", "resi", resi);
            JSONArray lacak = p == null || p.optJSONArray("lacak") == null ? new JSONArray() : new JSONArray(p.optJSONArray("lacak").toString());
            return ShopServer.wrap("data", lacak);
        });
    }
}
