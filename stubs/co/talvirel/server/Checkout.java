// Stand-in for the shop's server, checkout area: addresses, order summaries, couriers, vouchers and placing orders. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class Checkout {
    static void register(ShopServer s) {
        // cart checkout: the user's cart lines
        s.route("transaksi/detail_konfirmasi.php", (form, files) -> {
            JSONObject u = s.user(form.get("id_user"));
            if (u != null) u.remove("checkout_barang");
            JSONArray lines = s.findAll("keranjang", "id_user", form.get("id_user")), data = new JSONArray();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i), p = s.produk(l.optString("id_barang"));
                if (p == null || p.optInt("dihapus") == 1) continue;
                JSONObject item = barang(p).put("id_cart", l.optString("id_cart")).put("id_barang", p.optString("id_barang"))
                        .put("catatan_cart", l.optString("catatan_cart")).put("jumlah_barang", l.optInt("jumlah_barang"))
                        .put("data_opsi", ShopServer.json(l, "data_opsi"))
                        .put("berat", p.optInt("berat") * l.optInt("jumlah_barang")); // a line's weight: the code sums it as the group's total
                JSONObject v = varian(p, l.optString("id_varian"));
                if (v != null) item.put("varian", v);
                data.put(item);
            }
            return ringkasan(s, u, new JSONObject().put("data", data)).toString();
        });
        // buying one product: the product or its chosen variant; the server keeps it as the user's checkout
        s.route("transaksi/detail_konfirmasi_single.php", (form, files) -> {
            JSONObject u = s.user(form.get("id_user")), p = s.produk(String.valueOf(form.get("id_barang")));
            if (p == null || p.optInt("dihapus") == 1) return ShopServer.status("data", "none");
            if (u != null) u.put("checkout_barang", p.optString("id_barang"));
            JSONObject r = new JSONObject().put("data", new JSONArray().put(barang(p)));
            JSONObject v = varian(p, form.get("id_varian"));
            if (v != null) r.put("varian", new JSONArray().put(v));
            return ringkasan(s, u, r).toString();
        });
        // a known code still valid → its type, amount, minimum spend and cap; anything else → none
        s.route("transaksi/set_voucher.php", (form, files) -> {
            JSONObject v = null;
            JSONArray all = s.list("voucher");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).optString("kode_voucher").equalsIgnoreCase(String.valueOf(form.get("isi_voucher")).trim())) v = all.getJSONObject(i);
            if (v == null || !ShopServer.berlaku(v)) return ShopServer.status("voucher", "none");
            JSONObject r = new JSONObject();
            for (String k : new String[]{"kode_voucher", "id_voucher", "tipe", "jumlah_potongan", "minimal_belanja", "maksimal_potongan"}) r.put(k, v.get(k));
            return new JSONObject().put("voucher", new JSONArray().put(r)).toString();
        });
        // placing an order: one shipping group for one product, or the cart's groups
        s.route("transaksi/new_api/simpan_transaksi_single_new.php", (form, files) -> {
            JSONObject ongkir = new JSONObject(form.get("ongkos_kirim"));
            JSONObject baris = new JSONObject().put("id_barang", form.get("id_barang")).put("jumlah", ShopServer.parseInt(form.get("jumlah_barang")))
                    .put("total_harga", ShopServer.parseInt(form.get("total_harga"))).put("catatan", form.get("catatan"))
                    .put("id_varian", str(form.get("id_varian"))).put("cashback", str(form.get("cashback")));
            JSONObject kelompok = new JSONObject().put("id_origin", form.get("id_origin")).put("ongkos_kirim", ongkir.optString("harga_ongkir"))
                    .put("nama_ekspedisi", ongkir.optString("nama_ekspedisi")).put("data_delivery", str(form.get("delivery_data")))
                    .put("data_produk", new JSONArray().put(baris));
            return simpan(s, form, new JSONArray().put(kelompok), str(form.get("data_dropshop")), false);
        });
        s.route("transaksi/new_api/simpan_transaksi_multi_new.php", (form, files) ->
                simpan(s, form, new JSONArray(form.get("data_transaksi")), str(form.get("data_dropship")), true));
        // the cart lines of a group that can't be checked out with the others
        s.route("transaksi/new_api/delete_cart_new.php", (form, files) -> {
            JSONArray ids = new JSONArray(form.get("id_cart"));
            for (int i = 0; i < ids.length(); i++)
                if (Cart.line(s, form.get("id_user"), ids.optString(i)) != null) s.remove("keranjang", "id_cart", ids.optString(i));
            return ShopServer.status("data", "ok");
        });
        // the user's addresses (AlamatSaya, TambahAlamat): the list; aksi=pilih makes one the chosen; aksi=tambah adds one
        s.route("akun/alamat.php", (form, files) -> {
            String id = String.valueOf(form.get("id_user")), aksi = String.valueOf(form.get("aksi"));
            JSONObject u = s.user(id);
            if (u == null) return ShopServer.status("data", "gagal");
            if (aksi.equals("pilih")) {
                JSONObject a = s.find("alamat", "id_alamat", String.valueOf(form.get("id_alamat")));
                if (a == null || !a.optString("id_user").equals(id)) return ShopServer.status("data", "gagal");
                u.put("id_alamat_pilih", a.optString("id_alamat"));
                return ShopServer.status("data", "ok");
            }
            if (aksi.equals("tambah")) {
                JSONObject kota = null;
                for (int i = 0; i < s.list("kota").length(); i++)
                    if (s.list("kota").getJSONObject(i).optString("nama_kota").equalsIgnoreCase(String.valueOf(form.get("kota")).trim())) kota = s.list("kota").getJSONObject(i);
                JSONObject a = new JSONObject().put("id_alamat", s.nextId("alamat", "id_alamat")).put("id_user", id).put("id_kota", kota == null ? "" : kota.optString("id_kota"));
                for (String k : new String[]{"nama_penerima", "nomor_telepon", "alamat_lengkap", "kecamatan", "kota", "provinsi", "kode_pos"}) a.put(k, str(form.get(k)).trim());
                s.list("alamat").put(a);
                u.put("id_alamat_pilih", a.optString("id_alamat"));
                return ShopServer.status("data", "ok");
            }
            JSONArray list = s.findAll("alamat", "id_user", id), r = new JSONArray();
            JSONObject pilih = alamatPilih(s, id);
            for (int i = 0; i < list.length(); i++)
                r.put(new JSONObject(list.getJSONObject(i).toString()).put("pilih", list.getJSONObject(i) == pilih ? 1 : 0));
            return ShopServer.wrap("data", r);
        });
    }

    /** The user's chosen address, else their first one, else null. */
    static JSONObject alamatPilih(ShopServer s, String idUser) {
        JSONObject u = s.user(idUser);
        JSONObject a = u == null ? null : s.find("alamat", "id_alamat", u.optString("id_alamat_pilih"));
        if (a != null && a.optString("id_user").equals(idUser)) return a;
        JSONArray all = s.findAll("alamat", "id_user", idUser);
        return all.length() == 0 ? null : all.optJSONObject(0);
    }

    /** A product's fields as the checkouts read them. */
    static JSONObject barang(JSONObject p) throws Exception {
        return new JSONObject().put("id_origin", p.optString("id_origin")).put("nama_barang", p.optString("nama_barang"))
                .put("url_gambar_barang", ShopServer.gambar(p))
                .put("harga_grosir", ShopServer.json(p, "harga_grosir")).put("setting_barang", ShopServer.json(p, "setting_barang"))
                .put("berat", p.optInt("berat")).put("harga_barang", p.optInt("harga_barang")).put("stok_barang", p.optInt("stok_barang"));
    }

    static JSONObject varian(JSONObject p, String idVarian) throws Exception {
        JSONObject v = ShopServer.varian(p, idVarian);
        return v == null ? null : new JSONObject().put("id_varian", idVarian).put("judul_varian", v.optString("judul_varian")).put("harga_varian", v.optInt("harga_varian"))
                .put("stok_varian", v.optInt("stok_varian")).put("tipe_varian", v.optString("tipe_varian"));
    }

    /** Adds the shop's bank accounts, the user's chosen address and balance to a summary. */
    private static JSONObject ringkasan(ShopServer s, JSONObject u, JSONObject r) throws Exception {
        JSONArray rekening = new JSONArray(), bank = s.toko().optJSONArray("rekening");
        for (int i = 0; bank != null && i < bank.length(); i++)
            rekening.put(new JSONObject().put("nama_bank", bank.getJSONObject(i).optString("nama_bank")).put("logo", ShopServer.url(bank.getJSONObject(i).optString("logo"))));
        JSONObject a = u == null ? null : alamatPilih(s, u.optString("id_user"));
        long saldo = u == null ? 0 : u.optLong("saldo");
        if (rekening.length() == 0) rekening.put(new JSONObject().put("status", "none"));
        return r.put("rekening", rekening)
                .put("alamat_user", new JSONArray().put(a == null ? new JSONObject().put("status", "none") : a))
                .put("saldo", new JSONArray().put(saldo > 0 ? new JSONObject().put("jumlah_saldo", saldo) : new JSONObject().put("status", "belum").put("jumlah_saldo", 0)));
    }

    /** Records one order (pesanan) per shipping group; a balance payment takes the balance; cart lines ordered leave the cart. */
    private static String simpan(ShopServer s, Map<String, String> form, JSONArray kelompok, String dropship, boolean dariKeranjang) throws Exception {
        String idUser = form.get("id_user");
        JSONObject u = s.user(idUser), alamat = alamatPilih(s, idUser);
        boolean saldo = "true".equals(form.get("gunakan_saldo"));
        int potongan = ShopServer.parseInt(form.get("jumlah_potongan"));
        int id = Integer.parseInt(s.nextId("pesanan", "id_pesanan")), bayar = 0;
        String hari = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), nomor = String.format(Locale.US, "INV-%s-%04d", hari, id);
        JSONArray baru = new JSONArray();
        for (int k = 0; k < kelompok.length(); k++) {
            JSONObject g = kelompok.getJSONObject(k), rec = new JSONObject();
            String ekspedisi = g.optString("nama_ekspedisi");
            int ongkir = g.optInt("ongkos_kirim"), total = 0;
            int kodeUnik = k == 0 && !saldo && form.get("rekening") != null && "1".equals(form.get("konfirmasi_otomatis")) ? 100 + id * 37 % 200 : 0;
            JSONArray produk = new JSONArray(), baris = g.getJSONArray("data_produk");
            for (int i = 0; i < baris.length(); i++) {
                JSONObject b = baris.getJSONObject(i), p = s.produk(b.optString("id_barang"));
                JSONObject v = p == null ? null : varian(p, b.optString("id_varian"));
                total += b.optInt("total_harga");
                produk.put(new JSONObject().put("id_barang", b.optString("id_barang")).put("nama_barang", (p == null ? "" : p.optString("nama_barang")) + (v == null ? "" : " " + v.optString("judul_varian")))
                        .put("jumlah", b.optInt("jumlah")).put("harga", b.optInt("total_harga") / Math.max(1, b.optInt("jumlah"))).put("total_harga", b.optInt("total_harga"))
                        .put("id_varian", b.optString("id_varian")).put("catatan", b.optString("catatan")));
                if (!b.optString("cashback").isEmpty()) rec.put("cashback", b.optString("cashback"));
            }
            int pot = k == 0 ? potongan : 0;
            rec.put("id_pesanan", String.valueOf(id + k)).put("nomor_pembayaran", nomor).put("nomor_keranjang", String.format(Locale.US, "KRJ-%s-%04d", hari, id + k))
                    .put("id_user", idUser).put("tanggal", ShopServer.now()).put("status", "menunggu")
                    .put("status_bayar", ekspedisi.startsWith("COD") || ekspedisi.equals("DELIVERY COD") ? "cod" : saldo ? "lunas" : "belum")
                    .put("rekening", str(form.get("rekening"))).put("kode_unik", kodeUnik).put("total_harga", total).put("ongkos_kirim", ongkir)
                    .put("total_bayar", total + ongkir - pot + kodeUnik).put("jumlah_potongan", pot).put("id_voucher", k == 0 ? str(form.get("id_voucher")) : "")
                    .put("nama_ekspedisi", ekspedisi).put("resi", "").put("id_alamat", alamat == null ? "" : alamat.optString("id_alamat"))
                    .put("id_origin", g.optString("id_origin")).put("data_dropship", dropship).put("delivery_data", g.optString("data_delivery"))
                    .put("cashback", rec.optString("cashback")).put("produk", produk)
                    .put("lacak", new JSONArray().put(new JSONObject().put("tanggal", ShopServer.now()).put("keterangan", "Pesanan dibuat")));
            bayar += total + ongkir - pot;
            baru.put(rec);
        }
        if (saldo) {
            if (u == null || u.optLong("saldo") < bayar) return ShopServer.status("data", "saldo_kurang");
            u.put("saldo", u.optLong("saldo") - bayar);
        }
        for (int k = 0; k < baru.length(); k++) {
            s.list("pesanan").put(baru.getJSONObject(k));
            JSONArray produk = baru.getJSONObject(k).getJSONArray("produk");
            for (int i = 0; i < produk.length(); i++) {
                JSONObject b = produk.getJSONObject(i), p = s.produk(b.optString("id_barang"));
                if (p != null) {
                    JSONObject v = ShopServer.varian(p, b.optString("id_varian"));
                    if (v != null) v.put("stok_varian", v.optInt("stok_varian") - b.optInt("jumlah"));
                    if (b.optString("id_varian").isEmpty()) p.put("stok_barang", p.optInt("stok_barang") - b.optInt("jumlah"));
                }
                if (!dariKeranjang) continue;
                JSONArray lines = s.findAll("keranjang", "id_user", idUser);
                for (int j = 0; j < lines.length(); j++)
                    if (lines.getJSONObject(j).optString("id_barang").equals(b.optString("id_barang")) && lines.getJSONObject(j).optString("id_varian").equals(b.optString("id_varian")))
                        s.remove("keranjang", "id_cart", lines.getJSONObject(j).optString("id_cart"));
            }
        }
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("status", "ok")).put(new JSONObject().put("nomor_pembayaran", nomor))).toString();
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }
}
