/*
 * Holds one saved item: strings for ids, name, weight, price, condition and image URL, an int stok
 * and an InfoDigital object, all set by the constructor. tipe_keranjang and the option lists are
 * filled afterwards, only through the three setTipeKeranjang overloads. The ListVarian list gives
 * 2, the chipWarna/chipUkuran pair gives 1, and the no-argument form gives 0. Before any overload
 * runs, tipe_keranjang is 0 by Java default and all three lists are null.
 */
package co.talvirel.DATA_OBJEK;

import co.talvirel.ListVarian;

import id.costum.InfoDigital;

import java.util.ArrayList;

public class list_favorite {
    private String id_favorit, id_barang, nama_barang, berat_barang, harga_barang, kondisi_barang, url_gambar_barang;
    private int stok;
    private ArrayList<String> chipWarna, chipUkuran;
    private ArrayList<ListVarian> listVarian;
    /**
     * Holds 0, 1 or 2 as set by setTipeKeranjang. Check it before calling a list getter, since
     * only the lists for the chosen type are filled.
     */
    private int tipe_keranjang;
    private InfoDigital infoDigital;

    public String getId_favorit() {
        return id_favorit;
    }

    public void setId_favorit(String id_favorit) {
        this.id_favorit = id_favorit;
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

    public void setKondisi_barang(String kondisi_barang) {
        this.kondisi_barang = kondisi_barang;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public void setUrl_gambar_barang(String url_gambar_barang) {
        this.url_gambar_barang = url_gambar_barang;
    }

    public ArrayList<ListVarian> getListVarian() {
        return listVarian;
    }

    public int getTipe_keranjang() {
        return tipe_keranjang;
    }

    public ArrayList<String> getChipWarna() {
        return chipWarna;
    }

    public ArrayList<String> getChipUkuran() {
        return chipUkuran;
    }

    public InfoDigital getInfoDigital() {
        return infoDigital;
    }

    public int getStok() {
        return stok;
    }

    public void setStok(int stok) {
        this.stok = stok;
    }

    public String getBerat_barang() {
        return berat_barang;
    }

    public void setBerat_barang(String berat_barang) {
        this.berat_barang = berat_barang;
    }

    public list_favorite(String id_favorit, String id_barang, String nama_barang, String harga_barang, String kondisi_barang,
                         String url_gambar_barang, String berat_barang, int stok, InfoDigital infoDigital) {
        this.id_favorit = id_favorit;
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.berat_barang = berat_barang;
        this.harga_barang = harga_barang;
        this.kondisi_barang = kondisi_barang;
        this.url_gambar_barang = url_gambar_barang;
        this.stok = stok;
        this.infoDigital = infoDigital;
    }

    /**
     * Stores listVarian and sets type 2. chipWarna and chipUkuran are not cleared, so lists from
     * an earlier type-1 call stay reachable through their getters.
     */
    public void setTipeKeranjang(ArrayList<ListVarian> listVarian) {
        this.listVarian = listVarian;
        this.tipe_keranjang = 2;
    }
    /**
     * Sets type 1; a previously stored listVarian is kept, not reset.
     */
    public void setTipeKeranjang(ArrayList<String> chipWarna, ArrayList<String> chipUkuran) {
        this.chipWarna = chipWarna;
        this.chipUkuran = chipUkuran;
        this.tipe_keranjang = 1;
    }
    /**
     * Sets type 0 without touching any of the three list fields.
     */
    public void setTipeKeranjang() {
        tipe_keranjang = 0;
    }
}
