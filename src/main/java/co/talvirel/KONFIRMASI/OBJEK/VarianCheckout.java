/*
 * Holds one product variant's id, name, price, stock and a main-variant flag, all set in the
 * constructor and exposed only through getters.
 */
package co.talvirel.KONFIRMASI.OBJEK;

public class VarianCheckout {
    /**
     * Package-private fields, so other classes in this package can read or write them directly
     * without the getters.
     */
    String id_varian;
    String nama_varian;
    Integer harga_varian;
    Integer stok_varian;
    Boolean varian_utama;

    public String getId_varian() {
        return id_varian;
    }

    public String getNama_varian() {
        return nama_varian;
    }

    public Integer getHarga_varian() {
        return harga_varian;
    }

    public Integer getStok_varian() {
        return stok_varian;
    }

    public Boolean getVarian_utama() {
        return varian_utama;
    }

    public VarianCheckout(String id_varian, String nama_varian, Integer harga_varian, Integer stok_varian, Boolean varian_utama) {
        this.id_varian = id_varian;
        this.nama_varian = nama_varian;
        this.harga_varian = harga_varian;
        this.stok_varian = stok_varian;
        this.varian_utama = varian_utama;
    }
}
