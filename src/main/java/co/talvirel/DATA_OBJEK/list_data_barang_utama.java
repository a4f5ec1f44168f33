/*
 * Holds ten strings describing one item, all filled in a single constructor call. Price-like
 * values such as harga_barang and harga_asli stay strings, so any parsing or formatting falls to
 * the caller. Only id_barang, nama_barang, harga_barang and url_gambar_barang have setters; the
 * other six can only be read after construction.
 */
package co.talvirel.DATA_OBJEK;

public class list_data_barang_utama {
    private String id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang,
            harga_asli, provinsi, grosir, delivery_txt, cashback;

    /**
     * Argument order matters because every parameter is a String. Swapping, for example,
     * harga_barang and harga_asli still compiles and silently stores each value in the other
     * field.
     */
    public list_data_barang_utama(String id_barang, String nama_barang, String harga_barang, String kondisi_barang,
                                  String url_gambar_barang, String harga_asli, String provinsi,
                                  String grosir, String delivery_txt, String cashback) {
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
        this.kondisi_barang = kondisi_barang;
        this.url_gambar_barang = url_gambar_barang;
        this.harga_asli = harga_asli;
        this.provinsi = provinsi;
        this.grosir = grosir;
        this.delivery_txt = delivery_txt;
        this.cashback = cashback;
    }

    public String getId_barang() {
        return id_barang;
    }

    public void setId_barang(String id_barang) {
        this.id_barang = id_barang;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public void setNama_barang(String nama_barang) {
        this.nama_barang = nama_barang;
    }

    public String getHarga_barang() {
        return harga_barang;
    }

    public void setHarga_barang(String harga_barang) {
        this.harga_barang = harga_barang;
    }

    public String getKondisi_barang() {
        return kondisi_barang;
    }

    public String getGrosir() {
        return grosir;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public void setUrl_gambar_barang(String url_gambar_barang) {
        this.url_gambar_barang = url_gambar_barang;
    }

    public String getHarga_asli() {
        return harga_asli;
    }


    public String getCashback() {
        return cashback;
    }

    public String getDelivery_txt() {
        return delivery_txt;
    }

    public String getProvinsi() {
        return provinsi;
    }
}
