/*
 * Plain mutable holder for one record: an int id_alamat, three strings (alamat_kota, alamat_rumah,
 * alamat_kontak) and an int default_ekspedisi. The constructor sets all five together, and each
 * one can be read and replaced through its own getter and setter. No value is checked, so null
 * strings and any int pass through unchanged.
 */
package co.talvirel.DATA_OBJEK;

public class list_alamat {
    private int id_alamat;
    private String alamat_kota, alamat_rumah, alamat_kontak;
    /**
     * Kept as an int, not a boolean, with no range enforced here, so which values are valid is
     * left entirely to callers.
     */
    private int default_ekspedisi;

    public list_alamat(int id_alamat, String alamat_kota, String alamat_rumah, String alamat_kontak, int default_ekspedisi) {
        this.id_alamat = id_alamat;
        this.alamat_kota = alamat_kota;
        this.alamat_rumah = alamat_rumah;
        this.alamat_kontak = alamat_kontak;
        this.default_ekspedisi = default_ekspedisi;
    }

    public int getId_alamat() {
        return id_alamat;
    }

    public void setId_alamat(int id_alamat) {
        this.id_alamat = id_alamat;
    }

    public String getAlamat_kota() {
        return alamat_kota;
    }

    public void setAlamat_kota(String alamat_kota) {
        this.alamat_kota = alamat_kota;
    }

    public String getAlamat_rumah() {
        return alamat_rumah;
    }

    public void setAlamat_rumah(String alamat_rumah) {
        this.alamat_rumah = alamat_rumah;
    }

    public String getAlamat_kontak() {
        return alamat_kontak;
    }

    public void setAlamat_kontak(String alamat_kontak) {
        this.alamat_kontak = alamat_kontak;
    }

    public int getDefault_ekspedisi() {
        return default_ekspedisi;
    }

    public void setDefault_ekspedisi(int default_ekspedisi) {
        this.default_ekspedisi = default_ekspedisi;
    }
}
