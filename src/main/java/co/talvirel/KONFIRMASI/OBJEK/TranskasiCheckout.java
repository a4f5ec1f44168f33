/*
 * Models one checkout line: a quantity of a single product with optional variant, shipping option,
 * voucher, cashback, delivery details and transaction type. Prices come from the product via
 * cekGrosir, which applies wholesale tiers. totalBelanja adds shipping and subtracts the voucher
 * discount, capped so the total never drops below zero. produkCheckout must be set before any
 * price or weight method runs, since these read it directly. getDataDelivery turns the delivery
 * details into a JSON string.
 */
package co.talvirel.KONFIRMASI.OBJEK;

import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.CashbackClass;
import co.talvirel.KONFIRMASI.DeliveryClass;
import co.talvirel.KONFIRMASI.KostumEkspedisi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranskasiCheckout {
    /**
     * Drives both the wholesale tier lookup in cekGrosir and every total, so changing it through
     * setJumlah_item changes the unit price as well.
     */
    private int jumlah_item = 0;
    /**
     * Only stored and formatted here; it takes no part in totalBelanja or totalBelanjaRaw.
     */
    private int jumlah_saldo = 0;
    private String id_barang;
    private VarianCheckout varianCheckout;
    private String id_varian;
    private String catatan;
    private KostumEkspedisi kostumEkspedisi;
    private ProdukCheckout produkCheckout;
    private CashbackClass cashbackClass;
    private VoucherCheckout voucherCheckout;
    private TipeTransaksi tipeTransaksi;
    private ListOngkir listOngkir;
    private DeliveryClass deliveryClass;
    private ArrayList<TipeTransaksi> listTipeTransaksi;

    public TranskasiCheckout(int jumlah_item, String id_barang, String catatan) {
        this.jumlah_item = jumlah_item;
        this.id_barang = id_barang;
        this.catatan = catatan;
        // Starts with an empty option with fee 0, so totals work before a shipping option is
        // chosen and simply leave shipping out.
        this.listOngkir = new ListOngkir("", 0);
    }

    public void setJumlah_item(int jumlah_item) {
        this.jumlah_item = jumlah_item;
    }

    public VarianCheckout getVarianCheckout() {
        return varianCheckout;
    }

    public void setVarianCheckout(VarianCheckout varianCheckout) {
        this.varianCheckout = varianCheckout;
    }

    public String getId_varian() {
        return id_varian;
    }

    public void setId_varian(String id_varian) {
        this.id_varian = id_varian;
    }

    public ProdukCheckout getProdukCheckout() {
        return produkCheckout;
    }

    public void setProdukCheckout(ProdukCheckout produkCheckout) {
        this.produkCheckout = produkCheckout;
    }

    public CashbackClass getCashbackClass() {
        return cashbackClass;
    }

    public void setCashbackClass(CashbackClass cashbackClass) {
        this.cashbackClass = cashbackClass;
    }

    public KostumEkspedisi getKostumEkspedisi() {
        return kostumEkspedisi;
    }

    public TipeTransaksi getTipeTransaksi() {
        return tipeTransaksi;
    }

    public void setTipeTransaksi(TipeTransaksi tipeTransaksi) {
        this.tipeTransaksi = tipeTransaksi;
    }

    public ArrayList<TipeTransaksi> getListTipeTransaksi() {
        return listTipeTransaksi;
    }

    public void setListTipeTransaksi(ArrayList<TipeTransaksi> listTipeTransaksi) {
        this.listTipeTransaksi = listTipeTransaksi;
    }

    public VoucherCheckout getVoucherCheckout() {
        return voucherCheckout;
    }

    public void setVoucherCheckout(VoucherCheckout voucherCheckout) {
        this.voucherCheckout = voucherCheckout;
    }

    public void setKostumEkspedisi(KostumEkspedisi kostumEkspedisi) {
        this.kostumEkspedisi = kostumEkspedisi;
    }

    public void setDeliveryClass(DeliveryClass deliveryClass) {
        this.deliveryClass = deliveryClass;
    }

    public DeliveryClass getDeliveryClass() {
        return deliveryClass;
    }

    public Integer getJumlah_saldo() {
        return jumlah_saldo;
    }

    public void setJumlah_saldo(int jumlah_saldo) {
        this.jumlah_saldo = jumlah_saldo;
    }

    public ListOngkir getListOngkir() {
        return listOngkir;
    }
    public void setListOngkir(ListOngkir listOngkir) {
        this.listOngkir = listOngkir;
    }

    public String totalBelanjaString() {
        return GueUtils.getAngkaHarga(String.valueOf(totalBelanja()));
    }

    /**
     * Example: 3 items at 10000, fee 9000 and a 5000 voucher give 30000 + 9000 - 5000 = 34000.
     */
    public Integer totalBelanja() {
        return getTotalHarga_produk() + listOngkir.getHarga_ongkir() - getJumlahPotongan();
    }

    /**
     * The amount before any discount; getJumlahPotongan uses it as the cap for the discount.
     */
    public Integer totalBelanjaRaw() {
        return getTotalHarga_produk() + listOngkir.getHarga_ongkir();
    }

    /**
     * Returns 0 with no voucher or a non-positive discount. Otherwise it returns the voucher's
     * discount, which is already limited by the voucher's own maksimal_voucher, and caps it at
     * totalBelanjaRaw. Example: a 50000 discount on a raw total of 39000 gives 39000, so
     * totalBelanja becomes 0.
     */
    public int getJumlahPotongan() {
        int potong = 0;
        if (voucherCheckout != null) {
            if (voucherCheckout.getJumlah_potongan() > 0) {
                if (voucherCheckout.getJumlah_potongan() > totalBelanjaRaw()) {
                    potong = totalBelanjaRaw();
                } else {
                    potong = voucherCheckout.getJumlah_potongan();
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
        return potong;
    }

    public String getCatatan() {
        return catatan;
    }

    /**
     * Unit price after wholesale tiers, which can differ from produkCheckout.getHarga_produk().
     */
    public int getHarga_produk() {
        return cekGrosir();
    }

    /**
     * Unboxes the product's Integer weight, so it needs produkCheckout set with a non-null weight.
     */
    public int getBerat() {
        return produkCheckout.getBerat_produk();
    }

    public int getJumlah_item() {
        return jumlah_item;
    }

    public String getJumlah_itemString() {
        return String.valueOf(jumlah_item);
    }

    public String getId_barang() {
        return id_barang;
    }

    public String getTotalBerat_produkString() {
        // Example: 3 items of 250 g give "750gr".
        return String.valueOf(getTotalBerat_produk() + "gr");
    }

    public int getTotalBerat_produk() {
        return getJumlah_item() * getBerat();
    }

    /**
     * Multiplies the quantity by the tiered unit price, so the tier is chosen for the whole
     * quantity and not per unit.
     */
    public int getTotalHarga_produk() {
        return getJumlah_item() * getHarga_produk();
    }

    public String getTotalHarga_produkString() {
        return GueUtils.getAngkaHarga(String.valueOf(getTotalHarga_produk()));
    }


    public String getJumlah_saldoString() {
        return GueUtils.getAngkaHarga(String.valueOf(getJumlah_saldo()));
    }

    /**
     * Returns a JSON object string with six keys, with the coordinates turned into strings. It
     * returns the text "none" when no delivery is set or the JSON cannot be built.
     */
    public String getDataDelivery() {
        //Untuk menangkap informasi lokasi member dan lokasi client
        try {
            if (deliveryClass != null) {
                JSONObject jsonObject = new JSONObject();
                //Member di lokasi ini
                jsonObject.put("lat_member", String.valueOf(deliveryClass.getLat_member()));
                jsonObject.put("lng_member", String.valueOf(deliveryClass.getLng_member()));

                //Lokasi Delivery
                jsonObject.put("lat_client", String.valueOf(deliveryClass.getLat_client()));
                jsonObject.put("lng_client", String.valueOf(deliveryClass.getLng_client()));

                //Nama Jalan
                jsonObject.put("nama_jalan", deliveryClass.getNama_lokasi());

                //Nomor HP Delivery
                jsonObject.put("no_delivery", deliveryClass.getNo_hp_delivery());

                return jsonObject.toString();
            } else {
                return "none";
            }
        } catch (JSONException e) {
            return "none";
        }

    }

    /**
     * Picks the unit price from the wholesale tiers. Example: with
     * [{"jumlah":5,"harga":9000},{"jumlah":10,"harga":8000}], 7 items give 9000, 12 give 8000 and
     * 3 give the base price. Any exception, such as malformed JSON or a null grosir string failing
     * on equals, falls back to the base price.
     */
    private int cekGrosir() {
        try {
            if (produkCheckout.getHarga_grosir().equals("null")
                    || produkCheckout.getHarga_grosir().equals("")
                    || !produkCheckout.getHarga_grosir().startsWith("[")) {
                return produkCheckout.getHarga_produk();
            } else {
                int total;
                int harga = 0;
                JSONArray jsonArrayGrosir = new JSONArray(produkCheckout.getHarga_grosir());
                for (int i = 0; i < jsonArrayGrosir.length(); i++) {
                    JSONObject jsonObjectGrosir = jsonArrayGrosir.getJSONObject(i);
                    // Every tier is checked, and the last one met wins, so tiers listed in
                    // ascending "jumlah" give the highest tier reached. A tier with no "jumlah"
                    // reads as 0 and always matches.
                    if (jumlah_item >= jsonObjectGrosir.optInt("jumlah")) {
                        harga = jsonObjectGrosir.optInt("harga");
                    }
                }

                // A matched tier with a missing or zero "harga" counts as no tier, so the base
                // price applies.
                if (harga > 0) {
                    total = harga;
                } else {
                    total = produkCheckout.getHarga_produk();
                }
                return total;
            }
        } catch (Exception e) {
            return produkCheckout.getHarga_produk();
        }
    }

    /**
     * Only stored through tipeTransaksi and listTipeTransaksi; no calculation in this class
     * depends on it.
     */
    public enum TipeTransaksi {EKSPEDISI, KOSTUM, DIGITAL, DELIVERY, DELIVERY_COD, COD_JNT, COD_MANUAL}
}
