// Stand-in for the shop's server, shipping area: the couriers a checkout's products offer from an origin, and courier costs
// computed from the courier rates (tarif), the weight and the zones of the origin and destination cities, in the RajaOngkir
// shape the app reads; also the product page's shipping check (ongkir/kota_tujuan.php: the destinations; ongkir/cek_ongkir.php:
// each courier's costs). See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Shipping {
    static void register(ShopServer s) {
        // couriers from one origin: those every product of the checkout there offers; plain ones first, KOSTUM last
        s.route("ongkir/new_api/ekspedisi_new.php", (form, files) -> {
            JSONArray produk = produk(s, form.get("id_user"), form.get("id_origin")), data = new JSONArray(), kostum = new JSONArray();
            JSONArray semua = produk.length() == 0 ? new JSONArray() : s.ekspedisi(produk.getJSONObject(0));
            for (int i = 0; i < semua.length(); i++) {
                JSONObject e = semua.getJSONObject(i);
                boolean ada = true;
                for (int j = 1; j < produk.length(); j++) ada &= ShopServer.ada(produk.getJSONObject(j).optJSONArray("ekspedisi"), e.optString("nama_ekspedisi"));
                if (ada) (e.optString("nama_ekspedisi").equals("KOSTUM") ? kostum : data).put(e);
            }
            for (int i = 0; i < kostum.length(); i++) data.put(kostum.get(i));
            return new JSONObject().put("data", data).toString();
        });
        // one product: weight x quantity from its origin to the user's chosen address (code 3 couriers, code 6 "jnt" for COD JNT)
        s.route("ongkir/new_api/hitung_ongkir_single_new.php", (form, files) -> {
            JSONObject p = s.produk(String.valueOf(form.get("id_barang")));
            int jumlah = ShopServer.parseInt(form.get("jumlah"));
            return ongkir(s, form.get("id"), p == null ? "" : p.optString("id_origin"), p == null ? 0 : p.optInt("berat") * jumlah, form.get("nama_kurir"));
        });
        // the cart lines from one origin (group costs), or the whole cart when no origin is sent (COD JNT)
        s.route("ongkir/new_api/hitung_ongkir_multi_new.php", (form, files) -> {
            JSONArray lines = s.findAll("keranjang", "id_user", String.valueOf(form.get("id_user")));
            String origin = form.get("id_origin");
            int berat = 0;
            for (int i = 0; i < lines.length(); i++) {
                JSONObject p = s.produk(lines.getJSONObject(i).optString("id_barang"));
                if (p == null || origin != null && !origin.equals(p.optString("id_origin"))) continue;
                if (origin == null) origin = p.optString("id_origin");
                berat += p.optInt("berat") * lines.getJSONObject(i).optInt("jumlah_barang");
            }
            return ongkir(s, form.get("id_user"), origin, berat, form.get("nama_kurir"));
        });
        s.route("ongkir/kota_tujuan.php", (form, files) -> {
            JSONArray list = new JSONArray(), kota = s.list("kota");
            for (int i = 0; i < kota.length(); i++) {
                JSONObject k = kota.getJSONObject(i);
                list.put(new JSONObject().put("id_kota", k.optString("id_kota")).put("nama_kota", k.optString("nama_kota")).put("provinsi", k.optString("provinsi")));
            }
            return ShopServer.wrap("data", list);
        });
        s.route("ongkir/cek_ongkir.php", (form, files) -> {
            JSONArray tarif = s.list("tarif");
            String[] kurir = new String[tarif.length()];
            for (int i = 0; i < kurir.length; i++) kurir[i] = tarif.getJSONObject(i).optString("code");
            return rajaongkir(results(s, String.valueOf(form.get("origin")), String.valueOf(form.get("destination")),
                    ShopServer.parseInt(form.get("weight")), kurir));
        });
    }

    /** The products of the user's checkout from this origin: the one product being bought, else the cart lines. */
    private static JSONArray produk(ShopServer s, String idUser, String idOrigin) {
        JSONObject u = s.user(idUser);
        JSONArray r = new JSONArray();
        JSONObject beli = u == null ? null : s.produk(u.optString("checkout_barang"));
        if (beli != null) return r.put(beli);
        JSONArray lines = s.findAll("keranjang", "id_user", idUser);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject p = s.produk(lines.optJSONObject(i).optString("id_barang"));
            if (p != null && p.optString("id_origin").equals(idOrigin)) r.put(p);
        }
        return r;
    }

    private static String ongkir(ShopServer s, String idUser, String idOrigin, int berat, String kurir) throws JSONException {
        JSONObject origin = s.find("origin", "id_origin", String.valueOf(idOrigin)), alamat = Checkout.alamatPilih(s, idUser);
        return rajaongkir(results(s, origin == null ? "" : origin.optString("id_kota"), alamat == null ? "" : alamat.optString("id_kota"), berat,
                String.valueOf(kurir).split(":")));
    }

    /** results[] for these courier codes, in their order: ongkir = harga_kg * whole kilos * (1 + zone distance). */
    static JSONArray results(ShopServer s, String idKotaAsal, String idKotaTujuan, int beratGram, String... kurir) throws JSONException {
        JSONObject asal = s.find("kota", "id_kota", idKotaAsal), tujuan = s.find("kota", "id_kota", idKotaTujuan);
        int jarak = asal == null || tujuan == null ? 0 : Math.abs(asal.optInt("zona") - tujuan.optInt("zona"));
        int kilo = Math.max(1, (int) Math.ceil(beratGram / 1000.0));
        JSONArray results = new JSONArray();
        for (String code : kurir) {
            JSONObject tarif = s.find("tarif", "code", code.trim().toLowerCase());
            JSONArray costs = new JSONArray();
            if (tarif != null) {
                JSONArray layanan = tarif.getJSONArray("layanan");
                for (int i = 0; i < layanan.length(); i++) {
                    JSONObject l = layanan.getJSONObject(i);
                    JSONObject cost = new JSONObject().put("value", l.getInt("harga_kg") * kilo * (1 + jarak)).put("etd", l.getString("etd")).put("note", "");
                    costs.put(new JSONObject().put("service", l.getString("service")).put("description", l.getString("description"))
                            .put("cost", new JSONArray().put(cost)));
                }
            }
            results.put(new JSONObject().put("code", code.trim().toLowerCase()).put("name", tarif == null ? code : tarif.getString("name")).put("costs", costs));
        }
        return results;
    }

    /** The whole RajaOngkir reply: status 200 with the results, or 400 when no courier has a cost. */
    static String rajaongkir(JSONArray results) throws JSONException {
        boolean ada = false;
        for (int i = 0; i < results.length(); i++) ada |= results.getJSONObject(i).getJSONArray("costs").length() > 0;
        JSONObject status = new JSONObject().put("code", ada ? 200 : 400).put("description", ada ? "OK" : "Ongkir tidak ditemukan");
        return new JSONObject().put("rajaongkir", new JSONObject().put("status", status).put("results", results)).toString();
    }
}
