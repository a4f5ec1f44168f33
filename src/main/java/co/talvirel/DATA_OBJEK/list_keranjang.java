/*
 * Holds one cart line: ids, name, int price, quantity and stock, a note, a price string
 * hargaGrosir, InfoDigital, id_varian and a raw JSON string data_opsi. getTotalItem multiplies
 * quantity by unit price, and getTotalItemString formats that product through
 * GueUtils.getAngkaHarga. getDataOpsi parses data_opsi afresh on every call and picks one array
 * out of it. tipe_keranjang and its lists are set afterwards through setTipeKeranjang, and a
 * Recycler_Keranjang.ViewHolder reference can be stored and read back.
 */
package co.talvirel.DATA_OBJEK;

import co.talvirel.GueUtils;
import co.talvirel.ListVarian;
import co.talvirel.RECYCLE_OLAH.Recycler_Keranjang;

import id.costum.InfoDigital;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class list_keranjang {
    /**
     * Initialised to false and written only by setCatatanWajib, which takes a primitive boolean,
     * so getCatatan_wajib never returns null.
     */
    private Boolean catatan_wajib = false;
    private String id_cart, id_barang, nama_barang;
    private int harga_barang, jumlah_barang;
    private int stok_barang;
    private String tanggal, url_gambar_barang, catatan;
    private List<String> chipWarna, chipUkuran;
    private ArrayList<ListVarian> listVarian;
    private int tipe_keranjang;
    private String hargaGrosir;
    private Recycler_Keranjang.ViewHolder viewHolder;
    private InfoDigital infoDigital;
    private String id_varian;
    private String data_opsi;

    public void setStok_barang(int stok_barang) {
        this.stok_barang = stok_barang;
    }

    public InfoDigital getInfoDigital() {
        return infoDigital;
    }

    // jenis: 1 = opsi, 2 = opsi_warna, 3 = opsi_ukuran
    public JSONArray getDataOpsi(int jenis) {
        // Returns null in several cases: when data_opsi is null, empty or the literal "null"; when
        // it is not a valid JSON object, since the JSONException is swallowed; when jenis is not
        // 1, 2 or 3; or when the chosen key is absent. It also returns null when the key's value
        // is not an array, because optJSONArray gives null then. For example, {"opsi":[...]} with
        // jenis 2 returns null, because opsi_warna is missing.
        try {
            if (data_opsi != null && !data_opsi.equals("") && !data_opsi.equals("null")) {
                JSONObject object = new JSONObject(data_opsi);
                if (jenis == 1) {
                    if (object.has("opsi")) {
                        return object.optJSONArray("opsi");
                    }
                } else if (jenis == 2) {
                    if (object.has("opsi_warna")) {
                        return object.optJSONArray("opsi_warna");
                    }
                } else if (jenis == 3) {
                    if (object.has("opsi_ukuran")) {
                        return object.optJSONArray("opsi_ukuran");
                    }
                }
            }
        } catch (JSONException e) {

        }
        return null;
    }

    public Recycler_Keranjang.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(Recycler_Keranjang.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public Boolean getCatatan_wajib() {
        return catatan_wajib;
    }

    public String getId_varian() {
        return id_varian;
    }

    public void setJumlah_barang(int jumlah_barang) {
        this.jumlah_barang = jumlah_barang;
    }

    public void setHarga_barang(int harga_barang) {
        this.harga_barang = harga_barang;
    }

    public String getId_cart() {
        return id_cart;
    }

    public String getId_barang() {
        return id_barang;
    }

    public int getJumlah_barang() {
        return jumlah_barang;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public int getHarga_barang() {
        return harga_barang;
    }

    public String getCatatan() {
        return catatan;
    }

    public int getStok_barang() {
        return stok_barang;
    }

    public List<String> getChipWarna() {
        return chipWarna;
    }

    public List<String> getChipUkuran() {
        return chipUkuran;
    }

    public String getHargaGrosir() {
        return hargaGrosir;
    }

    public ArrayList<ListVarian> getListVarian() {
        return listVarian;
    }

    public int getTipe_keranjang() {
        return tipe_keranjang;
    }


    /**
     * Int product of quantity and unit price; for example, jumlah_barang 3 and harga_barang 15000
     * give 45000. Products beyond Integer.MAX_VALUE wrap around, as Java int arithmetic does.
     */
    public int getTotalItem() {
        return getJumlah_barang() * getHarga_barang();
    }

    /**
     * Turns the same product into a decimal string and hands it to GueUtils.getAngkaHarga, which
     * decides the display format.
     */
    public String getTotalItemString() {
        return GueUtils.getAngkaHarga(String.valueOf(getTotalItem()));
    }

    /**
     * Stores listVarian and sets type 2; chipWarna and chipUkuran keep whatever they held before.
     */
    public void setTipeKeranjang(ArrayList<ListVarian> listVarian) {
        this.listVarian = listVarian;
        this.tipe_keranjang = 2;
    }
    /**
     * Sets type 1; any earlier listVarian remains stored.
     */
    public void setTipeKeranjang(List<String> chipWarna, List<String> chipUkuran) {
        this.chipWarna = chipWarna;
        this.chipUkuran = chipUkuran;
        this.tipe_keranjang = 1;
    }
    public void setTipeKeranjang() {
        tipe_keranjang = 0;
    }

    /**
     * Thirteen positional arguments. tipe_keranjang, the option lists, viewHolder and
     * catatan_wajib are not among them and keep 0, null, null and false until their setters run.
     */
    public list_keranjang(String id_cart, String id_barang, int jumlah_barang, String tanggal,
                          String nama_barang, int stok_barang, int harga_barang, String url_gambar_barang,
                          String catatan, String hargaGrosir, InfoDigital infoDigital, String id_varian,
                          String data_opsi) {
        this.id_cart = id_cart;
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
        this.jumlah_barang = jumlah_barang;
        this.tanggal = tanggal;
        this.url_gambar_barang = url_gambar_barang;
        this.catatan = catatan;
        this.stok_barang = stok_barang;
        this.hargaGrosir = hargaGrosir;
        this.infoDigital = infoDigital;
        this.id_varian = id_varian;
        this.data_opsi = data_opsi;
    }

    public void setCatatanWajib(boolean catatanWajib) {
        this.catatan_wajib = catatanWajib;
    }
}
