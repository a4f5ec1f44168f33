/*
 * Holds one shipping option: a courier name and a whole-number fee, plus a flag that only the
 * three-argument constructor can set and that no method changes afterwards.
 */
package co.talvirel.KONFIRMASI.OBJEK;

public class ListOngkir {

    private String nama_ekspedisi;
    private int harga_ongkir;
    /**
     * Stays false when the two-argument constructor is used, which is how the empty default option
     * in TranskasiCheckout is built.
     */
    private Boolean kostum = false;
    public Boolean getKostum() {
        return kostum;
    }

    public ListOngkir(String nama_ekspedisi, int harga_ongkir) {
        this.nama_ekspedisi = nama_ekspedisi;
        this.harga_ongkir = harga_ongkir;
    }
    public ListOngkir(String nama_ekspedisi, int harga_ongkir, Boolean kostum) {
        this.nama_ekspedisi = nama_ekspedisi;
        this.harga_ongkir = harga_ongkir;
        this.kostum = kostum;
    }

    public String getNama_ekspedisi() {
        return nama_ekspedisi;
    }

    public int getHarga_ongkir() {
        return harga_ongkir;
    }
    /**
     * Plain decimal text of the fee, with no price formatting, unlike the GueUtils-formatted
     * strings elsewhere.
     */
    public String getHarga_ongkirString() {
        return String.valueOf(harga_ongkir);
    }
}
