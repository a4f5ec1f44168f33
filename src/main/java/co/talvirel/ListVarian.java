/*
 * Holds one product variant: its id, title, price, stock, the list of choices it offers and two
 * flags, multi_varian and utama, of which the id and both flags can only be set through the
 * constructor.
 */
package co.talvirel;

import java.util.ArrayList;

public class ListVarian {
    private String judul;
    private Integer harga_produk;
    private Integer stok;
    /**
     * The list is stored and returned by reference, so changes made by a caller to the list they
     * passed in or got back show up here.
     */
    private ArrayList<String> list_pilhan;
    private String id_varian;
    private Boolean utama;
    private Boolean multi_varian;

    /**
     * The id comes first in the parameter order, ahead of the title; all values are boxed and may
     * be null.
     */
    public ListVarian(String id_varian, String judul, Integer harga_produk, Integer stok, ArrayList<String> list_pilhan, Boolean multi_varian, Boolean utama) {
        this.id_varian = id_varian;
        this.judul = judul;
        this.harga_produk = harga_produk;
        this.stok = stok;
        this.list_pilhan = list_pilhan;
        this.multi_varian = multi_varian;
        this.utama = utama;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public Integer getHarga_produk() {
        return harga_produk;
    }

    public void setHarga_produk(Integer harga_produk) {
        this.harga_produk = harga_produk;
    }

    public Integer getStok() {
        return stok;
    }

    public void setStok(Integer stok) {
        this.stok = stok;
    }

    public ArrayList<String> getList_pilhan() {
        return list_pilhan;
    }

    public void setList_pilhan(ArrayList<String> list_pilhan) {
        this.list_pilhan = list_pilhan;
    }

    public String getId_varian() {
        return id_varian;
    }

    public Boolean getUtama() {
        return utama;
    }

    public Boolean getMulti_varian() {
        return multi_varian;
    }
}
