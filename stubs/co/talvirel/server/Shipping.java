// Stand-in for the shop's server, shipping area: courier costs computed from the courier rates (tarif), the weight and the
// zones of the origin and destination cities, in the RajaOngkir shape the app reads. See ShopServer.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Shipping {
    static void register(ShopServer s) {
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
