/*
 * Holds delivery settings together with the chosen destination; nothing is computed here. The
 * constructor fixes maximum distance, per-km price, the _client coordinates, minimum distance and
 * minimum price, plus a starting total_ongkir. The _member coordinates, location name, delivery
 * phone and total_ongkir are filled in later through setters. Callers read these values to do
 * their own distance and cost work.
 */
package co.talvirel.KONFIRMASI;

// pengaturan delivery toko (delivery_setting) dan lokasi tujuan yang dipilih member
public class DeliveryClass {
    private int jarak_maksimal, harga_km, total_ongkir, min_jarak, min_harga;
    /**
     * lat_member and lng_member read 0.0 until set, which is also a real coordinate, so an unset
     * destination cannot be told apart by value alone.
     */
    private double lat_client, lng_client, lat_member, lng_member;
    /**
     * Both stay null until their setters are called.
     */
    private String nama_lokasi, no_hp_delivery;

    public DeliveryClass(int jarak_maksimal, int harga_km, double lat_client, double lng_client, int total_ongkir, int min_jarak, int min_harga) {
        this.jarak_maksimal = jarak_maksimal;
        this.harga_km = harga_km;
        this.lat_client = lat_client;
        this.lng_client = lng_client;
        this.total_ongkir = total_ongkir;
        this.min_jarak = min_jarak;
        this.min_harga = min_harga;
    }

    public int getJarak_maksimal() {
        return jarak_maksimal;
    }

    public int getHarga_km() {
        return harga_km;
    }

    public double getLat_client() {
        return lat_client;
    }

    public double getLng_client() {
        return lng_client;
    }

    public int getMin_jarak() {
        return min_jarak;
    }

    public int getMin_harga() {
        return min_harga;
    }

    public double getLat_member() {
        return lat_member;
    }

    public void setLat_member(double lat_member) {
        this.lat_member = lat_member;
    }

    public double getLng_member() {
        return lng_member;
    }

    public void setLng_member(double lng_member) {
        this.lng_member = lng_member;
    }

    public String getNama_lokasi() {
        return nama_lokasi;
    }

    public void setNama_lokasi(String nama_lokasi) {
        this.nama_lokasi = nama_lokasi;
    }

    public String getNo_hp_delivery() {
        return no_hp_delivery;
    }

    public void setNo_hp_delivery(String no_hp_delivery) {
        this.no_hp_delivery = no_hp_delivery;
    }

    public int getTotal_ongkir() {
        return total_ongkir;
    }

    /**
     * total_ongkir is the only constructor value that also has a setter, so it is the only one
     * that can be replaced later.
     */
    public void setTotal_ongkir(int total_ongkir) {
        this.total_ongkir = total_ongkir;
    }
}
