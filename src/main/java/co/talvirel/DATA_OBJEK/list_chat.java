/*
 * Holds four strings for one chat entry, all set by the constructor. Three of them have setters,
 * but waktu has only a getter, so after construction it can only be read. Values are stored
 * exactly as given, null included.
 */
package co.talvirel.DATA_OBJEK;

public class list_chat {
    private String no_identifikasi_pesan;
    private String pesan_teks;
    private String dari;
    private String waktu;

    public list_chat(String no_identifikasi_pesan, String pesan_teks, String dari, String waktu){
        this.no_identifikasi_pesan = no_identifikasi_pesan;
        this.pesan_teks = pesan_teks;
        this.dari = dari;
        this.waktu = waktu;
    }

    public String getNo_identifikasi_pesan() {
        return no_identifikasi_pesan;
    }

    public void setNo_identifikasi_pesan(String no_identifikasi_pesan) {
        this.no_identifikasi_pesan = no_identifikasi_pesan;
    }

    public String getPesan_teks() {
        return pesan_teks;
    }

    public void setPesan_teks(String pesan_teks) {
        this.pesan_teks = pesan_teks;
    }

    public String getDari() {
        return dari;
    }

    public void setDari(String dari) {
        this.dari = dari;
    }

    public String getWaktu() {
        return waktu;
    }
}
