/*
 * Represents one cart line at checkout: its identifiers, name, image, note, weight, base unit
 * price, quantity and a wholesale tier list kept as JSON text. getHarga_produk does not return the
 * stored base price but the result of cekGrosir, which picks a tier price by quantity. Because of
 * this, totalHargaProduk and the formatted price strings all use the tier-aware price. compareTo
 * orders lines by numeric id_origin, so sorting a list places lines with the same origin next to
 * each other.
 */
package co.talvirel.KONFIRMASI.OBJEK_MULTI;

import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.CashbackClass;
import co.talvirel.KONFIRMASI.OBJEK.VarianCheckout;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiProdukCheckout implements Comparable {

    private String id_cart;
    private String id_barang;
    private String id_origin;
    private String nama_produk;
    private String gambar_produk;
    /**
     * JSON array text of objects with "jumlah" and "harga", or "null" or empty when the product
     * has no wholesale tiers; it is parsed again on every price read.
     */
    private String harga_grosir;
    private String setting_produk;
    private String catatan_cart;
    private Integer berat_produk;
    /**
     * Base unit price, used whenever no wholesale tier applies.
     */
    private Integer harga_produk;
    private Integer jumlah_produk;

    //Cashback
    private CashbackClass cashbackClass;

    //suggestion varian
    private VarianCheckout varianCheckout;

    public MultiProdukCheckout(String id_cart, String id_barang, String id_origin, String nama_produk, String gambar_produk, String harga_grosir, String setting_produk, String catatan_cart, Integer berat_produk, Integer harga_produk, Integer jumlah_produk) {
        this.id_barang = id_barang;
        this.id_origin = id_origin;
        this.nama_produk = nama_produk;
        this.gambar_produk = gambar_produk;
        this.harga_grosir = harga_grosir;
        this.setting_produk = setting_produk;
        this.catatan_cart = catatan_cart;
        this.berat_produk = berat_produk;
        this.harga_produk = harga_produk;
        this.jumlah_produk = jumlah_produk;
        this.id_cart = id_cart;
    }

    public String getId_cart() {
        return id_cart;
    }

    public void setCatatan_cart(String catatan_cart) {
        this.catatan_cart = catatan_cart;
    }

    /**
     * Only the base price changes here; a matching wholesale tier still overrides it in
     * getHarga_produk.
     */
    public void setHarga_produk(Integer harga_produk) {
        this.harga_produk = harga_produk;
    }

    public VarianCheckout getVarianCheckout() {
        return varianCheckout;
    }

    public void setVarianCheckout(VarianCheckout varianCheckout) {
        this.varianCheckout = varianCheckout;
    }

    public void setNama_produk(String nama_produk) {
        this.nama_produk = nama_produk;
    }

    public void setHarga_grosir(String harga_grosir) {
        this.harga_grosir = harga_grosir;
    }

    public CashbackClass getCashbackClass() {
        return cashbackClass;
    }

    public void setCashbackClass(CashbackClass cashbackClass) {
        this.cashbackClass = cashbackClass;
    }

    public String getId_barang() {
        return id_barang;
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

    /**
     * The literal text "null" is turned into an empty note for display.
     */
    public String getCatatan_cart() {
        if(catatan_cart.equals("null"))
            return "";
        return catatan_cart;
    }

    public Integer getBerat_produk() {
        return berat_produk;
    }

    public Integer getHarga_produk() {
        return cekGrosir();
    }

    public String getHarga_produkString() {
        return GueUtils.getAngkaHarga(String.valueOf(getHarga_produk()));
    }

    public Integer getJumlah_produk() {
        return jumlah_produk;
    }

    public String getTotalBeratString(){
        return String.valueOf(getBerat_produk());
    }
    /**
     * For example, quantity 3 at a tier price of 12000 gives 36000.
     */
    public Integer totalHargaProduk() {
        return getJumlah_produk()*getHarga_produk();
    }

    public String totalHargaProdukString() {
        return GueUtils.getAngkaHarga(String.valueOf(totalHargaProduk()));
    }

    @Override
    public int compareTo(Object o) {
        // Both id_origin values must be integer strings, or parseInt throws. Comparing "3" with
        // "5" returns -2, so origin 3 sorts first.
        int id_origin_lain = Integer.parseInt(((MultiProdukCheckout) o).getId_origin());
        return Integer.parseInt(id_origin)-id_origin_lain;
    }

    /**
     * Returns the wholesale price for the current quantity, or the base price when no tier
     * applies.
     */
    private int cekGrosir() {
        try{
            // A null harga_grosir throws here, and the catch below turns that into the base price.
            if(this.getHarga_grosir().equals("null") || this.getHarga_grosir().equals(""))
                return harga_produk;

            if(!this.getHarga_grosir().startsWith("[")) return harga_produk;

            JSONArray grosir = new JSONArray(this.getHarga_grosir());
            int harga = 0;

            // Tiers are read in array order and every tier whose minimum is met overwrites harga,
            // so the last matching tier wins. With
            // [{"jumlah":5,"harga":9000},{"jumlah":10,"harga":8000}], quantity 12 gives 8000,
            // quantity 7 gives 9000, and quantity 3 leaves harga at 0.
            for (int i = 0; i < grosir.length(); i++) {
                JSONObject row = grosir.getJSONObject(i);
                // A tier with no "jumlah" key reads as 0, so it matches any quantity of 0 or more.
                if (jumlah_produk >= row.optInt("jumlah")) {
                    harga = row.optInt("harga");
                }
            }
            // A result of 0 means either that no tier matched or that the matching tier had no
            // positive "harga", and both fall back to the base price.
            if (harga > 0) {
                return harga;

            } else {
                return harga_produk;
            }
        }catch (Exception e){
            return harga_produk;
        }
    }

}
