/*
 * Carries a product's checkout data: identifiers, image, weight, base unit price, stock and a raw
 * wholesale-price string. After construction, only the name, price and stock can change.
 * TranskasiCheckout reads the weight and base price and parses the wholesale string into
 * per-quantity price tiers.
 */
package co.talvirel.KONFIRMASI.OBJEK;

import co.talvirel.GueUtils;

public class ProdukCheckout {
    private String id_origin;
    private String nama_produk;
    private String gambar_produk;
    /**
     * Raw text that TranskasiCheckout.cekGrosir treats as a JSON array of tiers with "jumlah" and
     * "harga" keys. It is used only when it starts with "["; otherwise harga_produk is the price.
     */
    private String harga_grosir;
    private String setting_produk;
    private Integer berat_produk;
    /**
     * Boxed, so it may be null; TranskasiCheckout unboxes it into int when it falls back to the
     * base price.
     */
    private Integer harga_produk;
    private Integer stok_produk;

    public void setNama_produk(String nama_produk) {
        this.nama_produk = nama_produk;
    }

    public void setHarga_produk(Integer harga_produk) {
        this.harga_produk = harga_produk;
    }

    public void setStok_produk(Integer stok_produk) {
        this.stok_produk = stok_produk;
    }

    public String getId_origin() {
        return id_origin;
    }

    public String getNama_produk() {
        return nama_produk;
    }

    public String getGambar_produk() {
        return gambar_produk;
    }

    public String getHarga_grosir() {
        return harga_grosir;
    }

    public String getSetting_produk() {
        return setting_produk;
    }

    public Integer getBerat_produk() {
        return berat_produk;
    }

    public Integer getHarga_produk() {
        return harga_produk;
    }

    public Integer getStok_produk() {
        return stok_produk;
    }

    public ProdukCheckout(String id_origin, String nama_produk, String gambar_produk, String harga_grosir, String setting_produk, Integer berat_produk, Integer harga_produk, Integer stok_produk) {
        this.id_origin = id_origin;
        this.nama_produk = nama_produk;
        this.gambar_produk = gambar_produk;
        this.harga_grosir = harga_grosir;
        this.setting_produk = setting_produk;
        this.berat_produk = berat_produk;
        this.harga_produk = harga_produk;
        this.stok_produk = stok_produk;
    }
    /**
     * Formats the base unit price, not the tiered price. A null price reaches GueUtils as the text
     * "null", because String.valueOf(Object) turns null into that string.
     */
    public String getHarga_produkString() {
        return GueUtils.getAngkaHarga(String.valueOf(harga_produk));
    }
}
