/*
 * Runs the checkout screen for buying one item. It loads the item, its variant, bank accounts, the
 * user's address and balance, then fetches couriers and shipping costs, checks vouchers on
 * request, and finally posts the order. Every server call goes through OkhttpRequester with a
 * numeric code, and onTaskCompleted routes each reply by that code (1 details, 2 couriers, 3
 * costs, 4 order saved, 5 voucher, 6 COD_JNT cost), so setup runs as a chain: getData, addData,
 * setEkspedisi, setResultEkspedisi. All choices collect in the shared TranskasiCheckout, whose
 * TipeTransaksi decides how shipping is priced. setPerhitunganPembayaran recalculates totals after
 * each change and decides whether the confirm button shows.
 */
package co.talvirel.KONFIRMASI;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.AKUN.TambahAlamat;
import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DeliveryMapActivity;
import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.OBJEK.ListOngkir;
import co.talvirel.KONFIRMASI.OBJEK.ProdukCheckout;
import co.talvirel.KONFIRMASI.OBJEK.TranskasiCheckout;
import co.talvirel.KONFIRMASI.OBJEK.VarianCheckout;
import co.talvirel.KONFIRMASI.OBJEK.VoucherCheckout;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiTranskasiSingle extends AppCompatActivity implements AsyncTaskCompleteListener {

    private TextView kontak_detail,alamat_kota,no_alamat;
    private EditText nama_pengirim,no_hp_dropship;
    private Dialog dialogVoucher;
    private TextView saldo_tidak_cukup,total_transaksi,judul_cart,jumlah_saldo,harga_barang,total_keranjang,harga_produk_total,
            catatan_txt,detail_jumlah,total_berat,ongkir_keranjang,cashback_txt,nama_delivery,total_ongkir_delivery,tipe_cod,txt_voucher;
    private RadioGroup grup_pembayaran,grup_delivery;
    private RadioButton radio_ekspedisi,radio_saldo,radio_transfer,radio_cod,radio_delivery;
    private CardView card_alamat,card_ongkir;
    private TextView alamat_lengkap;
    private LinearLayout linier_list_alamat,linier_saldo,linier_transfer,linier_delivery,linier_ekspedisi,linier_kode_unik,linier_dropship,linier_selsai_delivery;
    private Switch  switch_konfirmasi,switch_dropship,switch_promo;
    private Button konfirmasi_belanja,tambah_alamat,pilih_alamat_single,info_otomatis,button_pilih_delivery;
    private Spinner spinner_ongkir,spinner_ekspedisi,spinner_rekening;
    private ImageView gambar_cart;
    private View viewVoucher;

    /**
     * Labels shown in spinner_ongkir, one per shipping service. setOngkosKirim replaces the list
     * with a new object and setKostumOngkir refills it with one entry. setPerhitunganPembayaran
     * treats an empty list under EKSPEDISI as "no shipping cost available".
     */
    private ArrayList<String> list_ongkir = new ArrayList<>();
    /**
     * Product data parsed by addData, with name, price and stock overwritten by the variant when
     * one is returned; the order request reads id_origin from it.
     */
    private ProdukCheckout produkCheckout;
    /**
     * Shared checkout state that every step reads and writes: quantity, item id, note, variant,
     * chosen shipping (ListOngkir), transaction type, the list of available types, balance,
     * delivery, voucher and cashback. It is created in onCreate before any request is sent.
     */
    private TranskasiCheckout transkasiCheckout;
    /**
     * Bank account entries in the same order as the spinner_rekening adapter, so the spinner's
     * selected position indexes straight into this list when the order is posted.
     */
    private ArrayList<ListRekening> listRekenings;
    /**
     * The "results" array from the cost reply (code 3). It stays null until a reply with status
     * code "200" arrives, and every call to setOngkosKirim outside that reply is guarded by a null
     * check on it.
     */
    private JSONArray result_ekspedisi;

    /**
     * X_saldo, X_transfer and X_cod say whether balance, bank transfer and COD payment are
     * allowed; setPengaturanTransaksi sets them from the advanced settings and
     * setPerhitunganPembayaran enforces them. cancel_promo is set just before the promo switch is
     * turned off in code, so its listener skips the off-handling once and resets the flag.
     */
    private Boolean X_saldo=true,X_transfer=true,X_cod=true,cancel_promo=false;

    /**
     * Handles the code 1 reply. It builds the product (and variant), checks stock, fills the item
     * summary, sets up bank accounts and address buttons and, when an address exists, loads the
     * balance and asks for the courier list (code 2). All exceptions are swallowed, so a malformed
     * reply leaves the screen partly filled.
     */
    private void addData(String jsonData){
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            // Only the first entry of "data" is read; the reply is expected to carry the item
            // there.
            JSONObject produk = jsonObject.getJSONArray("data").getJSONObject(0);
            // A "none" status means the server found no item; the progress dialog is removed and
            // the activity is finished.
            if (produk.optString("status").equals("none")){
                Toasty.warning(KonfirmasiTranskasiSingle.this,"Produk tidak ditemukan").show();
                GueUtils.removeSimpleProgressDialog();
                finish();
                return;
            }

            String id_origin = produk.optString("id_origin");
            String nama_barang = produk.optString("nama_barang");
            String url_gambar_barang = produk.optString("url_gambar_barang");
            String harga_grosir = produk.optString("harga_grosir");
            String setting_barang = produk.optString("setting_barang");
            // The weight is read as an int, held in a double, and cast back to int for
            // ProdukCheckout, so any fraction in the JSON value is dropped.
            double berat = produk.optInt("berat");
            int harga_barang = produk.optInt("harga_barang");
            int stok = produk.optInt("stok_barang");

            produkCheckout = new ProdukCheckout(id_origin,nama_barang,url_gambar_barang,harga_grosir,setting_barang,(int) berat,harga_barang,stok);

            // When a variant comes back, its name is appended in brackets to the product name, and
            // its price and stock replace the product's. Example: "Shirt" with variant "XL" at
            // 55000 becomes "Shirt (XL)" priced 55000.
            if (jsonObject.has("varian")){
                JSONObject data_varian = jsonObject.getJSONArray("varian").getJSONObject(0);
                if (!data_varian.optString("status").equals("none")){
                    VarianCheckout varianCheckout = new VarianCheckout(data_varian.optString("id_varian"),data_varian.optString("judul_varian"),
                            data_varian.optInt("harga_varian"),data_varian.optInt("stok_varian"),
                            GueUtils.cekVarianUtama(data_varian.optString("tipe_varian")));

                    // The variant is stored on the checkout before the check below, so the null
                    // test after it always passes once this line runs.
                    transkasiCheckout.setVarianCheckout(varianCheckout);

                    if (transkasiCheckout.getVarianCheckout() != null){
                        produkCheckout.setNama_produk(produkCheckout.getNama_produk() + " (" + varianCheckout.getNama_varian() + ")");
                        produkCheckout.setHarga_produk(varianCheckout.getHarga_varian());
                        produkCheckout.setStok_produk(varianCheckout.getStok_varian());
                    }
                }
            }

            transkasiCheckout.setProdukCheckout(produkCheckout);

            // Stock is checked after the variant override, so it is the variant's stock when there
            // is one. Zero or negative stock ends the screen. A quantity above stock is clamped:
            // ordering 5 with 3 in stock sets the quantity to 3.
            if (transkasiCheckout.getProdukCheckout().getStok_produk() <= 0){
                Toasty.warning(KonfirmasiTranskasiSingle.this,"Produk ini tidak memiliki stok").show();
                GueUtils.removeSimpleProgressDialog();
                finish();
                return;
            }else if (transkasiCheckout.getJumlah_item() > transkasiCheckout.getProdukCheckout().getStok_produk()) {
                Toasty.warning(KonfirmasiTranskasiSingle.this, "Jumlah pemesanan melebihi stok").show();
                transkasiCheckout.setJumlah_item(transkasiCheckout.getProdukCheckout().getStok_produk());
            }

            judul_cart.setText(produkCheckout.getNama_produk());
            getSupportActionBar().setTitle("Beli " + produkCheckout.getNama_produk());

            this.harga_barang.setText(produkCheckout.getHarga_produkString());
            detail_jumlah.setText(transkasiCheckout.getJumlah_itemString());
            total_berat.setText(transkasiCheckout.getTotalBerat_produkString());
            harga_produk_total.setText("Sub total : " + transkasiCheckout.getTotalHarga_produkString());

            // The image loads only when the URL is neither empty nor the literal text "null",
            // which the server can send for a missing picture.
            if (!produkCheckout.getGambar_produk().equals("") && !produkCheckout.getGambar_produk().equals("null"))
                Picasso.with(KonfirmasiTranskasiSingle.this).load(produkCheckout.getGambar_produk())
                        .placeholder(R.drawable.progress_image).into(gambar_cart);

            if (!transkasiCheckout.getCatatan().equals("")){
                catatan_txt.setVisibility(View.VISIBLE);
                catatan_txt.setText(transkasiCheckout.getCatatan());
            }

            // For a single unit the unit-price line is hidden. Otherwise it shows price times
            // quantity, e.g. "Rp 20.000 x 3", next to the sub total.
            if (transkasiCheckout.getJumlah_item() == 1){
                this.harga_barang.setVisibility(View.GONE);
            }else{
                this.harga_barang.setVisibility(View.VISIBLE);
                this.harga_barang.setText(produkCheckout.getHarga_produkString() + " x "
                        + transkasiCheckout.getJumlah_itemString());
            }

            // Bank accounts are filled only when the first entry has no "none" status. Otherwise
            // listRekenings is not assigned here.
            JSONArray list_rekening = jsonObject.getJSONArray("rekening");
            if (!list_rekening.getJSONObject(0).optString("status").equals("none"))
            {
                listRekenings = new ArrayList<ListRekening>();
                for (int i = 0; i < list_rekening.length(); i++){
                    JSONObject rekenings = list_rekening.getJSONObject(i);
                    listRekenings.add(new ListRekening(rekenings.optString("nama_bank"),rekenings.optString("logo")));
                }
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(KonfirmasiTranskasiSingle.this,listRekenings);
                spinner_rekening.setAdapter(spinnerAdapter);
            }

            // Both address buttons use request code 400. onActivityResult reloads everything
            // through getData when either screen returns RESULT_OK.
            pilih_alamat_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KonfirmasiTranskasiSingle.this, AlamatSaya.class);
                    intent.putExtra("dari","konfirmasi");
                    startActivityForResult(intent,400);
                }
            });

            // TambahAlamat receives the item id and quantity along with "single" as its origin.
            tambah_alamat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KonfirmasiTranskasiSingle.this, TambahAlamat.class);
                    intent.putExtra("dari","single");
                    intent.putExtra("id_barang",transkasiCheckout.getId_barang());
                    intent.putExtra("jumlah_item",transkasiCheckout.getJumlah_itemString());
                    startActivityForResult(intent,400);
                }
            });

            // Everything below needs a delivery address. Without one, setAlamatUser opens the
            // add-address screen and returns false, so the balance, courier request and cashback
            // are skipped until the reload after code 400.
            if (setAlamatUser(jsonObject.getJSONArray("alamat_user"))){

                // The balance payment option appears only when the balance feature is on. Its
                // label uses the app name when the configured balance name is the default "Saldo".
                if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                    radio_saldo.setVisibility(View.VISIBLE);
                    if(GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this).equals("Saldo"))
                        radio_saldo.setText("Saldo " + getString(R.string.app_name));
                    else
                        radio_saldo.setText("Saldo " + GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this));
                }

                // A "belum" status shows the "balance not enough" notice and sets the balance to
                // 0. A positive jumlah_saldo is stored. A zero amount leaves the stored balance
                // untouched.
                JSONObject jo = jsonObject.getJSONArray("saldo").getJSONObject(0);
                if (jo.optString("status").equals("belum")){
                    saldo_tidak_cukup.setVisibility(View.VISIBLE);
                    transkasiCheckout.setJumlah_saldo(0);
                }else if (jo.optInt("jumlah_saldo") > 0){
                    transkasiCheckout.setJumlah_saldo(jo.optInt("jumlah_saldo"));
                }

                // Asks for the couriers available from this product's origin; the reply comes back
                // as code 2 and goes to setEkspedisi.
                HashMap<String, String> data = new HashMap<>();
                data.put("url",getString(R.string.helpclient) + "ongkir/new_api/ekspedisi_new.php");
                data.put("id_user", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
                data.put("id_aplikasi",getString(R.string.width_sign_title));
                data.put("id_origin",produkCheckout.getId_origin());
                GueUtils.showSimpleProgressDialog(KonfirmasiTranskasiSingle.this,"","Silahkan tunggu...",false);
                new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,2,KonfirmasiTranskasiSingle.this);

                // Cashback is set up from the raw product JSON after the courier request has been
                // sent, so it runs while that request is still pending.
                settingCashback(produk);
            }

        }catch (Exception e){

        }

    }

    /**
     * Attaches a CashbackClass when the balance feature is on and the product's setting_barang
     * holds a JSON object with a "cashback" key. The class gets the sub total through
     * setTotal_belanja and calls back to say whether cashback applies. When it does, the notice
     * shows the amount and the balance name (left empty for the default "Saldo").
     */
    private void settingCashback(JSONObject produk) {
        if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
            // setting_barang is itself a JSON string inside the product object, so it is parsed a
            // second time below. Empty or "null" means no settings.
            if (!produk.optString("setting_barang").equals("") && !produk.optString("setting_barang").equals("null")){
                try{
                    JSONObject pengaturan = new JSONObject(produk.optString("setting_barang"));
                    if (pengaturan.has("cashback")){
                        JSONObject jo_cashback = pengaturan.getJSONObject("cashback");
                        CashbackClass cashbackClass = new CashbackClass(KonfirmasiTranskasiSingle.this,
                                jo_cashback.optString("tipe_cashback"),
                                jo_cashback.optString("caption"),
                                jo_cashback.optInt("jumlah_cashback"),
                                jo_cashback.optInt("minimum_pembelian"),
                                jo_cashback.optInt("maksimal_cashback"));

                        cashbackClass.setTotal_belanja(transkasiCheckout.getTotalHarga_produk(), new CashbackClass.CashbackReturn() {
                            @Override
                            public void isCashbackAvailable(String jumlah_cashback, Boolean available) {
                                if (available){
                                    String nama_saldo = "";
                                    if (!GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this).equals("Saldo"))
                                        nama_saldo = GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this);

                                    cashback_txt.setVisibility(View.VISIBLE);
                                    cashback_txt.setText("Anda mendapatkan cashback " + GueUtils.getAngkaHarga(jumlah_cashback) + ".\nCashback akan masuk ke saldo "
                                            + nama_saldo + " setelah transaksi selesai.");
                                }
                            }
                        });

                        // The order request later sends getJsonCashback only when getCashback is
                        // above zero, so a class whose minimum purchase is not met adds nothing to
                        // the order.
                        transkasiCheckout.setCashbackClass(cashbackClass);
                    }
                }catch (JSONException e){
                    // A malformed settings string ends the screen and reports the stack trace
                    // through sendError.
                    finish();
                    sendError(Log.getStackTraceString(e), "add data bagian setting barang");
                }
            }
        }
    }

    /**
     * Handles the code 2 courier list. Each entry's nama_ekspedisi is sorted into a TipeTransaksi:
     * "PRODUK DIGITAL", "DELIVERY", "COD JNT", "COD MANUAL", "KOSTUM", or any other name as a
     * plain courier (EKSPEDISI). Plain courier names and the custom courier's name feed
     * spinner_ekspedisi. The method then either requests costs for the plain couriers or prices
     * the custom one directly, wires the confirm button, and finally calls setPengaturanTransaksi.
     */
    private void setEkspedisi(String result){
        try{
            JSONObject jsonObject = new JSONObject(result);
            ArrayList<String> ekspedisi = new ArrayList<>();
            JSONArray dataEkspedisi = jsonObject.getJSONArray("data");
            ArrayList<TranskasiCheckout.TipeTransaksi> listTipe = new ArrayList<>();
            for (int i = 0; i < dataEkspedisi.length(); i++){
                JSONObject item = dataEkspedisi.getJSONObject(i);
                // A digital item needs no shipping, so the current type becomes DIGITAL at once.
                if (item.optString("nama_ekspedisi").equals("PRODUK DIGITAL")){
                    listTipe.add(TranskasiCheckout.TipeTransaksi.DIGITAL);
                    transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DIGITAL);
                }else if (item.optString("nama_ekspedisi").equals("DELIVERY")){
                    if (item.has("delivery_setting")){
                        JSONObject jo_delivery = new JSONObject(item.optString("delivery_setting"));
                        DeliveryClass deliveryClass = new DeliveryClass(jo_delivery.optInt("max_km"),jo_delivery.optInt("harga_km"),
                                jo_delivery.optDouble("lat"),jo_delivery.optDouble("lng"),0,jo_delivery.optInt("min_km"),
                                jo_delivery.optInt("harga_minimal_km"));

                        listTipe.add(TranskasiCheckout.TipeTransaksi.DELIVERY);
                        // The map button listener is wired here, before the DeliveryClass is
                        // stored; the listener checks for null anyway when clicked.
                        initializeDelivery();
                        transkasiCheckout.setDeliveryClass(deliveryClass);
                        transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY_COD);
                    }

                }else if (item.has("nama_ekspedisi")){
                    if (item.optString("nama_ekspedisi").equals("COD JNT")){
                        listTipe.add(TranskasiCheckout.TipeTransaksi.COD_JNT);
                    }else if (item.optString("nama_ekspedisi").equals("COD MANUAL")){
                        listTipe.add(TranskasiCheckout.TipeTransaksi.COD_MANUAL);
                    }else if (item.optString("nama_ekspedisi").equals("KOSTUM")){
                        // A custom courier needs data_kostum_ekspedisi, a JSON string with its
                        // name and flat price. Without it the entry adds nothing.
                        if (item.has("data_kostum_ekspedisi")){
                            JSONObject jo_kostum = new JSONObject(item.optString("data_kostum_ekspedisi"));

                            KostumEkspedisi kostumEkspedisi = new KostumEkspedisi(jo_kostum.optString("nama_kostum_ekspedisi"),
                                    jo_kostum.optInt("harga_kostum_ongkir"));

                            listTipe.add(TranskasiCheckout.TipeTransaksi.KOSTUM);
                            transkasiCheckout.setKostumEkspedisi(kostumEkspedisi);
                        }
                    }else{
                        // Any other name is a plain courier whose cost must be asked from the
                        // server.
                        listTipe.add(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
                        ekspedisi.add(item.optString("nama_ekspedisi"));
                    }
                }
            }

            transkasiCheckout.setListTipeTransaksi(listTipe);

            // The custom courier is appended after the plain ones, so it is always the last
            // spinner entry.
            if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)){
                ekspedisi.add(transkasiCheckout.getKostumEkspedisi().getNama_kostum_ekspedisi());
            }


            // Without plain or custom couriers the spinner stays hidden here, and
            // setPengaturanTransaksi handles digital, delivery or COD-only setups.
            if (ekspedisi.size() > 0){

                linier_ekspedisi.setVisibility(View.VISIBLE);

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(KonfirmasiTranskasiSingle.this,
                        android.R.layout.simple_spinner_item, ekspedisi);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_ekspedisi.setAdapter(arrayAdapter);

                // When plain couriers exist, their names are joined with ":" and lower-cased for
                // one cost request (code 3). Example: spinner entries "JNE", "POS", "Kurir X" with
                // "Kurir X" as the custom courier give "JNE:POS:", then the trailing colon is cut,
                // giving "jne:pos".
                if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)){
                    // Hitung ongkir
                    StringBuilder stringBuilder = new StringBuilder();
                    // The custom courier's name is skipped because its price is fixed and needs no
                    // server cost.
                    for (String kurir : ekspedisi){
                        if (transkasiCheckout.getKostumEkspedisi() != null){
                            if (!transkasiCheckout.getKostumEkspedisi().getNama_kostum_ekspedisi().equals(kurir)){
                                stringBuilder.append(kurir);
                                stringBuilder.append(":");
                            }
                        }else{
                            stringBuilder.append(kurir);
                            stringBuilder.append(":");
                        }

                    }
                    String list_ekspedisi = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1).toLowerCase();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("url",getString(R.string.helpclient) + "ongkir/new_api/hitung_ongkir_single_new.php");
                    data.put("id", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
                    data.put("id_barang",transkasiCheckout.getId_barang());
                    data.put("jumlah",transkasiCheckout.getJumlah_itemString());
                    data.put("nama_kurir",list_ekspedisi);
                    GueUtils.showSimpleProgressDialog(KonfirmasiTranskasiSingle.this,"",
                            "Memeriksa ongkos kirim...",false);
                    new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,3,KonfirmasiTranskasiSingle.this);

                }else if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)){
                    transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.KOSTUM);

                    setPengaturanTransaksi();
                    setKostumOngkir();
                    radio_transfer.setChecked(true);
                }
            }

            // Builds and posts the order (code 4). Its local lanjut starts true and any failed
            // check sets it false, so the request is sent only when all checks pass; the warnings
            // for every failed check are still shown together.
            konfirmasi_belanja.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Boolean lanjut = true;
                        HashMap<String, String> data = new HashMap<>();
                        data.put("id_barang",transkasiCheckout.getId_barang());
                        data.put("jumlah_barang",transkasiCheckout.getJumlah_itemString());
                        data.put("id_origin",produkCheckout.getId_origin());
                        // The note is sent with a leading space added to it.
                        data.put("catatan"," " + transkasiCheckout.getCatatan());
                        if (switch_konfirmasi.isChecked()){
                            data.put("konfirmasi_otomatis","1");
                        }else{
                            data.put("konfirmasi_otomatis","0");
                        }
                        data.put("total_harga",String.valueOf(transkasiCheckout.getTotalHarga_produk()));

                        // The shipping object carries the chosen name and price. The name is
                        // upper-cased except for a custom courier, whose name is sent as
                        // configured; e.g. "jne REG" is sent as "JNE REG".
                        JSONObject jo_ongkir = new JSONObject();
                        if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.KOSTUM){
                            jo_ongkir.put("nama_ekspedisi",transkasiCheckout.getListOngkir().getNama_ekspedisi());
                        }else {
                            jo_ongkir.put("nama_ekspedisi",transkasiCheckout.getListOngkir().getNama_ekspedisi().toUpperCase());
                        }
                        jo_ongkir.put("harga_ongkir",transkasiCheckout.getListOngkir().getHarga_ongkirString());
                        data.put("ongkos_kirim",jo_ongkir.toString());
                        // Paying by balance is refused when the total exceeds the balance: a
                        // 120000 total with 100000 balance stops the order. The balance name goes
                        // in "rekening" and gunakan_saldo is set.
                        if (radio_saldo.isChecked()){
                            if (transkasiCheckout.totalBelanja() > transkasiCheckout.getJumlah_saldo()){
                                lanjut = false;
                                Toasty.warning(KonfirmasiTranskasiSingle.this, "Saldo anda tidak cukup", Toast.LENGTH_SHORT).show();
                            }
                            data.put("rekening",GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this));
                            data.put("gunakan_saldo","true");
                        }else if (radio_transfer.isChecked() && listRekenings == null){
                            lanjut = false;
                            Toasty.warning(KonfirmasiTranskasiSingle.this, "Pembayaran dengan transfer tidak tersedia", Toast.LENGTH_SHORT).show();
                        }else if (radio_transfer.isChecked()){
                            data.put("rekening",listRekenings.get(spinner_rekening.getSelectedItemPosition()).getNama_rekening());
                        }

                        // Dropship data is added only when the switch is on and both fields are
                        // filled. With the switch on and a field left empty, checkDataDropship
                        // marks that field and the order is held.
                        if (checkDataDropship()){
                            data.put("data_dropshop",getDataDropshop());
                        }else if (switch_dropship.isChecked()){
                            lanjut = false;
                        }

                        // Delivery orders need the location chosen on the map; getDataDelivery
                        // returning "none" means none was chosen, which stops the order.
                        if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD || transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY){
                            if (!transkasiCheckout.getDataDelivery().equals("none")){
                                data.put("delivery_data",transkasiCheckout.getDataDelivery());
                            }else{
                                lanjut = false;
                                Toasty.error(KonfirmasiTranskasiSingle.this, "Silahkan pilih alamat delivery kembali", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Cashback is sent only when it is above zero and has a JSON form.
                        if (transkasiCheckout.getCashbackClass() != null && transkasiCheckout.getCashbackClass().getCashback() > 0){
                            if (transkasiCheckout.getCashbackClass().getJsonCashback() != null)
                                data.put("cashback",transkasiCheckout.getCashbackClass().getJsonCashback().toString());
                        }

                        // A voucher sends its id and the discount worked out by the checkout
                        // object, not the raw voucher value.
                        if (transkasiCheckout.getVoucherCheckout() != null){
                            data.put("id_voucher",transkasiCheckout.getVoucherCheckout().getId_voucher());
                            data.put("jumlah_potongan",String.valueOf(transkasiCheckout.getJumlahPotongan()));
                        }

                        // A total below zero, possible when a voucher exceeds the amount due,
                        // stops the order.
                        if ((transkasiCheckout.totalBelanja() < 0)){
                            Toasty.error(KonfirmasiTranskasiSingle.this, "Pesanan anda kurang dari 0 rupiah", Toast.LENGTH_SHORT).show();
                            lanjut = false;
                        }

                        // One of the three payment radios must be checked; after clearCheck none
                        // is.
                        if (!radio_saldo.isChecked() && !radio_cod.isChecked() && !radio_transfer.isChecked()){
                            Toasty.info(KonfirmasiTranskasiSingle.this, "Pilih metode pembayaran terlebih dulu", Toast.LENGTH_SHORT).show();
                            lanjut = false;
                        }

                        if (transkasiCheckout.getVarianCheckout() != null){
                            data.put("id_varian",transkasiCheckout.getVarianCheckout().getId_varian());
                            if (transkasiCheckout.getVarianCheckout().getVarian_utama()){
                                data.put("varian_utama","true");
                            }
                        }

                        // url, id_user and r are added only once all checks pass, just before the
                        // request is sent with code 4.
                        if (lanjut){
                            data.put("url",getString(R.string.helpclient) + "transaksi/new_api/simpan_transaksi_single_new.php");
                            data.put("id_user", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
                            data.put("r",getString(R.string.width_sign_title));
                            GueUtils.showSimpleProgressDialog(KonfirmasiTranskasiSingle.this,"Silahkan tunggu","Sedang membuat pesanan...",false);
                            new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,4,KonfirmasiTranskasiSingle.this);
                        }

                    }catch (JSONException ignored){

                    }
                }
            });

            // Runs after the type list is stored, because it reads that list throughout.
            setPengaturanTransaksi();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the "jnt" rate for this item and quantity. The reply returns as code 6
     * and goes to setCODJNTOngkir, which sets the COD shipping price.
     */
    private void checkOngkirCODJNT() {
        GueUtils.showSimpleProgressDialog(KonfirmasiTranskasiSingle.this,"",
                "Memeriksa ongkir JNT...",false);

        HashMap<String, String> data = new HashMap<>();
        data.put("url",getString(R.string.helpclient) + "ongkir/new_api/hitung_ongkir_single_new.php");
        data.put("id", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
        data.put("id_barang",transkasiCheckout.getId_barang());
        data.put("jumlah",transkasiCheckout.getJumlah_itemString());
        data.put("nama_kurir","jnt");

        new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,6,KonfirmasiTranskasiSingle.this);

    }


    /**
     * Wires the map button. The map screen receives the shop's coordinates, per-km price and km
     * limits, and returns the chosen location and price to onActivityResult under request code
     * 401.
     */
    private void initializeDelivery(){
        button_pilih_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transkasiCheckout.getDeliveryClass() != null){
                    Intent intent = new Intent(KonfirmasiTranskasiSingle.this,DeliveryMapActivity.class);
                    intent.putExtra("lat_client",transkasiCheckout.getDeliveryClass().getLat_client());
                    intent.putExtra("lng_client",transkasiCheckout.getDeliveryClass().getLng_client());
                    intent.putExtra("harga_km",transkasiCheckout.getDeliveryClass().getHarga_km());
                    intent.putExtra("max_km",transkasiCheckout.getDeliveryClass().getJarak_maksimal());
                    intent.putExtra("min_km",transkasiCheckout.getDeliveryClass().getMin_jarak());
                    intent.putExtra("min_harga",transkasiCheckout.getDeliveryClass().getMin_harga());
                    startActivityForResult(intent, 401);
                }
            }
        });
    }

    /**
     * Recalculates the payment panel and decides whether the confirm button is visible. Its local
     * lanjut means "hold the button back": any failed check sets it true and the button becomes
     * INVISIBLE. It also reapplies delivery pricing, refreshes the voucher amount, enforces the
     * payment flags, and always updates the total. Several callers run it after each change, and
     * checking a radio here can trigger the payment listener, which runs it again.
     */
    private void setPerhitunganPembayaran() {

        Boolean lanjut = false;

        // Example: balance chosen, total 120000 and balance 100000 shows the "not enough" notice
        // and holds the button; with 150000 the notice hides.
        if (radio_saldo.isChecked()){
            if (transkasiCheckout.totalBelanja() > transkasiCheckout.getJumlah_saldo()){
                lanjut = true;
                saldo_tidak_cukup.setVisibility(View.VISIBLE);
            }else{
                saldo_tidak_cukup.setVisibility(View.GONE);
                konfirmasi_belanja.setVisibility(View.VISIBLE);
            }
            if (GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this).equals("Saldo")){
                jumlah_saldo.setText("Saldo anda sebesar " +  transkasiCheckout.getJumlah_saldoString());
                radio_saldo.setText("Saldo " +  getString(R.string.app_name));
            }else{
                jumlah_saldo.setText("Saldo " + GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this) + " anda sebesar " +  transkasiCheckout.getJumlah_saldoString());
                radio_saldo.setText("Saldo " +  GueUtils.getNamaSaldo(KonfirmasiTranskasiSingle.this));
            }
            linier_saldo.setVisibility(View.VISIBLE);
        }else{
            linier_saldo.setVisibility(View.GONE);
        }

        if (radio_transfer.isChecked()) {
            linier_transfer.setVisibility(View.VISIBLE);
        }else{
            linier_transfer.setVisibility(View.GONE);
        }

        // For COD, local delivery switches the type to DELIVERY_COD. A COD_JNT price of 0 means no
        // rate was found, so the button is held. COD_JNT and COD_MANUAL hide the shipping card.
        if (radio_cod.isChecked()){
            if (radio_delivery.isChecked()){
                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY_COD);
            }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.COD_JNT){
                card_ongkir.setVisibility(View.GONE);
                if (transkasiCheckout.getListOngkir().getHarga_ongkir() == 0)
                    lanjut = true;
            }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.COD_MANUAL){
                card_ongkir.setVisibility(View.GONE);
            }
        }

        // Courier shipping with no priced services holds the button and warns.
        if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI){
            if (list_ongkir.isEmpty()){
                lanjut = true;
                Toasty.warning(KonfirmasiTranskasiSingle.this, "Ongkos kirim tidak tersedia", Toast.LENGTH_SHORT).show();
            }
        }

        // recheckDelivery also rebuilds the shipping entry from the delivery price when a location
        // has been chosen, so it must run before the total is computed below.
        if (recheckDelivery())
            lanjut = true;

        // The voucher is recomputed against the current shipping and totals before the final total
        // is shown.
        recheckVoucher();

        // Only one disallowed method is handled per call. The user is moved to a permitted one:
        // transfer falls back to balance (when the feature is on and allowed), balance to
        // transfer, and COD to transfer or else balance. Checking a different radio fires the
        // payment listener, which recalculates again.
        if (!X_transfer && radio_transfer.isChecked()){
            lanjut = true;
            Toasty.warning(KonfirmasiTranskasiSingle.this, "Pembayaran dengan transfer tidak tersedia", Toast.LENGTH_SHORT).show();
            if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                if (X_saldo)
                    radio_saldo.setChecked(true);
            }
        }else if (!X_saldo && radio_saldo.isChecked()){
            lanjut = true;
            Toasty.warning(KonfirmasiTranskasiSingle.this, "Pembayaran dengan saldo tidak tersedia", Toast.LENGTH_SHORT).show();
            if (X_transfer){
                radio_transfer.setChecked(true);
            }
        }else if (!X_cod && radio_cod.isChecked()){
            lanjut = true;
            if (X_transfer){
                radio_transfer.setChecked(true);
            }else{
                if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                    if (X_saldo)
                        radio_saldo.setChecked(true);
                }
            }
            Toasty.warning(KonfirmasiTranskasiSingle.this, "Pembayaran dengan COD tidak tersedia", Toast.LENGTH_SHORT).show();
        }

        // The shipping label is refreshed only when the button is shown; the total below is
        // updated either way.
        if (lanjut){
            konfirmasi_belanja.setVisibility(View.INVISIBLE);
        }else{
            konfirmasi_belanja.setVisibility(View.VISIBLE);
            ongkir_keranjang.setText("Ongkos kirim : " + GueUtils.getAngkaHarga(transkasiCheckout.getListOngkir().getHarga_ongkirString()));
        }

        total_transaksi.setText(transkasiCheckout.totalBelanjaString());

    }

    /**
     * Returns true when a delivery type has no chosen location yet, which holds the confirm
     * button. With a location, the shipping entry is rebuilt from the delivery's total price,
     * named "DELIVERY" or "DELIVERY COD" by type, and false is returned. Non-delivery types return
     * false without changes.
     */
    private Boolean recheckDelivery() {
        if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY || transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD) {
            if (transkasiCheckout.getDeliveryClass().getNama_lokasi() != null){
                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY){
                    transkasiCheckout.setListOngkir(new ListOngkir("DELIVERY",transkasiCheckout.getDeliveryClass().getTotal_ongkir()));
                }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD){
                    transkasiCheckout.setListOngkir(new ListOngkir("DELIVERY COD",transkasiCheckout.getDeliveryClass().getTotal_ongkir()));
                }

                return false;
            }else{
                Toasty.info(KonfirmasiTranskasiSingle.this, "Pilih lokasi pengiriman terlebih dulu", Toast.LENGTH_SHORT).show();
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * Sets up the payment and delivery controls from the available types and the advanced
     * settings. Order matters: listeners are attached first, then radios are checked so those
     * listeners fire. The X_ flags are read from the settings only later in this method, so
     * recalculations above that point still use the previous flag values, which start true. Any
     * exception is reported through sendError under "getPengaturanLanjutan".
     */
    private void setPengaturanTransaksi(){
        try{
            info_otomatis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(KonfirmasiTranskasiSingle.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_info_otomatis,null));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();
                }
            });

            // The dropship switch is shown only when getDropship returns 1; toggling it shows or
            // hides the sender fields.
            if (GueUtils.getDropship(KonfirmasiTranskasiSingle.this) == 1){
                switch_dropship.setVisibility(View.VISIBLE);
                switch_dropship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            linier_dropship.setVisibility(View.VISIBLE);
                        }else{
                            linier_dropship.setVisibility(View.GONE);
                        }
                    }
                });
            }



            // Turning the switch on opens the voucher dialog. Its check button posts the code
            // (code 5, handled in checkVoucherResult). Turning it off by hand drops the voucher
            // and recalculates. When cancel_promo is set, the off event was caused by code, so the
            // flag is reset and nothing else happens.
            switch_promo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!cancel_promo){
                        if (isChecked){
                            dialogVoucher = new Dialog(KonfirmasiTranskasiSingle.this);
                            dialogVoucher.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            viewVoucher = getLayoutInflater().inflate(R.layout.dialog_voucher,null);
                            dialogVoucher.setContentView(viewVoucher);
                            dialogVoucher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final Button cek_voucher = (Button)viewVoucher.findViewById(R.id.cek_voucher);
                            final EditText isi_voucher = (EditText)viewVoucher.findViewById(R.id.isi_voucher);

                            cek_voucher.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("url",getString(R.string.helpclient) + "transaksi/set_voucher.php");
                                    data.put("r",getString(R.string.width_sign_title));
                                    data.put("isi_voucher",isi_voucher.getText().toString());

                                    new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,5,KonfirmasiTranskasiSingle.this);
                                    GueUtils.showSimpleProgressDialog(KonfirmasiTranskasiSingle.this,"",
                                            "Memeriksa ketersedian voucher...",false);
                                }
                            });

                            dialogVoucher.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    cancel_promo = true;
                                    // Cancelling the dialog sets cancel_promo before unchecking,
                                    // so the listener only resets the flag and does not clear a
                                    // voucher.
                                    switch_promo.setChecked(false);
                                }
                            });


                            dialogVoucher.show();

                        }else{
                            // A manual off removes the voucher before recalculating, so the total
                            // loses the discount.
                            transkasiCheckout.setVoucherCheckout(null);
                            setPerhitunganPembayaran();
                            txt_voucher.setVisibility(View.GONE);
                        }
                    }else{
                        cancel_promo = false;
                    }
                }
            });

            // The address card and courier spinner show only for items sent by courier, not for
            // digital or local delivery items.
            if (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DIGITAL)
                && !transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY)
                    && !transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY_COD)){
                card_alamat.setVisibility(View.VISIBLE);
                linier_ekspedisi.setVisibility(View.VISIBLE);
            }

            // With local delivery, the delivery/courier radio group is shown and the courier
            // spinner hidden. Checking radio_delivery fires the group listener, which sets
            // delivery mode through initializeDeliveryRadio.
            if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY)
                    || transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY_COD)){
                grup_delivery.setVisibility(View.VISIBLE);
                linier_ekspedisi.setVisibility(View.GONE);
                grup_delivery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        initializeDeliveryRadio();
                    }
                });

                radio_delivery.setChecked(true);


            }

            // Digital items get a zero "PRODUK DIGITAL" shipping entry and no shipping card.
            if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DIGITAL){
                transkasiCheckout.setListOngkir(new ListOngkir("PRODUK DIGITAL",0));
                card_ongkir.setVisibility(View.GONE);
                setPerhitunganPembayaran();
            }

            // Delivery without any plain courier starts on COD.
            if (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)){
                if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY)
                        || transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY_COD)){
                    radio_cod.setChecked(true);
                    setPerhitunganPembayaran();
                }
            }

            // Payment listener. Balance and transfer share one path: the type is reset to
            // DELIVERY, EKSPEDISI or KOSTUM by the first that applies, then recalculated and, when
            // cost results exist, the first courier is reselected. COD chooses COD_JNT (after a
            // rate request), COD_MANUAL with zero shipping, or DELIVERY_COD, in that order. A
            // clearCheck passes -1, which matches no case.
            grup_pembayaran.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        // The button reads "BAYAR" for prepaid methods and "PESAN" for COD.
                        case R.id.radio_saldo:
                            konfirmasi_belanja.setText("BAYAR");
                            linier_saldo.setVisibility(View.VISIBLE);
                            tipe_cod.setVisibility(View.GONE);
                            if (radio_delivery.isChecked()){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY);
                                card_ongkir.setVisibility(View.VISIBLE);
                            }else if(transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
                                card_ongkir.setVisibility(View.VISIBLE);
                            }else if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.KOSTUM);
                                card_ongkir.setVisibility(View.VISIBLE);
                                setKostumOngkir();
                            }


                            setPerhitunganPembayaran();

                            // Reselecting the first courier restores a courier price that COD may
                            // have replaced.
                            if (result_ekspedisi != null){
                                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI){
                                    spinner_ekspedisi.setSelection(0,true);
                                    setOngkosKirim(0);
                                }
                            }


                            break;
                        case R.id.radio_transfer:
                            konfirmasi_belanja.setText("BAYAR");
                            tipe_cod.setVisibility(View.GONE);
                            linier_transfer.setVisibility(View.VISIBLE);
                            if (radio_delivery.isChecked()){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY);
                                card_ongkir.setVisibility(View.VISIBLE);
                            }else if(transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
                                card_ongkir.setVisibility(View.VISIBLE);
                            }else if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.KOSTUM);
                                card_ongkir.setVisibility(View.VISIBLE);
                                setKostumOngkir();
                            }

                            setPerhitunganPembayaran();

                            if (result_ekspedisi != null){
                                // Unlike the balance branch, the transfer branch also resets to
                                // the first courier when the type is KOSTUM, which sends the price
                                // back to a plain courier.
                                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI ||
                                        transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.KOSTUM){
                                    spinner_ekspedisi.setSelection(0,true);
                                    setOngkosKirim(0);
                                }
                            }
                            break;
                        // For COD_JNT the type and price are set only when the code 6 reply
                        // arrives in setCODJNTOngkir.
                        case R.id.radio_cod:
                            if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_JNT)){
                                checkOngkirCODJNT();
                            }else if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_MANUAL)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.COD_MANUAL);
                                transkasiCheckout.setListOngkir(new ListOngkir("COD MANUAL",0));
                                tipe_cod.setText("Ongkos kirim akan kami hitung secara manual");
                                tipe_cod.setVisibility(View.VISIBLE);
                                setPerhitunganPembayaran();
                            }else if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DELIVERY)){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY_COD);
                                setPerhitunganPembayaran();
                            }

                            konfirmasi_belanja.setText("PESAN");

                            break;
                    }
                }
            });

            // Handles a balance radio that was already checked before the listener was attached;
            // that earlier check did not go through the listener, so its effects are applied here.
            if (radio_saldo.isChecked()){

                if (radio_delivery.isChecked()){
                    transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY);
                }

                if (transkasiCheckout.getTipeTransaksi() != TranskasiCheckout.TipeTransaksi.DIGITAL)
                    card_ongkir.setVisibility(View.VISIBLE);
                linier_saldo.setVisibility(View.VISIBLE);

                tipe_cod.setVisibility(View.GONE);

                setPerhitunganPembayaran();

                if (result_ekspedisi != null){
                    spinner_ekspedisi.setSelection(0,true);
                    setOngkosKirim(0);
                }
            }

            // The advanced settings are only used when they look like a JSON object. "none",
            // "null", an empty string or other text instead shows transfer, and shows and checks
            // balance when that feature is on.
            String pengaturanLanjutan = GueUtils.getPengaturanLanjutan(KonfirmasiTranskasiSingle.this);

            if (!pengaturanLanjutan.equals("none") && !pengaturanLanjutan.equals("null") && !pengaturanLanjutan.equals("")
                    && pengaturanLanjutan.startsWith("{")){
                JSONObject jPengaturanLanjutan = new JSONObject(pengaturanLanjutan);

                if (jPengaturanLanjutan.has("metode_pembayaran")){
                    JSONObject obj_pembayaran = jPengaturanLanjutan.getJSONObject("metode_pembayaran");

                    // optBoolean defaults to true, so a missing key allows the method; balance
                    // also needs the balance feature to be on.
                    if (obj_pembayaran.optBoolean("saldo",true)){
                        if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                            X_saldo = true;
                        }else{
                            X_saldo = false;
                        }
                    }else{
                        X_saldo = false;
                    }
                    if (obj_pembayaran.optBoolean("rekening",true)){
                        X_transfer = true;
                    }else{
                        X_transfer = false;
                    }
                    if (obj_pembayaran.optBoolean("cod",true)){
                        X_cod = true;
                    }else{
                        X_cod = false;
                    }
                }

                // When kode_unik is set to false, automatic confirmation is switched off and its
                // row hidden.
                if (jPengaturanLanjutan.has("kode_unik")){
                    if (!jPengaturanLanjutan.optBoolean("kode_unik",true)){
                        switch_konfirmasi.setChecked(false);
                        linier_kode_unik.setVisibility(View.GONE);
                    }
                }
            }else{
                if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                    radio_saldo.setVisibility(View.VISIBLE);
                    radio_saldo.setChecked(true);
                }
                radio_transfer.setVisibility(View.VISIBLE);
            }

            // COD is offered only when a COD type was returned by the server.
            if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_JNT)
            || transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_MANUAL)){
                radio_cod.setVisibility(View.VISIBLE);
            }

            // Three endings. COD only (no plain or custom courier) locks the screen to COD. No
            // COD_JNT with at least one of (no COD_MANUAL, a plain courier, no custom courier)
            // only preselects a method for digital items: balance when on, else transfer. Anything
            // else, such as COD_MANUAL with only a custom courier, applies the custom price when
            // there is one.
            if (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)
                    && !transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)
                    && (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_JNT)
                        || transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_MANUAL))){
                radio_transfer.setEnabled(false);
                radio_saldo.setEnabled(false);
                radio_cod.setChecked(true);
                setPerhitunganPembayaran();
            }else if (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_JNT)
                    && (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.COD_MANUAL)
                        || transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI)
                        || !transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM))){
                if (transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.DIGITAL)){
                    if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
                        radio_saldo.setChecked(true);
                    }else{
                        radio_transfer.setChecked(true);
                    }
                }
            }else{
                // Example: types [COD_JNT, KOSTUM] fail the first two tests and land here, so the
                // custom courier price is applied.
                if (transkasiCheckout.getKostumEkspedisi() != null)
                    setKostumOngkir();
            }

        }catch (Exception e){
            sendError(Log.getStackTraceString(e), "getPengaturanLanjutan");
        }

    }

    /**
     * Runs when the delivery/courier radios change. Delivery shows the map section, hides address
     * and courier views and forces COD. Courier hides COD, clears the payment choice, then checks
     * transfer and reselects the first courier when costs are loaded. If no plain or custom
     * courier exists, the courier radio is disabled and delivery forced.
     */
    private void initializeDeliveryRadio(){
        if (radio_delivery.isChecked() && radio_cod.isChecked())
            transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY_COD);
        else if (radio_delivery.isChecked() && !radio_cod.isChecked())
            transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.DELIVERY);

        if (radio_delivery.isChecked()){
            radio_cod.setVisibility(View.VISIBLE);
            // Checking COD here fires the payment listener, which sets DELIVERY_COD when delivery
            // is offered.
            radio_cod.setChecked(true);
            linier_ekspedisi.setVisibility(View.GONE);
            linier_delivery.setVisibility(View.VISIBLE);
            card_alamat.setVisibility(View.GONE);
        }
        if (radio_ekspedisi.isChecked()){
            transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
            radio_cod.setVisibility(View.GONE);
            // Clearing first makes sure checking transfer fires the payment listener even if
            // transfer was already selected.
            grup_pembayaran.clearCheck();
            card_alamat.setVisibility(View.VISIBLE);
            radio_transfer.setChecked(true);
            linier_ekspedisi.setVisibility(View.VISIBLE);
            linier_delivery.setVisibility(View.GONE);
            if (result_ekspedisi != null){
                spinner_ekspedisi.setSelection(0,true);
                setOngkosKirim(0);
            }
        }

        if (!transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.EKSPEDISI) &&
                !transkasiCheckout.getListTipeTransaksi().contains(TranskasiCheckout.TipeTransaksi.KOSTUM)){
            radio_ekspedisi.setEnabled(false);
            radio_delivery.setChecked(true);
        }
        setPerhitunganPembayaran();
    }

    /**
     * Handles the code 3 cost reply. Status code "400" only warns. "200" stores the results array,
     * attaches the courier spinner listener and shows the first courier's services. The listener
     * switches the type to KOSTUM when the custom courier name is selected; otherwise it uses
     * EKSPEDISI with that position's costs. Positions match because the custom courier is always
     * added last in setEkspedisi. Balance is checked at the end whatever the status.
     */
    private void setResultEkspedisi(String result) {
        try{
            JSONObject rajaongkir = new JSONObject(result).getJSONObject("rajaongkir");
            JSONObject status = rajaongkir.getJSONObject("status");
            if (status.optString("code").equals("400")){
                Toasty.error(KonfirmasiTranskasiSingle.this,"Maaf, ongkos kirim tidak ditemukan", Toast.LENGTH_SHORT,true).show();
            }else if (status.optString("code").equals("200")){
                result_ekspedisi = rajaongkir.getJSONArray("results");

                spinner_ekspedisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (transkasiCheckout.getKostumEkspedisi() != null){
                            if (transkasiCheckout.getKostumEkspedisi().getNama_kostum_ekspedisi().equals(spinner_ekspedisi.getSelectedItem().toString())){
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.KOSTUM);
                                setKostumOngkir();
                            }else{
                                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
                                setOngkosKirim(i);
                            }
                        }else{
                            transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.EKSPEDISI);
                            setOngkosKirim(i);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // The first courier is shown directly because attaching the listener does not by
                // itself select anything.
                setOngkosKirim(0);

            }

            radio_saldo.setChecked(true);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Applies the custom courier's flat price: stores the total weight on it, sets it as the
     * chosen shipping and shows its price as the only spinner entry. The spinner listener is
     * removed first so a listener left by setOngkosKirim cannot replace this price with a plain
     * courier's service.
     */
    private void setKostumOngkir(){
        transkasiCheckout.getKostumEkspedisi().setBerat(GueUtils.convertDouble(transkasiCheckout.getTotalBerat_produk()));
        transkasiCheckout.setListOngkir(new ListOngkir(transkasiCheckout.getKostumEkspedisi().getNama_kostum_ekspedisi(),
                transkasiCheckout.getKostumEkspedisi().getHarga_kostum_ekspedisi()));
        list_ongkir.clear();
        list_ongkir.add(GueUtils.getAngkaHarga(transkasiCheckout.getKostumEkspedisi().getHarga_kostum_ekspedisiString()));

        spinner_ongkir.setOnItemSelectedListener(null);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(KonfirmasiTranskasiSingle.this,
                android.R.layout.simple_spinner_item, list_ongkir);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ongkir.setAdapter(arrayAdapter);

        setPerhitunganPembayaran();
    }

    /**
     * Fills spinner_ongkir with the services of the courier at this position in result_ekspedisi.
     * Labels look like "REG (Rp 18.000,-) Estimasi 2-3 hari", and the matching ListOngkir is named
     * code plus service, e.g. "jne REG" with value 18000. Selecting a service stores it and
     * recalculates.
     */
    private void setOngkosKirim(int position){
        try {

            list_ongkir = new ArrayList<>();
            list_ongkir.clear();
            final ArrayList<ListOngkir> list_harga_ongkir = new ArrayList<>();

            JSONObject result = result_ekspedisi.getJSONObject(position);
            JSONArray cost = result.getJSONArray("costs");
            // A courier with no services skips ahead: with 3 results and position 0 empty, 2 > 0
            // so position 1 is selected, and the spinner listener loads it. The last courier
            // cannot skip and falls through to the empty-list warning.
            if (cost.length() == 0){
                if (result_ekspedisi.length() - 1 > position){
                    Toasty.warning(KonfirmasiTranskasiSingle.this, "Ongkos kirim " + spinner_ekspedisi.getSelectedItem().toString() + " tidak tersedia", Toast.LENGTH_SHORT).show();
                    spinner_ekspedisi.setSelection(position+1,true);
                    return;
                }
            }

            // Only the first price entry of each service is used.
            for (int i = 0; i < cost.length(); i++) {
                JSONObject costs = cost.getJSONObject(i);
                String layanan = costs.optString("service");

                JSONObject costsHarga = costs.getJSONArray("cost").getJSONObject(0);

                String ongkos = GueUtils.getAngkaHarga(costsHarga.optString("value"));
                String estimasi = costsHarga.optString("etd");
                list_ongkir.add(layanan + " (" + ongkos + ",-) Estimasi " + estimasi + " hari");
                list_harga_ongkir.add(new ListOngkir(result.optString("code") +
                        " " + costs.optString("service"), costsHarga.optInt("value")));
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(KonfirmasiTranskasiSingle.this,
                    android.R.layout.simple_spinner_item, list_ongkir);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_ongkir.setAdapter(arrayAdapter);

            // The listener is attached only when services exist. With none, and the type still
            // EKSPEDISI, the confirm button is hidden here.
            if (list_ongkir.size() > 0) {
                spinner_ongkir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        transkasiCheckout.setListOngkir(list_harga_ongkir.get(i));
                        setPerhitunganPembayaran();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }else{
                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI){
                    Toasty.warning(KonfirmasiTranskasiSingle.this, "Ongkos kirim tidak tersedia", Toast.LENGTH_SHORT).show();
                    konfirmasi_belanja.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first address and returns true. A "none" status returns false and clicks the
     * add-address button, which opens that screen under request code 400. Any exception also
     * returns false.
     */
    private Boolean setAlamatUser(JSONArray alamat_user){
        try{
            JSONObject user = alamat_user.getJSONObject(0);
            if (user.optString("status").equals("none")){
                linier_list_alamat.setVisibility(View.GONE);
                Toasty.info(KonfirmasiTranskasiSingle.this, "Silahkan tambahkan alamat pengiriman anda",
                        Toast.LENGTH_SHORT,true).show();
                tambah_alamat.performClick();
                return false;
            }else{
                linier_list_alamat.setVisibility(View.VISIBLE);
                no_alamat.setVisibility(View.GONE);
                alamat_lengkap.setText(user.optString("alamat_lengkap"));
                alamat_kota.setText(user.optString("kecamatan") + ", " + user.optString("kota") + ", " + user.optString("provinsi") + ", " + user.optString("kode_pos"));
                kontak_detail.setText(user.optString("nama_penerima") + ", " + user.optString("nomor_telepon"));
                return true;
            }
        }catch (JSONException e){
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Binds every view field. It must run before any other method because they all use these
     * fields without null checks.
     */
    private void initializeView(){
        total_transaksi=(TextView) findViewById(R.id.total_transaksi);
        konfirmasi_belanja=(Button) findViewById(R.id.konfirmasi_belanja);
        card_alamat=(CardView) findViewById(R.id.card_alamat);
        no_alamat=(TextView) findViewById(R.id.no_alamat);
        linier_list_alamat=(LinearLayout) findViewById(R.id.linier_list_alamat);
        alamat_lengkap=(TextView) findViewById(R.id.alamat_lengkap);
        radio_ekspedisi=(RadioButton) findViewById(R.id.radio_ekspedisi);
        saldo_tidak_cukup=(TextView) findViewById(R.id.saldo_tidak_cukup);
        radio_saldo=(RadioButton) findViewById(R.id.radio_saldo);
        radio_transfer=(RadioButton) findViewById(R.id.radio_transfer);
        linier_saldo=(LinearLayout) findViewById(R.id.linier_saldo);
        radio_delivery = (RadioButton) findViewById(R.id.radio_delivery);
        radio_cod=(RadioButton) findViewById(R.id.radio_cod);
        switch_konfirmasi=(Switch) findViewById(R.id.switch_konfirmasi);
        alamat_kota=(TextView) findViewById(R.id.alamat_kota);
        kontak_detail=(TextView) findViewById(R.id.kontak_detail);
        switch_dropship=(Switch) findViewById(R.id.switch_dropship);
        nama_pengirim=(EditText) findViewById(R.id.nama_pengirim);
        no_hp_dropship=(EditText) findViewById(R.id.no_hp_dropship);
        tambah_alamat=(Button) findViewById(R.id.tambah_alamat);
        pilih_alamat_single=(Button) findViewById(R.id.pilih_alamat_single);
        linier_transfer=(LinearLayout) findViewById(R.id.linier_transfer);
        info_otomatis=(Button) findViewById(R.id.info_otomatis);
        card_ongkir=(CardView) findViewById(R.id.card_ongkir);
        grup_delivery=(RadioGroup) findViewById(R.id.grup_delivery);
        linier_delivery=(LinearLayout) findViewById(R.id.linier_delivery);
        linier_ekspedisi=(LinearLayout) findViewById(R.id.linier_ekspedisi);
        button_pilih_delivery = (Button)findViewById(R.id.button_pilih_delivery);
        nama_delivery = (TextView)findViewById(R.id.nama_delivery);
        total_ongkir_delivery = (TextView)findViewById(R.id.total_ongkir_delivery);
        linier_ekspedisi=(LinearLayout) findViewById(R.id.linier_ekspedisi);
        spinner_ongkir=(Spinner) findViewById(R.id.spinner_ongkir);
        spinner_ekspedisi=(Spinner) findViewById(R.id.spinner_ekspedisi);
        judul_cart=(TextView) findViewById(R.id.judul_cart);
        jumlah_saldo=(TextView) findViewById(R.id.jumlah_saldo);
        grup_pembayaran=(RadioGroup) findViewById(R.id.grup_pembayaran);
        harga_barang=(TextView) findViewById(R.id.harga_barang);
        harga_produk_total=(TextView) findViewById(R.id.harga_produk_total);
        catatan_txt=(TextView) findViewById(R.id.catatan_txt);
        cashback_txt = (TextView)findViewById(R.id.cashback_txt);
        detail_jumlah=(TextView) findViewById(R.id.detail_jumlah);
        total_berat=(TextView) findViewById(R.id.total_berat);
        ongkir_keranjang=(TextView) findViewById(R.id.ongkir_keranjang);
        total_keranjang=(TextView) findViewById(R.id.total_keranjang);
        gambar_cart=(ImageView) findViewById(R.id.gambar_cart);
        spinner_rekening = (Spinner)findViewById(R.id.spinner_varian);
        linier_kode_unik = (LinearLayout)findViewById(R.id.linier_kode_unik);
        linier_dropship = (LinearLayout)findViewById(R.id.linier_dropship);
        switch_promo = (Switch)findViewById(R.id.switch_promo);
        txt_voucher = (TextView)findViewById(R.id.txt_voucher);
        linier_selsai_delivery = (LinearLayout)findViewById(R.id.linier_selsai_delivery);
        tipe_cod = (TextView)findViewById(R.id.tipe_cod);
    }

    /**
     * Expects string extras "jumlah_item" (parsed as an int, so it must be numeric), "id_barang",
     * "catatan_tambahan" and an optional "varian". The view must be bound before the checkout
     * object is made and getData starts the request chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_transkasi_single);

        getSupportActionBar().setTitle("");

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initializeView();

        transkasiCheckout = new TranskasiCheckout(Integer.parseInt(getIntent().getStringExtra("jumlah_item")),
                getIntent().getStringExtra("id_barang"),getIntent().getStringExtra("catatan_tambahan"));

        if (getIntent().getStringExtra("varian") != null){
            transkasiCheckout.setId_varian(getIntent().getStringExtra("varian"));
        }

        getData();

    }

    /**
     * On every resume a rooted device is reported (code 8), logged out, warned and closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (GueUtils.isRootedDevice()){
            HashMap<String, String> data = new HashMap<>();
            data.put("url",getString(R.string.helpclient) + "rooted.php");
            data.put("id_user", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
            new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,8,KonfirmasiTranskasiSingle.this);

            GueUtils.logout(KonfirmasiTranskasiSingle.this);
            Toasty.error(KonfirmasiTranskasiSingle.this, "Aplikasi tidak bisa berjalan pada Android root", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Code 400 (address chosen or added) reloads the whole screen from getData. Code 401 (map)
     * copies the chosen location, phone and price into the DeliveryClass, shows the delivery
     * summary, sets the shipping entry by type and recalculates. A result other than OK or
     * CANCELED from the map hides the confirm button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 400) {
            if(resultCode == Activity.RESULT_OK){
                getData();
            }
        }else if (requestCode == 401) {
            if (resultCode == Activity.RESULT_OK) {
                transkasiCheckout.getDeliveryClass().setLat_member(data.getDoubleExtra("lat_member", 0));
                transkasiCheckout.getDeliveryClass().setLng_member(data.getDoubleExtra("lng_member", 0));
                transkasiCheckout.getDeliveryClass().setNama_lokasi(data.getStringExtra("nama"));
                transkasiCheckout.getDeliveryClass().setNo_hp_delivery(data.getStringExtra("no_hp_delivery"));
                // A missing price defaults to 1000 in the DeliveryClass but to 0 in the shipping
                // entry below; recheckDelivery later rebuilds the entry from the DeliveryClass
                // value.
                transkasiCheckout.getDeliveryClass().setTotal_ongkir(data.getIntExtra("total_harga", 1000));
                linier_selsai_delivery.setVisibility(View.VISIBLE);
                total_ongkir_delivery.setText("Biaya Delivery : " + GueUtils.getAngkaHarga(String.valueOf(transkasiCheckout.getDeliveryClass().getTotal_ongkir())));
                nama_delivery.setText(transkasiCheckout.getDeliveryClass().getNama_lokasi());
                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY){
                    transkasiCheckout.setListOngkir(new ListOngkir("DELIVERY",data.getIntExtra("total_harga", 0)));
                }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD){
                    transkasiCheckout.setListOngkir(new ListOngkir("DELIVERY COD",data.getIntExtra("total_harga", 0)));
                }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI){
                    // Under EKSPEDISI the map price is stored under the name "DELIVERY".
                    transkasiCheckout.setListOngkir(new ListOngkir("DELIVERY",data.getIntExtra("total_harga", 0)));
                }
                setPerhitunganPembayaran();
            }else if (resultCode != Activity.RESULT_CANCELED){
                Toasty.warning(KonfirmasiTranskasiSingle.this,"Maaf, silahkan coba kembali",Toast.LENGTH_SHORT).show();
                konfirmasi_belanja.setVisibility(View.GONE);
            }
        }
    }


    /**
     * First request (code 1): item, optional variant, bank accounts, address and, when the balance
     * feature is on, the balance. Also used to reload after address changes, which reruns the
     * whole setup chain.
     */
    private void getData(){
        HashMap<String, String> data = new HashMap<>();
        data.put("url",getString(R.string.helpclient) + "transaksi/detail_konfirmasi_single.php");
        data.put("id_user", GueUtils.id_user(KonfirmasiTranskasiSingle.this));
        data.put("r",getString(R.string.width_sign_title));
        data.put("id_barang",transkasiCheckout.getId_barang());
        if (transkasiCheckout.getId_varian() != null){
            data.put("id_varian",transkasiCheckout.getId_varian());
        }
        if (GueUtils.getStatusSaldo(KonfirmasiTranskasiSingle.this)){
            data.put("saldo","true");
        }
        new OkhttpRequester(KonfirmasiTranskasiSingle.this, data,1,KonfirmasiTranskasiSingle.this);

    }


    /**
     * Routes replies by request code. Codes 8 and 999 have no branch, so those replies are
     * ignored.
     */
    @Override
    public void onTaskCompleted(String hasil, int code) {
        if (code == 1){
            addData(hasil);
        }else if(code == 2){
            setEkspedisi(hasil);
        }else if (code == 3){
            setResultEkspedisi(hasil);
        }else if (code == 4){
            // The order reply needs at least two "data" entries: the first holds the status, the
            // second the payment number passed to the next screen. A reply that cannot be read that
            // way, such as a failure status with no second entry, is reported with a warning; the
            // user stays on this screen.
            try{
                JSONArray jsonArray = new JSONObject(hasil).getJSONArray("data");
                JSONObject jo_status = jsonArray.getJSONObject(0);
                JSONObject jo_pembayaran = jsonArray.getJSONObject(1);
                if (jo_status.optString("status").equals("ok")){
                    Intent intent;
                    // Every order opens KonfirmasiBerhasil: COD_MANUAL with tipe_cod "manual";
                    // COD_JNT, DELIVERY_COD and balance payments with "jnt"; bank transfer without one.
                    if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.COD_MANUAL){
                        intent = new Intent(KonfirmasiTranskasiSingle.this,KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod","manual");
                    }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.COD_JNT){
                        intent = new Intent(KonfirmasiTranskasiSingle.this,KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod","jnt");
                    }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD){
                        intent = new Intent(KonfirmasiTranskasiSingle.this,KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod","jnt");
                    }else if (radio_saldo.isChecked()){
                        intent = new Intent(KonfirmasiTranskasiSingle.this,KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod","jnt");
                    }else{
                        intent = new Intent(KonfirmasiTranskasiSingle.this, KonfirmasiBerhasil.class);
                    }
                    intent.putExtra("nomor_pembayaran",jo_pembayaran.optString("nomor_pembayaran"));
                    intent.putExtra("dari","konfirmasi");
                    startActivity(intent);
                    finish();
                }
            }catch (JSONException e){
                Toasty.warning(KonfirmasiTranskasiSingle.this, "Pesanan gagal dibuat, silahkan ulangi kembali", Toast.LENGTH_SHORT).show();
            }
        }else if (code == 5){
            checkVoucherResult(hasil);
        }else if (code == 6){
            setCODJNTOngkir(hasil);
        }
    }

    /**
     * Handles the code 6 COD_JNT rate. The first cost of the first service of the first result
     * becomes the COD_JNT shipping price and is shown in tipe_cod. With no services, the price is
     * set to 0, which makes setPerhitunganPembayaran hold the confirm button.
     */
    private void setCODJNTOngkir(String hasil) {
        try{
            JSONObject jsonObject = new JSONObject(hasil);
            JSONObject rajaongkir = jsonObject.getJSONObject("rajaongkir");
            JSONArray results = rajaongkir.getJSONArray("results");
            JSONArray jsCost = results.getJSONObject(0).getJSONArray("costs");

            if (jsCost.length() > 0){
                JSONObject costs = jsCost.getJSONObject(0).getJSONArray("cost").getJSONObject(0);
                transkasiCheckout.setListOngkir(new ListOngkir("COD JNT", costs.optInt("value")));
                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.COD_JNT);

                tipe_cod.setText("Ekspedisi menggunakan J&T dengan ongkos kirim " + GueUtils.getAngkaHarga(costs.optString("value")) + ",-");
                tipe_cod.setVisibility(View.VISIBLE);

                setPerhitunganPembayaran();
            }else{
                transkasiCheckout.setTipeTransaksi(TranskasiCheckout.TipeTransaksi.COD_JNT);
                transkasiCheckout.setListOngkir(new ListOngkir("COD JNT", 0));

                tipe_cod.setText("Ekspedisi dengan JNT tidak ditemukan, silahkan coba dengan metode pembayaran lainnya.");
                tipe_cod.setVisibility(View.VISIBLE);
                setPerhitunganPembayaran();
            }

        }catch (JSONException e){

        }
    }

    /**
     * Handles the code 5 voucher reply. A non-empty kode_voucher moves on to the minimum-spend
     * check; an empty one shows the "no voucher" text inside the open dialog.
     */
    private void checkVoucherResult(String result_data) {
        try{
            JSONObject result = new JSONObject(result_data);
            JSONObject voucher = result.getJSONArray("voucher").getJSONObject(0);
            if (!voucher.optString("kode_voucher").equals("")){
                checkMinimalBelanja(voucher);
            }else{
                ((TextView)viewVoucher.findViewById(R.id.no_voucher)).setVisibility(View.VISIBLE);
            }
        }catch (JSONException e){

        }
    }

    /**
     * Builds a VoucherCheckout when the sub total meets minimal_belanja. "diskon" takes a percent
     * of totalBelanjaRaw with integer division: 150000 at 10 gives 15000. "potongan" is a flat
     * amount. "gratis_ongkir" takes the current delivery or courier price and, without one, shows
     * a blocking dialog that turns the promo off. The stored voucher is capped by
     * maksimal_potongan through setMaksimal_voucher, and the shown discount comes from
     * getJumlahPotongan.
     */
    private void checkMinimalBelanja(JSONObject voucher) {
        if (transkasiCheckout.getTotalHarga_produk() >= voucher.optInt("minimal_belanja")){
            VoucherCheckout voucherCheckout = null;
            try {
                switch (voucher.optString("tipe")){
                    case "diskon":
                        voucherCheckout = new VoucherCheckout(voucher.optString("id_voucher"),
                                (transkasiCheckout.totalBelanjaRaw() * voucher.optInt("jumlah_potongan") / 100),
                                VoucherCheckout.TIPE_VOUCHER.DISKON, voucher.optInt("jumlah_potongan"));

                        break;
                    case "potongan":
                        voucherCheckout = new VoucherCheckout(voucher.optString("id_voucher"),
                                voucher.optInt("jumlah_potongan"), VoucherCheckout.TIPE_VOUCHER.POTONGAN);

                        break;
                    case "gratis_ongkir":
                        if (radio_delivery.isChecked() && transkasiCheckout.getDeliveryClass() != null && transkasiCheckout.getDeliveryClass().getNama_lokasi() != null){
                            voucherCheckout = new VoucherCheckout(voucher.optString("id_voucher"),
                                    transkasiCheckout.getDeliveryClass().getTotal_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                        }else if (radio_delivery.isChecked()){
                            new AlertDialog.Builder(KonfirmasiTranskasiSingle.this)
                                    .setMessage("Silahkan tentukan lokasi pengiriman terlebih dulu untuk bisa menggunakan voucher ini.")
                                    .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            cancel_promo = true;
                                            switch_promo.setChecked(false);
                                            txt_voucher.setVisibility(View.GONE);
                                        }
                                    }).setCancelable(false)
                                    .show();
                        }else {
                            // Free shipping needs a chosen shipping entry; without one, the dialog
                            // asks the user to pick shipping and turns the promo off.
                            if (transkasiCheckout.getListOngkir() != null) {
                                voucherCheckout = new VoucherCheckout(voucher.optString("id_voucher"),
                                        transkasiCheckout.getListOngkir().getHarga_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                            } else {
                                new AlertDialog.Builder(KonfirmasiTranskasiSingle.this)
                                        .setMessage("Ongkos kirim gagal ditemukan, silahkan pilih ongkos kirim terlebih dulu")
                                        .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                cancel_promo = true;
                                                switch_promo.setChecked(false);
                                                txt_voucher.setVisibility(View.GONE);
                                            }
                                        }).setCancelable(false)
                                        .show();
                            }
                        }
                        break;
                }
            }catch (Exception e){
                // Any failure turns the promo off without running its off-handling, drops the
                // voucher, closes the dialog and reports the error.
                cancel_promo = true;
                switch_promo.setChecked(false);
                txt_voucher.setVisibility(View.GONE);
                dialogVoucher.dismiss();
                transkasiCheckout.setVoucherCheckout(null);
                Toasty.warning(KonfirmasiTranskasiSingle.this,"Maaf, Voucher tidak dapat digunakan.", Toast.LENGTH_SHORT).show();
                sendError(Log.getStackTraceString(e), "hasil voucher");
            }

            // A type other than the three handled ones leaves voucherCheckout null, so nothing is
            // applied and the dialog stays open.
            if (voucherCheckout != null){
                voucherCheckout.setMaksimal_voucher(voucher.optInt("maksimal_potongan"));

                txt_voucher.setVisibility(View.VISIBLE);
                transkasiCheckout.setVoucherCheckout(voucherCheckout);
                txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " +
                        GueUtils.getAngkaHarga(String.valueOf(transkasiCheckout.getJumlahPotongan())));

                if (dialogVoucher != null){
                    dialogVoucher.dismiss();
                }

                setPerhitunganPembayaran();
            }

        }else{
            // Below the minimum spend the user is told the required amount, and the switch is
            // turned off without running its off-handling.
            Toasty.warning(KonfirmasiTranskasiSingle.this, "Minimal belanja harus senilai " +
                    GueUtils.getAngkaHarga(voucher.optString("minimal_belanja")) + " untuk menggunakan voucher ini",
                    Toast.LENGTH_SHORT,true).show();
            cancel_promo = true;
            switch_promo.setChecked(false);

            if (dialogVoucher != null){
                dialogVoucher.dismiss();
            }
        }
    }

    /**
     * Recomputes an applied voucher whose amount is above zero, because its base may have changed.
     * Free shipping follows the current courier or delivery price, and percent discounts are
     * recalculated from totalBelanjaRaw. Each rebuild keeps the id and the cap; flat "potongan"
     * vouchers are left as they are.
     */
    private void recheckVoucher() {
        if (transkasiCheckout.getVoucherCheckout() != null && transkasiCheckout.getVoucherCheckout().getJumlah_potongan() > 0){
            if (transkasiCheckout.getVoucherCheckout().getTipe_voucher() == VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM){
                if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.EKSPEDISI){
                    VoucherCheckout voucherCheckout = new VoucherCheckout(transkasiCheckout.getVoucherCheckout().getId_voucher(),
                            transkasiCheckout.getListOngkir().getHarga_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                    voucherCheckout.setMaksimal_voucher(transkasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                    transkasiCheckout.setVoucherCheckout(voucherCheckout);

                    txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " +
                            GueUtils.getAngkaHarga(String.valueOf(transkasiCheckout.getVoucherCheckout().getJumlah_potongan())));
                }else if (transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY_COD
                        || transkasiCheckout.getTipeTransaksi() == TranskasiCheckout.TipeTransaksi.DELIVERY){
                    if (transkasiCheckout.getDeliveryClass().getNama_lokasi() != null){
                        VoucherCheckout voucherCheckout = new VoucherCheckout(transkasiCheckout.getVoucherCheckout().getId_voucher(),
                                transkasiCheckout.getDeliveryClass().getTotal_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                        voucherCheckout.setMaksimal_voucher(transkasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                        transkasiCheckout.setVoucherCheckout(voucherCheckout);

                        txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " +
                                GueUtils.getAngkaHarga(String.valueOf(transkasiCheckout.getVoucherCheckout().getJumlah_potongan())));
                    }else{
                        // Delivery without a chosen location turns the switch off in a way that
                        // runs its off-handling, which drops the voucher and recalculates again.
                        switch_promo.setChecked(false);
                    }
                }
            }else if (transkasiCheckout.getVoucherCheckout().getTipe_voucher() == VoucherCheckout.TIPE_VOUCHER.DISKON){
                int potongan = transkasiCheckout.totalBelanjaRaw() * transkasiCheckout.getVoucherCheckout().getJumlah_persen() / 100;
                VoucherCheckout voucherCheckout = new VoucherCheckout(transkasiCheckout.getVoucherCheckout().getId_voucher(),
                        potongan, VoucherCheckout.TIPE_VOUCHER.DISKON,transkasiCheckout.getVoucherCheckout().getJumlah_persen());
                voucherCheckout.setMaksimal_voucher(transkasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                transkasiCheckout.setVoucherCheckout(voucherCheckout);

                txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " +
                        GueUtils.getAngkaHarga(String.valueOf(transkasiCheckout.getVoucherCheckout().getJumlah_potongan())));

            }
        }
    }

    /**
     * Returns true only when the dropship switch is on and both the sender name and phone are
     * filled. The first empty field gets an error and focus.
     */
    private Boolean checkDataDropship(){
        if (switch_dropship.isChecked()){
            if (TextUtils.isEmpty(nama_pengirim.getText().toString())){
                nama_pengirim.setError("Masukkan nama pengirim");
                nama_pengirim.requestFocus();
                return false;
            }else if (TextUtils.isEmpty(no_hp_dropship.getText().toString())){
                no_hp_dropship.setError("Masukkan nomor telepon pengirim");
                no_hp_dropship.requestFocus();
                return false;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * Packs the sender name and phone into a JSON string. If that fails, the error is reported and
     * an empty string is returned.
     */
    private String getDataDropshop(){
        JSONObject data = new JSONObject();
        try {
            data.put("nama_pengirim",nama_pengirim.getText().toString());
            data.put("nomor_pengirim",no_hp_dropship.getText().toString());
            return data.toString();
        } catch (JSONException e) {
            sendError(Log.getStackTraceString(e), "switch dropshop switch");
        }

        return "";
    }

    /**
     * Sends the stack trace with this class name and a place label as request code 999. A null
     * error sends nothing.
     */
    private void sendError(String error, String place){
        if (error != null)
            new OkhttpRequester(KonfirmasiTranskasiSingle.this, GueUtils.reportError(KonfirmasiTranskasiSingle.this,error,
                    "KonfirmasiTransaksiSingle.java",place),999,KonfirmasiTranskasiSingle.this);
    }

    /**
     * The action bar up arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTimeOut() {

    }
}
