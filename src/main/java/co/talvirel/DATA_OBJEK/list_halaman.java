/*
 * Holds eight strings for one entry, each replaceable through a setter. The constructor takes
 * id_page first, while the field declaration lists it last, so callers must follow the constructor
 * order rather than the declaration order.
 */
package co.talvirel.DATA_OBJEK;

public class list_halaman {
    private String nama_page, icon_page, isi_page, isi_lainnya, status, tipe, posisi, id_page;

    /**
     * Parameter order is id_page, nama_page, icon_page, isi_page, isi_lainnya, status, tipe,
     * posisi. Since all are Strings, a swapped pair compiles unnoticed. Values are stored without
     * checks, so null or empty strings are kept as they are.
     */
    public list_halaman(String id_page, String nama_page, String icon_page, String isi_page, String isi_lainnya, String status, String tipe, String posisi) {
        this.nama_page = nama_page;
        this.icon_page = icon_page;
        this.isi_page = isi_page;
        this.isi_lainnya = isi_lainnya;
        this.status = status;
        this.tipe = tipe;
        this.posisi = posisi;
        this.id_page = id_page;
    }

    public String getNama_page() {
        return nama_page;
    }

    public void setNama_page(String nama_page) {
        this.nama_page = nama_page;
    }

    public String getIcon_page() {
        return icon_page;
    }

    public void setIcon_page(String icon_page) {
        this.icon_page = icon_page;
    }

    public String getIsi_page() {
        return isi_page;
    }

    public void setIsi_page(String isi_page) {
        this.isi_page = isi_page;
    }

    public String getIsi_lainnya() {
        return isi_lainnya;
    }

    public void setIsi_lainnya(String isi_lainnya) {
        this.isi_lainnya = isi_lainnya;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getPosisi() {
        return posisi;
    }

    public void setPosisi(String posisi) {
        this.posisi = posisi;
    }

    public String getId_page() {
        return id_page;
    }

    public void setId_page(String id_page) {
        this.id_page = id_page;
    }
}
