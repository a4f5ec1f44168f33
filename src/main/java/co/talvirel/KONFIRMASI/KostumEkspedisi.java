/*
 * Shop-defined courier with a flat rate per unit of weight: the price is the rate times berat, and
 * berat starts at 1, so before setBerat the price equals the rate.
 */
package co.talvirel.KONFIRMASI;

// ekspedisi milik toko dengan tarif tetap per kilo
public class KostumEkspedisi {
    private String nama_kostum_ekspedisi;
    private int harga_kostum_ongkir;
    private int berat = 1;

    public KostumEkspedisi(String nama_kostum_ekspedisi, int harga_kostum_ongkir) {
        this.nama_kostum_ekspedisi = nama_kostum_ekspedisi;
        this.harga_kostum_ongkir = harga_kostum_ongkir;
    }

    public String getNama_kostum_ekspedisi() {
        return nama_kostum_ekspedisi;
    }

    // berat dalam kilo (GueUtils.convertDouble)
    public void setBerat(int berat) {
        this.berat = berat;
    }

    /**
     * Example: rate 9000 with berat 3 gives 27000; berat 0 gives 0.
     */
    public int getHarga_kostum_ekspedisi() {
        return harga_kostum_ongkir * berat;
    }

    /**
     * Same number as getHarga_kostum_ekspedisi, as text.
     */
    public String getHarga_kostum_ekspedisiString() {
        return String.valueOf(getHarga_kostum_ekspedisi());
    }
}
