/*
 * Holds one group of checkout products together with the shipping choice made for that group: the
 * selected ListOngkir, the list of rate options, the two spinners, the raw rate JSON and the cart
 * type. Price and weight totals are recomputed from the product list on every call, so they follow
 * later changes to those products. The shipping getters read listOngkir directly, so setListOngkir
 * has to be called before getOngkirString, getOngkirFinal or getEkspedisiFinal.
 */
package co.talvirel.KONFIRMASI.OBJEK_MULTI;

import android.widget.Spinner;

import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.KostumEkspedisi;
import co.talvirel.KONFIRMASI.OBJEK.ListOngkir;

import java.util.ArrayList;

import org.json.JSONArray;

public class MultiKeranjangCheckout {
    private ArrayList<MultiProdukCheckout> multiProdukCheckouts;

    /**
     * The list of cart types and the single TipeKeranjang value below are separate fields, each
     * set through its own setter.
     */
    private ArrayList<TipeKeranjang> listTipeKeranjang;
    private TipeKeranjang TipeKeranjang;
    private KostumEkspedisi kostumEkspedisi;

    //controller
    private ArrayList<ListOngkir> list_harga_ongkir;
    private Spinner spinner_ongkir,spinner_ekspedisi;
    private JSONArray result_ongkir;
    private ListOngkir listOngkir;

    public Recycler_Transkasi_1.ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(Recycler_Transkasi_1.ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Row view holder from Recycler_Transkasi_1 stored with the group, so code holding only this
     * object can reach that row.
     */
    private Recycler_Transkasi_1.ViewHolder holder;

    public ArrayList<MultiKeranjangCheckout.TipeKeranjang> getListTipeKeranjang() {
        return listTipeKeranjang;
    }

    public void setListTipeKeranjang(ArrayList<MultiKeranjangCheckout.TipeKeranjang> listTipeKeranjang) {
        this.listTipeKeranjang = listTipeKeranjang;
    }

    public MultiKeranjangCheckout.TipeKeranjang getTipeKeranjang() {
        return TipeKeranjang;
    }

    public void setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang tipeKeranjang) {
        TipeKeranjang = tipeKeranjang;
    }

    public KostumEkspedisi getKostumEkspedisi() {
        return kostumEkspedisi;
    }

    public void setKostumEkspedisi(KostumEkspedisi kostumEkspedisi) {
        this.kostumEkspedisi = kostumEkspedisi;
    }

    public enum TipeKeranjang {
        DIGITAL,
        EKSPEDISI,
        KOSTUM,
        DELIVERY,
        DELIVERY_COD,
        COD_JNT,
        COD_MANUAL

    }
    /**
     * Adds each product's quantity times its tier-aware unit price; for example 2 × 10000 plus 1 ×
     * 5000 gives 25000, and an empty list gives 0.
     */
    public int getTotalHargaKeranjang(){
        int hasil = 0;
        for (MultiProdukCheckout produk: multiProdukCheckouts
        ) {
            hasil = hasil+produk.totalHargaProduk();
        }
        return hasil;
    }
    /**
     * Each product's berat_produk is added once per entry, without multiplying by quantity; an
     * empty list gives 0.
     */
    public int getTotalBeratKeranjang(){
        int hasil = 0;
        for (MultiProdukCheckout produk: multiProdukCheckouts
        ) {
            hasil = hasil+produk.getBerat_produk();
        }
        return hasil;
    }
    /**
     * Same rate as getOngkirFinal, but passed through GueUtils.getAngkaHarga for display.
     */
    public String getOngkirString(){
        return GueUtils.getAngkaHarga(listOngkir.getHarga_ongkirString());
    }

    public String getOngkirFinal(){
        return listOngkir.getHarga_ongkirString();
    }

    /**
     * Custom couriers keep the name as entered, while the others are upper-cased, so "jne" is
     * shown as "JNE".
     */
    public String getEkspedisiFinal(){
        if(listOngkir.getKostum()) return listOngkir.getNama_ekspedisi();
        else return listOngkir.getNama_ekspedisi().toUpperCase();
    }
    public ListOngkir getListOngkir() {
        return listOngkir;
    }

    public void setListOngkir(ListOngkir listOngkir) {
        this.listOngkir = listOngkir;
    }

    public ArrayList<ListOngkir> getList_harga_ongkir() {
        return list_harga_ongkir;
    }

    public void setList_harga_ongkir(ArrayList<ListOngkir> list_harga_ongkir) {
        this.list_harga_ongkir = list_harga_ongkir;
    }

    public Spinner getSpinner_ongkir() {
        return spinner_ongkir;
    }

    public void setSpinner_ongkir(Spinner spinner_ongkir) {
        this.spinner_ongkir = spinner_ongkir;
    }

    public JSONArray getResult_ongkir() {
        return result_ongkir;
    }

    public void setResult_ongkir(JSONArray result_ongkir) {
        this.result_ongkir = result_ongkir;
    }

    public Spinner getSpinner_ekspedisi() {
        return spinner_ekspedisi;
    }

    public void setSpinner_ekspedisi(Spinner spinner_ekspedisi) {
        this.spinner_ekspedisi = spinner_ekspedisi;
    }


    /**
     * Only the first product's origin is read, so the list must hold at least one product.
     */
    public String getIdOrigin(){
        return multiProdukCheckouts.get(0).getId_origin();
    }

    public MultiKeranjangCheckout(ArrayList<MultiProdukCheckout> multiProdukCheckouts) {
        this.multiProdukCheckouts = multiProdukCheckouts;
    }
    public ArrayList<MultiProdukCheckout> getMultiProdukCheckouts() {
        return multiProdukCheckouts;
    }

    public void setMultiProdukCheckouts(ArrayList<MultiProdukCheckout> multiProdukCheckouts) {
        this.multiProdukCheckouts = multiProdukCheckouts;
    }
}
