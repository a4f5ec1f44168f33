/*
 * Holds six strings for one entry, set by the constructor and each replaceable through a setter.
 * total is a string, so any arithmetic on it needs parsing by the caller. status_bayar and
 * status_pengiriman are stored as given, with no check on their values.
 */
package co.talvirel.DATA_OBJEK;

public class list_tagihan {
    private String nama_barang, nomor_pembayaran, total, url_gambar_barang, status_bayar, status_pengiriman;

    /**
     * The order is nama_barang, nomor_pembayaran, total, url_gambar_barang, status_bayar,
     * status_pengiriman. Since all are Strings, a swapped argument is not caught at compile time.
     */
    public list_tagihan(String nama_barang, String nomor_pembayaran, String total, String url_gambar_barang, String status_bayar, String status_pengiriman) {
        this.nama_barang = nama_barang;
        this.nomor_pembayaran = nomor_pembayaran;
        this.total = total;
        this.url_gambar_barang = url_gambar_barang;
        this.status_bayar = status_bayar;
        this.status_pengiriman = status_pengiriman;
    }

    public String getStatus_bayar() {
        return status_bayar;
    }

    public void setStatus_bayar(String status_bayar) {
        this.status_bayar = status_bayar;
    }

    public String getStatus_pengiriman() {
        return status_pengiriman;
    }

    public void setStatus_pengiriman(String status_pengiriman) {
        this.status_pengiriman = status_pengiriman;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public void setNama_barang(String nama_barang) {
        this.nama_barang = nama_barang;
    }

    public String getNomor_pembayaran() {
        return nomor_pembayaran;
    }

    public void setNomor_pembayaran(String nomor_pembayaran) {
        this.nomor_pembayaran = nomor_pembayaran;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public void setUrl_gambar_barang(String url_gambar_barang) {
        this.url_gambar_barang = url_gambar_barang;
    }

}
