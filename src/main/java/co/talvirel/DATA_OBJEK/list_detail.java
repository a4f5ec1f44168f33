/*
 * Holds the data of one order line: ids, product fields, shipping cost, ekspedisi, recipient
 * fields, resi and status strings, all given as nineteen constructor arguments. Two more fields,
 * cashback and status, are not in the constructor and are filled only together by setCashback.
 * Prices and shipping cost are ints, while jumlah_barang stays a String.
 */
package co.talvirel.DATA_OBJEK;

public class list_detail {
    /**
     * Not set by the constructor; setCashback is the only writer of this field and of status.
     */
    private String cashback;
    /**
     * Boxed Boolean that stays null until setCashback runs, so getStatus() returns null before
     * that call. Unboxing that null into a primitive boolean throws NullPointerException.
     */
    private Boolean status;
    private String nomor_keranjang, nomor_pembayaran;
    private int ongkos_kirim;
    private String ekspedisi;
    private String nama_barang;
    private String jumlah_barang;
    /**
     * An int, unlike jumlah_barang which is a String, so combining the two into a line total
     * requires the caller to parse jumlah_barang first.
     */
    private int harga_barang;
    private String url_gambar_barang;
    private String id_barang;
    private String catatan;
    private String nama_pengirim;
    private String provinsi;
    private String kota;
    private String kode_pos;
    private String no_hp;
    private String resi;
    private String status_pengiriman;
    private int dihapus;
    private String delivery_data;



    public Boolean getStatus() {
        return status;
    }

    public String getCashback() {
        return cashback;
    }

    /**
     * Stores cashback, then derives status from statusTerima: only the exact string "belum_terima"
     * gives false. Any other string, including "" or "BELUM_TERIMA", gives true. statusTerima must
     * not be null, because equals is called on it. If it is null, NullPointerException is thrown
     * after cashback has already been assigned but before status changes.
     */
    public void setCashback(String cashback, String statusTerima) {
        this.cashback = cashback;
        if (statusTerima.equals("belum_terima")) {
            this.status = false;
        } else {
            this.status = true;
        }

    }

    public String getDelivery_data() {
        return delivery_data;
    }

    public int getDihapus() {
        return dihapus;
    }

    public void setDihapus(int dihapus) {
        this.dihapus = dihapus;
    }

    public String getStatus_pengiriman() {
        return status_pengiriman;
    }

    public void setStatus_pengiriman(String status_pengiriman) {
        this.status_pengiriman = status_pengiriman;
    }

    public String getResi() {
        return resi;
    }

    public void setResi(String resi) {
        this.resi = resi;
    }

    public String getNama_pengirim() {
        return nama_pengirim;
    }

    public void setNama_pengirim(String nama_pengirim) {
        this.nama_pengirim = nama_pengirim;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public void setProvinsi(String provinsi) {
        this.provinsi = provinsi;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public void setKode_pos(String kode_pos) {
        this.kode_pos = kode_pos;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getCatatan() {
        return catatan;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public String getId_barang() {
        return id_barang;
    }

    public void setId_barang(String id_barang) {
        this.id_barang = id_barang;
    }

    /**
     * Takes nineteen positional arguments, most of them Strings, so the order must match the
     * parameter list exactly; a swapped pair of Strings compiles and stores data in the wrong
     * fields. cashback and status are left null here.
     */
    public list_detail(String nomor_keranjang, String nomor_pembayaran, int ongkos_kirim, String ekspedisi,
                       String nama_barang, String jumlah_barang, int harga_barang, String url_gambar_barang,
                       String id_barang, String catatan, String nama_pengirim, String provinsi, String kota,
                       String kode_pos, String no_hp, String resi, String status_pengiriman, int dihapus,
                       String delivery_data) {
        this.nomor_keranjang = nomor_keranjang;
        this.nomor_pembayaran = nomor_pembayaran;
        this.ongkos_kirim = ongkos_kirim;
        this.ekspedisi = ekspedisi;
        this.nama_barang = nama_barang;
        this.jumlah_barang = jumlah_barang;
        this.harga_barang = harga_barang;
        this.url_gambar_barang = url_gambar_barang;
        this.id_barang = id_barang;
        this.catatan = catatan;
        this.nama_pengirim = nama_pengirim;
        this.provinsi = provinsi;
        this.kota = kota;
        this.kode_pos = kode_pos;
        this.no_hp = no_hp;
        this.resi = resi;
        this.status_pengiriman = status_pengiriman;
        this.dihapus = dihapus;
        this.delivery_data = delivery_data;
    }

    public String getNomor_keranjang() {
        return nomor_keranjang;
    }

    public void setNomor_keranjang(String nomor_keranjang) {
        this.nomor_keranjang = nomor_keranjang;
    }

    public String getNomor_pembayaran() {
        return nomor_pembayaran;
    }

    public void setNomor_pembayaran(String nomor_pembayaran) {
        this.nomor_pembayaran = nomor_pembayaran;
    }

    public int getOngkos_kirim() {
        return ongkos_kirim;
    }

    public void setOngkos_kirim(int ongkos_kirim) {
        this.ongkos_kirim = ongkos_kirim;
    }

    public String getEkspedisi() {
        return ekspedisi;
    }

    public void setEkspedisi(String ekspedisi) {
        this.ekspedisi = ekspedisi;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public void setNama_barang(String nama_barang) {
        this.nama_barang = nama_barang;
    }

    public String getJumlah_barang() {
        return jumlah_barang;
    }

    public void setJumlah_barang(String jumlah_barang) {
        this.jumlah_barang = jumlah_barang;
    }

    public int getHarga_barang() {
        return harga_barang;
    }

    public void setHarga_barang(int harga_barang) {
        this.harga_barang = harga_barang;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public void setUrl_gambar_barang(String url_gambar_barang) {
        this.url_gambar_barang = url_gambar_barang;
    }
}
