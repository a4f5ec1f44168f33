/*
 * Holds six strings for one entry keyed by kode_voucher, each set by the constructor and
 * replaceable by a setter. jumlah_potongan, limit_voucher, minimal_belanja and tanggal_berakhir
 * are kept as strings. Any numeric or date comparison on them must therefore parse them outside
 * this class.
 */
package co.talvirel.DATA_OBJEK;

public class list_promo {
    private String kode_voucher, tanggal_berakhir, jumlah_potongan, limit_voucher, tipe, minimal_belanja;

    public String getKode_voucher() {
        return kode_voucher;
    }

    public void setKode_voucher(String kode_voucher) {
        this.kode_voucher = kode_voucher;
    }

    public String getTanggal_berakhir() {
        return tanggal_berakhir;
    }

    public void setTanggal_berakhir(String tanggal_berakhir) {
        this.tanggal_berakhir = tanggal_berakhir;
    }

    public String getJumlah_potongan() {
        return jumlah_potongan;
    }

    public void setJumlah_potongan(String jumlah_potongan) {
        this.jumlah_potongan = jumlah_potongan;
    }

    public String getLimit_voucher() {
        return limit_voucher;
    }

    public void setLimit_voucher(String limit_voucher) {
        this.limit_voucher = limit_voucher;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getMinimal_belanja() {
        return minimal_belanja;
    }

    public void setMinimal_belanja(String minimal_belanja) {
        this.minimal_belanja = minimal_belanja;
    }

    /**
     * All six parameters are Strings, so a swapped pair compiles and lands in the wrong fields.
     * The order is kode_voucher, tanggal_berakhir, jumlah_potongan, limit_voucher, tipe,
     * minimal_belanja.
     */
    public list_promo(String kode_voucher, String tanggal_berakhir, String jumlah_potongan, String limit_voucher, String tipe, String minimal_belanja) {
        this.kode_voucher = kode_voucher;
        this.tanggal_berakhir = tanggal_berakhir;
        this.jumlah_potongan = jumlah_potongan;
        this.limit_voucher = limit_voucher;
        this.tipe = tipe;
        this.minimal_belanja = minimal_belanja;
    }

}
