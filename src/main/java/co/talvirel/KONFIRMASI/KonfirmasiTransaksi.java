/*
 * Runs the checkout screen. It loads the cart lines, saved address, balance and bank accounts from
 * the server, then groups the cart lines into baskets by shipping origin and shows them through
 * Recycler_Transkasi_1. The user picks local delivery or courier shipping, a payment method, an
 * optional voucher and optional dropship sender details, and then the order is posted. Every
 * request passes this activity as listener and is answered in onTaskCompleted by its type number:
 * 1 loads the data, 2 follows a cart deletion, 3 is a COD courier quote, 4 is a voucher lookup and
 * 5 is the saved order. The shared state is multiTranskasiCheckout (balance, delivery data,
 * voucher), the adapter's baskets and the checked radio buttons. setPerhitunganPembayaran re-reads
 * all three after each change to decide whether the confirm button may show.
 */
package co.talvirel.KONFIRMASI;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.AKUN.TambahAlamat;
import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DeliveryMapActivity;
import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.OBJEK.ListOngkir;
import co.talvirel.KONFIRMASI.OBJEK.VarianCheckout;
import co.talvirel.KONFIRMASI.OBJEK.VoucherCheckout;
import co.talvirel.KONFIRMASI.OBJEK_MULTI.MultiKeranjangCheckout;
import co.talvirel.KONFIRMASI.OBJEK_MULTI.MultiProdukCheckout;
import co.talvirel.KONFIRMASI.OBJEK_MULTI.MultiTranskasiCheckout;
import co.talvirel.KONFIRMASI.OBJEK_MULTI.Recycler_Transkasi_1;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every OkhttpRequester call it makes, so all server replies come back to
 * onTaskCompleted on this activity.
 */
public class KonfirmasiTransaksi extends AppCompatActivity implements AsyncTaskCompleteListener {
    // INISIASI
    private TextView total_transaksi;
    private Button konfirmasi_belanja;
    private CardView card_alamat;
    private TextView no_alamat;
    private LinearLayout linier_list_alamat;
    private TextView alamat_lengkap;

    private CardView card_ongkir;
    private Dialog dialogVoucher;
    private TextView total_ongkir_delivery;
    private TextView nama_delivery;
    private Button button_pilih_delivery;

    private TextView saldo_tidak_cukup;
    private RadioButton radio_saldo;
    private RadioButton radio_transfer;
    private LinearLayout linier_saldo;
    private RadioButton radio_cod;
    private Switch switch_konfirmasi;
    private TextView alamat_kota;
    private TextView kontak_detail;
    private Switch switch_dropship;
    private EditText nama_pengirim;
    private EditText no_hp_dropship;
    private Button tambah_alamat;
    private RadioGroup grup_delivery;
    private Button pilih_alamat_single;
    private LinearLayout linier_transfer;
    private RadioButton radio_delivery;
    private Button info_otomatis;
    private LinearLayout linier_ekspedisi;
    private LinearLayout linier_selsai_delivery;
    private RadioButton radio_ekspedisi;
    private TextView jumlah_saldo;
    private RadioGroup grup_pembayaran;
    private TextView total_berat;
    private Spinner spinner_rekening;
    private LinearLayout linier_kode_unik;
    private LinearLayout linier_dropship;
    private Switch switch_promo;
    private TextView txt_voucher;
    private TextView tipe_cod;
    private RecyclerView rv_list_transaksi;
    private LinearLayout linier_delivery_card;

    /**
     * Stays null unless the server returns at least one bank account. checkAllReq relies on that
     * null to refuse transfer payment, and the spinner positions index this list in the same
     * order.
     */
    private ArrayList<ListRekening> listRekenings;

    /**
     * Built in addData only after an address exists. The public methods below reach into it
     * without null checks, so they must not run before a successful load.
     */
    Recycler_Transkasi_1 adapter;
    private View viewVoucher;
    /**
     * True when the cart forms exactly one basket. Only then do setPerhitunganPembayaran and
     * setPengaturanAplikasi apply the local-delivery and COD rules, which all work on basket 0.
     */
    Boolean single = false;
    /**
     * These three flags say whether balance, transfer and COD payment are allowed by the advanced
     * settings. They start true and are only lowered in setPengaturanAplikasi;
     * setPerhitunganPembayaran hides the confirm button when a disallowed method is checked.
     */
    private Boolean X_saldo = true;
    private Boolean X_transfer = true;
    private Boolean X_cod = true;
    /**
     * One-shot guard for switch_promo. It is set to true right before the code itself unchecks the
     * switch, so the switch listener skips that single change (and resets the flag) instead of
     * treating it as the user removing a voucher.
     */
    private Boolean cancel_promo = false;

    /**
     * Recreated on every addData. A reload after adding or choosing an address therefore starts
     * again with no voucher and no delivery data.
     */
    private MultiTranskasiCheckout multiTranskasiCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_transaksi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the store is marked closed, the screen is asked to finish and a centred notice is
        // shown. finish only schedules the close, so the view setup and the load request below
        // still run.
        if (GueUtils.getLibur(this)) {
            finish();
            Toast toast = Toast.makeText(this, "Maaf, toko "+getString(R.string.toko_name)+" saat ini sedang tutup.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // INITIAL VIEW
        initializeView();

        // START PROCESS
        GueUtils.showSimpleProgressDialog(this);
        getData();
    }

    //TODO ################### [START] INISIALIASI ###################
    private void initializeView(){
        total_transaksi = findViewById(R.id.total_transaksi);
        konfirmasi_belanja = findViewById(R.id.konfirmasi_belanja);
        card_alamat = findViewById(R.id.card_alamat);
        no_alamat = findViewById(R.id.no_alamat);
        linier_list_alamat = findViewById(R.id.linier_list_alamat);
        alamat_lengkap = findViewById(R.id.alamat_lengkap);
        card_ongkir = findViewById(R.id.card_ongkir);
        saldo_tidak_cukup = findViewById(R.id.saldo_tidak_cukup);
        radio_saldo = findViewById(R.id.radio_saldo);
        radio_transfer = findViewById(R.id.radio_transfer);
        linier_saldo = findViewById(R.id.linier_saldo);
        radio_cod = findViewById(R.id.radio_cod);
        switch_konfirmasi = findViewById(R.id.switch_konfirmasi);
        alamat_kota = findViewById(R.id.alamat_kota);
        kontak_detail = findViewById(R.id.kontak_detail);
        switch_dropship = findViewById(R.id.switch_dropship);
        nama_pengirim = findViewById(R.id.nama_pengirim);
        no_hp_dropship = findViewById(R.id.no_hp_dropship);
        tambah_alamat = findViewById(R.id.tambah_alamat);
        grup_delivery = findViewById(R.id.grup_delivery);
        pilih_alamat_single = findViewById(R.id.pilih_alamat_single);
        linier_transfer = findViewById(R.id.linier_transfer);
        radio_delivery = findViewById(R.id.radio_delivery);
        info_otomatis = findViewById(R.id.info_otomatis);
        linier_ekspedisi = findViewById(R.id.linier_ekspedisi);
        radio_ekspedisi = findViewById(R.id.radio_ekspedisi);
        jumlah_saldo = findViewById(R.id.jumlah_saldo);
        grup_pembayaran = findViewById(R.id.grup_pembayaran);
        total_berat = findViewById(R.id.total_berat);
        spinner_rekening = findViewById(R.id.spinner_varian);
        linier_kode_unik = findViewById(R.id.linier_kode_unik);
        linier_dropship = findViewById(R.id.linier_dropship);
        switch_promo = findViewById(R.id.switch_promo);
        txt_voucher = findViewById(R.id.txt_voucher);
        tipe_cod = findViewById(R.id.tipe_cod);
        rv_list_transaksi = findViewById(R.id.rv_list_transaksi);
        linier_delivery_card = findViewById(R.id.linier_delivery_card);
        total_ongkir_delivery = findViewById(R.id.total_ongkir_delivery);
        button_pilih_delivery = findViewById(R.id.button_pilih_delivery);
        nama_delivery = findViewById(R.id.nama_delivery);
        linier_selsai_delivery = findViewById(R.id.linier_selsai_delivery);
    }
    //TODO ################### [START] HELPCLIENT ###################
    private void getData(){
        HashMap<String, String> param = new HashMap<>();
        // Requests the checkout detail for this user. The reply is tagged 1 and goes to addData.
        // This same request is sent again after an address result (request 400) and after a
        // successful cart deletion (type 2).
        param.put("url", getString(R.string.helpclient)+"transaksi/detail_konfirmasi.php");
        param.put("id_user", GueUtils.id_user(this));
        param.put("r", getString(R.string.width_sign_title));
        // The balance is asked for only when the balance feature is on for this user. Otherwise
        // the reply's saldo section depends on the server alone.
        if (GueUtils.getStatusSaldo(this)) {
            param.put("saldo", "true");
        }
        param.put("showszero", "a");
        new OkhttpRequester(this, param, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int urlType) {
        // Routes each reply by the type number given when the request was created. Types not
        // listed here, such as 8 from onResume, get no handling.
        if (urlType == 1) {
            addData(response);
        } else if (urlType == 2) {
            // A cart deletion reloads the whole screen, but only when cek_status accepts the
            // reply. On failure the old baskets stay as they were.
            if(GueUtils.cek_status(this, response)){
                getData();
            }
        } else if (urlType == 3) {
            setCODJNTOngkir(response);
        } else if (urlType == 4) {
            checkVoucherResult(response);
        } else if (urlType == 5) {
            try {
                // The order reply must hold a data array with a status object at index 0 and the
                // payment object at index 1. A missing entry throws JSONException and ends in the
                // retry warning.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                JSONObject obj_status = jsonArray.getJSONObject(0);
                JSONObject obj = jsonArray.getJSONObject(1);

                // Only the literal status "ok" opens the success screen. Any other status leaves
                // the user on this screen with no message.
                if (obj_status.optString("status").equals("ok")) {
                    Intent intent = null;
                    // The tipe_cod extra is chosen only from basket 0's type. COD_MANUAL sends
                    // "manual"; COD_JNT, DELIVERY_COD or a checked balance payment send "jnt";
                    // anything else sends no extra. With several baskets, only the first one
                    // decides.
                    if (adapter.getMultiKeranjang().get(0).getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.COD_MANUAL) {
                        intent = new Intent(this, KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod", "manual");
                    } else if (adapter.getMultiKeranjang().get(0).getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.COD_JNT) {
                        intent = new Intent(this, KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod", "jnt");
                    } else if (adapter.getMultiKeranjang().get(0).getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD) {
                        intent = new Intent(this, KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod", "jnt");
                    } else if (radio_saldo.isChecked()) {
                        intent = new Intent(this, KonfirmasiBerhasil.class);
                        intent.putExtra("tipe_cod", "jnt");
                    } else {
                        intent = new Intent(this, KonfirmasiBerhasil.class);
                    }

                    // finish runs after the success screen is started, so pressing back from it
                    // does not return to an already-placed checkout.
                    intent.putExtra("nomor_pembayaran", obj.optString("nomor_pembayaran"));
                    intent.putExtra("dari", "konfirmasi");
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                Toasty.warning(this, "Pesanan gagal dibuat, silahkan ulangi kembali", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //TODO ################### [START] SETUP DATA ###################
    private void addData(String response) {
        try {
            // Fresh containers are made on each call, so a reload replaces the baskets rather than
            // adding to them.
            multiTranskasiCheckout = new MultiTranskasiCheckout();
            ArrayList<MultiKeranjangCheckout> multiKeranjangCheckoutArrayList = new ArrayList<>();
            ArrayList<MultiProdukCheckout> multiProdukCheckoutArrayList = new ArrayList<>();

            // ADAPTER START
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.getJSONArray("data");
            array.getJSONObject(0);

            // Each entry of data is one cart line. optString gives "" and optInt gives 0 when a
            // field is missing, so absent weight, price or quantity become 0 instead of failing.
            for (int i=0; i<array.length(); i++) {
                JSONObject array_obj = array.getJSONObject(i);

                MultiProdukCheckout multiProdukCheckout = new MultiProdukCheckout(
                        array_obj.optString("id_cart"),
                        array_obj.optString("id_barang"),
                        array_obj.optString("id_origin"),
                        array_obj.optString("nama_barang"),
                        array_obj.optString("url_gambar_barang"),
                        array_obj.optString("harga_grosir"),
                        array_obj.optString("setting_barang"),
                        array_obj.optString("catatan_cart"),
                        array_obj.optInt("berat"),
                        array_obj.optInt("harga_barang"),
                        array_obj.optInt("jumlah_barang")
                );

                // A line with a varian object that is not marked "none" takes the variant's name
                // and price. For example, product "Kaos" with variant "Merah" becomes "Kaos
                // (Merah)" and its price becomes harga_varian. Its note is rebuilt to list the
                // variant and any options.
                if (array_obj.has("varian")) {
                    JSONObject varian = array_obj.getJSONObject("varian");
                    if (!varian.optString("status").equals("none")) {
                        VarianCheckout varianCheckout = new VarianCheckout(
                                varian.optString("id_varian"),
                                varian.optString("judul_varian"),
                                varian.optInt("harga_varian"),
                                varian.optInt("stok_varian"),
                                GueUtils.cekVarianUtama(varian.optString("tipe_varian"))
                        );

                        multiProdukCheckout.setVarianCheckout(varianCheckout);

                        if (multiProdukCheckout.getVarianCheckout() != null) {
                            multiProdukCheckout.setNama_produk(multiProdukCheckout.getNama_produk()+" ("+varianCheckout.getNama_varian()+")");
                            multiProdukCheckout.setHarga_produk(varianCheckout.getHarga_varian());

                            String catatan_varian = setDataCatatanVarian(
                                    array_obj.optString("catatan_cart"),
                                    varianCheckout.getNama_varian(),
                                    array_obj.optString("data_opsi"));

                            multiProdukCheckout.setCatatan_cart(catatan_varian);
                        }
                    }
                } else if (!array_obj.optString("data_opsi").equals("null") && !array_obj.optString("data_opsi").equals("")) {
                    String catatan_varian = setDataCatatanVarian(
                            array_obj.optString("catatan_cart"),
                            null,
                            array_obj.optString("data_opsi"));

                    multiProdukCheckout.setCatatan_cart(catatan_varian);
                }

                // CEK STOK
                if (multiProdukCheckout.getVarianCheckout() == null) {
                    if (array_obj.optInt("stok_barang") <= 0) {
                        Toasty.warning(this, "Salah satu produk anda pilih tidak memiliki stok.", Toast.LENGTH_LONG).show();
                        GueUtils.removeSimpleProgressDialog();
                        finish();
                        return;
                    }
                }

                multiProdukCheckoutArrayList.add(multiProdukCheckout);
            }

            /**
             *  SORTING PRODUK BESERTA ORIGIN/ID KERANJANG
             *
             *  agar pada produk yang memiliki asal pengiriman yang sama
             *  terkumpulkan jadi satu
             */
            Collections.sort(multiProdukCheckoutArrayList);
            // "0" marks that no basket exists yet. Example: sorted origins [A, A, B] give the
            // first line a new basket (last_origin=A), put the second into that same basket, and
            // give the B line a second basket, so there are two baskets.
            String last_origin = "0";
            for (int i=0; i<multiProdukCheckoutArrayList.size(); i++) {
                if (last_origin.equals("0")) {
                    ArrayList<MultiProdukCheckout> multiProdukCheckouts = new ArrayList<>();
                    multiProdukCheckouts.add(multiProdukCheckoutArrayList.get(i));
                    multiKeranjangCheckoutArrayList.add(new MultiKeranjangCheckout(multiProdukCheckouts));
                    last_origin = multiProdukCheckoutArrayList.get(i).getId_origin();
                } else {
                    if (last_origin.equals(multiProdukCheckoutArrayList.get(i).getId_origin())) {
                        multiKeranjangCheckoutArrayList.get(multiKeranjangCheckoutArrayList.size() - 1).getMultiProdukCheckouts().add(multiProdukCheckoutArrayList.get(i));
                    } else {
                        ArrayList<MultiProdukCheckout> multiProdukCheckouts = new ArrayList<>();
                        multiProdukCheckouts.add(multiProdukCheckoutArrayList.get(i));
                        multiKeranjangCheckoutArrayList.add(new MultiKeranjangCheckout(multiProdukCheckouts));
                        last_origin = multiProdukCheckoutArrayList.get(i).getId_origin();
                    }
                }
            }

            // LIST REKENING
            JSONArray rekening = obj.getJSONArray("rekening");
            // A first rekening entry whose status is "none" means there are no bank accounts. Then
            // listRekenings stays null and the spinner gets no adapter. Otherwise the spinner
            // lists the accounts in the reply's order.
            if (!rekening.getJSONObject(0).optString("status").equals("none")) {
                listRekenings = new ArrayList<>();

                for (int i=0; i<rekening.length(); i++) {
                    JSONObject obj_rekening = rekening.getJSONObject(i);
                    listRekenings.add(new ListRekening(obj_rekening.optString("nama_bank"), obj_rekening.optString("logo")));
                }

                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, listRekenings);
                spinner_rekening.setAdapter(spinnerAdapter);
            }

            // Both address buttons use request code 400. A RESULT_OK from either one reloads all
            // checkout data through getData.
            tambah_alamat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KonfirmasiTransaksi.this, TambahAlamat.class);
                    intent.putExtra("dari", "multi");
                    startActivityForResult(intent, 400);
                }
            });

            pilih_alamat_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KonfirmasiTransaksi.this, AlamatSaya.class);
                    intent.putExtra("dari", "konfirmasi");
                    startActivityForResult(intent, 400);
                }
            });

            // ALAMAT USER
            JSONArray alamat_user = obj.getJSONArray("alamat_user");
            // setAlamatUser returns true only when an address could be shown. Without one, the
            // balance, the adapter and the balance radio are not set up, and the add-address
            // screen is opened instead.
            if (setAlamatUser(alamat_user)){

                // SALDO
                JSONArray saldo = obj.getJSONArray("saldo");
                JSONObject saldo_obj = saldo.getJSONObject(0);
                // A balance status of "belum" shows the not-enough notice and stores a balance of
                // 0. A positive jumlah_saldo is stored. A zero or negative value leaves the stored
                // balance unchanged.
                if (saldo_obj.optString("status").equals("belum")) {
                    // TENTUKAN SALDO
                    saldo_tidak_cukup.setVisibility(View.VISIBLE);
                    multiTranskasiCheckout.setJumlahSaldo(0);
                } else if (saldo_obj.optInt("jumlah_saldo") > 0) {
                    multiTranskasiCheckout.setJumlahSaldo(saldo_obj.optInt("jumlah_saldo"));
                }

                // Exactly one basket switches the screen into single mode, which the adapter also
                // receives.
                if (multiKeranjangCheckoutArrayList.size() == 1) {
                    single = true;
                }

                adapter = new Recycler_Transkasi_1(this, multiKeranjangCheckoutArrayList, single);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                rv_list_transaksi.setLayoutManager(layoutManager);
                // The view cache is sized to the basket count so that every basket's row view
                // stays bound. Later code here writes ongkir and totals into those rows through
                // getHolder.
                rv_list_transaksi.setItemViewCacheSize(multiKeranjangCheckoutArrayList.size());
                rv_list_transaksi.setHasFixedSize(true);
                rv_list_transaksi.setAdapter(adapter);

                // The balance payment option is revealed only when the balance feature is on,
                // matching the extra saldo parameter sent in getData.
                if (GueUtils.getStatusSaldo(this)) {
                    radio_saldo.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Any missing required array (data, rekening, alamat_user, saldo) ends here with a
            // retry toast, and the screen is left partly filled.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a cart note from the old note, an optional variant name and the option lists in
     * data_opsi. Example: note "", variant "Merah" and {"opsi":["A","B"],"opsi_warna":["Biru"]}
     * give "\nVarian : Merah\nOpsi : A, B.Opsi Warna : Biru.\n". Only the colour list adds a line
     * break after itself.
     */
    private String setDataCatatanVarian(String last_catatan, @Nullable String nama_varian, String data_opsi) {
        StringBuilder stringBuilder = new StringBuilder();

        // An empty or "null" note becomes a single line break, so the built text always begins
        // either with the old note plus a newline or with a bare newline.
        if (!last_catatan.equals("") && !last_catatan.equals("null")) {
            stringBuilder.append(last_catatan).append("\n");
        } else {
            stringBuilder.append("\n");
        }

        if (nama_varian != null) {
            stringBuilder.append("Varian : ").append(nama_varian).append("\n");
        }

        // Any parse error in data_opsi is swallowed. The text already built is returned as it is,
        // so a broken option string only drops the options.
        try {
            JSONObject obj = null;
            if (!data_opsi.equals("") && !data_opsi.equals("null")) {
                obj = new JSONObject(data_opsi);
                JSONArray array;

                if (obj.has("opsi")) {
                    array = obj.getJSONArray("opsi");

                    if (array.length() > 0) {
                        stringBuilder.append("Opsi : ");

                        for (int o=0; o<array.length(); o++) {
                            stringBuilder.append(array.optString(o));

                            // Items are joined with ", " and the last one ends with "."; e.g.
                            // three items X, Y, Z give "X, Y, Z.".
                            if (o == (array.length() - 1)) {
                                stringBuilder.append(".");
                            } else {
                                stringBuilder.append(", ");
                            }
                        }
                    }
                }

                if (obj.has("opsi_warna")) {
                    array = obj.getJSONArray("opsi_warna");

                    if (array.length() > 0) {
                        stringBuilder.append("Opsi Warna : ");

                        for (int o=0; o<array.length(); o++) {
                            stringBuilder.append(array.optString(o));

                            if (o == (array.length() - 1)) {
                                stringBuilder.append(".");
                            } else {
                                stringBuilder.append(", ");
                            }
                        }

                        stringBuilder.append("\n");
                    }
                }

                if (obj.has("opsi_ukuran")) {
                    array = obj.getJSONArray("opsi_ukuran");

                    if (array.length() > 0) {
                        stringBuilder.append("Opsi Ukuran : ");

                        for (int o=0; o<array.length(); o++) {
                            stringBuilder.append(array.optString(o));

                            if (o == (array.length() - 1)) {
                                stringBuilder.append(".");
                            } else {
                                stringBuilder.append(", ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}

        return stringBuilder.toString();
    }

    //TODO ################### [ADAPTER] ###################
    public void showCardAlamat() {
        // Shows or hides the address card. The delivery/courier switch below uses these methods,
        // because local delivery takes its location from the map instead of the saved address.
        card_alamat.setVisibility(View.VISIBLE);
    }

    public void hideCardAlamat() {
        card_alamat.setVisibility(View.GONE);
    }

    /**
     * Installs the delivery/courier toggle for the basket at position, then checks the delivery
     * radio so the listener runs once and starts the basket in DELIVERY_COD mode. The listener
     * must be set before setChecked, or that first run would not happen. manual=true locks the
     * user to delivery.
     */
    public void ekspedisiDanDelivery(final int position, Boolean manual) {
        grup_delivery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_delivery:
                        linier_delivery_card.setVisibility(View.VISIBLE);
                        // Choosing local delivery hides this basket's courier card, sets its type
                        // to DELIVERY_COD, hides the address card, and reveals and checks COD,
                        // which fires the payment listener if one is set.
                        adapter.getMultiKeranjang().get(position).getHolder().linier_ekspedisi_card.setVisibility(View.GONE);
                        adapter.getMultiKeranjang().get(position).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD);
                        hideCardAlamat();
                        radio_cod.setVisibility(View.VISIBLE);
                        radio_cod.setChecked(true);
                        break;
                    case R.id.radio_ekspedisi:
                        linier_delivery_card.setVisibility(View.GONE);
                        // Choosing courier shipping resets basket 0's courier spinner and its cost
                        // to 0, so no earlier price stays on screen. It shows the address card,
                        // hides COD and moves the payment to transfer.
                        adapter.getMultiKeranjang().get(position).getHolder().linier_ekspedisi_card.setVisibility(View.VISIBLE);
                        adapter.getMultiKeranjang().get(position).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI);
                        adapter.getMultiKeranjang().get(0).getHolder().spinner_ekspedisi.setSelection(0, true);
                        adapter.setOngkosKirim(0, 0); // RESET HARGA ONGKIR AGAR SINKRON
                        showCardAlamat();
                        radio_cod.setVisibility(View.GONE);
                        radio_transfer.setChecked(true);
                        break;
                }
            }
        });

        radio_delivery.setChecked(true);

        if (manual) {
            radio_ekspedisi.setEnabled(false);
        }
    }

    public void showCardOngkir() {
        card_ongkir.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the delivery settings in the shared checkout state. The button then opens the map
     * with the store location, per-km price and distance and price limits. The map's answer
     * returns under request 401.
     */
    public void setDeliveryButton(final DeliveryClass deliveryClass) {
        multiTranskasiCheckout.setDeliveryClass(deliveryClass);
        button_pilih_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing while no delivery settings are stored.
                if (multiTranskasiCheckout.getDeliveryClass() != null) {
                    Intent delivery_intent = new Intent(KonfirmasiTransaksi.this, DeliveryMapActivity.class);
                    delivery_intent.putExtra("lat_client", multiTranskasiCheckout.getDeliveryClass().getLat_client());
                    delivery_intent.putExtra("lng_client", multiTranskasiCheckout.getDeliveryClass().getLng_client());
                    delivery_intent.putExtra("harga_km", multiTranskasiCheckout.getDeliveryClass().getHarga_km());
                    delivery_intent.putExtra("max_km", multiTranskasiCheckout.getDeliveryClass().getJarak_maksimal());
                    delivery_intent.putExtra("min_km", multiTranskasiCheckout.getDeliveryClass().getMin_jarak());
                    delivery_intent.putExtra("min_harga", multiTranskasiCheckout.getDeliveryClass().getMin_harga());
                    startActivityForResult(delivery_intent, 401);
                }
            }
        });
    }

    public void hideKonfirmasiButton() {
        konfirmasi_belanja.setVisibility(View.INVISIBLE);
    }

    public void showKonfirmasiButton() {
        konfirmasi_belanja.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes whether the order can be confirmed and rewrites the total. Each check only sets
     * batal_konfirmasi, so every check still updates its part of the screen before the button is
     * finally shown or hidden. Example: balance 50,000 with a 75,000 total shows the not-enough
     * notice and hides the button.
     */
    public void setPerhitunganPembayaran() {
        Boolean batal_konfirmasi = false;

        if (radio_saldo.isChecked()) {
            if (adapter.getTotalBelanja() > multiTranskasiCheckout.getJumlahSaldo()) {
                saldo_tidak_cukup.setVisibility(View.VISIBLE);
                batal_konfirmasi = true;
            } else {
                saldo_tidak_cukup.setVisibility(View.GONE);
            }
            // When the configured balance name is "Saldo", the labels use the app name. Otherwise
            // they use the configured name, e.g. "Saldo Poin anda sebesar ...".
            if (GueUtils.getNamaSaldo(this).equals("Saldo")) {
                jumlah_saldo.setText("Saldo anda sebesar "+multiTranskasiCheckout.getJumlahSaldoString());
                radio_saldo.setText("Saldo " + getString(R.string.app_name));
            } else {
                jumlah_saldo.setText("Saldo "+GueUtils.getNamaSaldo(this)+" anda sebesar "+multiTranskasiCheckout.getJumlahSaldoString());
                radio_saldo.setText("Saldo "+GueUtils.getNamaSaldo(this));
            }
        }

        if (!adapter.checkAllReq()) {
            batal_konfirmasi = true;
        }

        if (single) {
            MultiKeranjangCheckout multiKeranjangCheckout = adapter.getMultiKeranjang().get(0);

            // In single mode, local delivery without a chosen map location blocks the order and
            // asks for a location first. This reads getDeliveryClass, so setDeliveryButton must
            // have stored one.
            if (radio_delivery.isChecked() && multiTranskasiCheckout.getDeliveryClass().getNama_lokasi() == null) {
                Toasty.info(this, "Silahkan pilih lokasi delivery dulu").show();
                batal_konfirmasi = true;
            } else {
                // Both delivery types copy the map's delivery total into the basket's cost. The
                // label "DELIVERY COD" or "DELIVERY" follows the basket type, and the row's ongkir
                // and basket total are then rewritten.
                if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD && radio_delivery.isChecked()) {
                    multiKeranjangCheckout.setListOngkir(new ListOngkir("DELIVERY COD", multiTranskasiCheckout.getDeliveryClass().getTotal_ongkir()));
                    setKeranjangTextDelivery(multiKeranjangCheckout.getHolder().ongkir_keranjang, multiKeranjangCheckout.getHolder().total_keranjang, multiKeranjangCheckout.getOngkirString(), String.valueOf(adapter.getTotalKeranjang(0)));
                } else if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY && radio_delivery.isChecked()) {
                    multiKeranjangCheckout.setListOngkir(new ListOngkir("DELIVERY", multiTranskasiCheckout.getDeliveryClass().getTotal_ongkir()));
                    setKeranjangTextDelivery(multiKeranjangCheckout.getHolder().ongkir_keranjang, multiKeranjangCheckout.getHolder().total_keranjang, multiKeranjangCheckout.getOngkirString(), String.valueOf(adapter.getTotalKeranjang(0)));
                } else if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.COD_JNT) {
                    card_ongkir.setVisibility(View.GONE);
                    // A COD courier cost of 0 is what setCODJNTOngkir stores when no rate was
                    // found, so 0 here blocks the order.
                    if (multiKeranjangCheckout.getListOngkir().getHarga_ongkir() == 0) {
                        batal_konfirmasi = true;
                    }
                } else if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.COD_MANUAL) {
                    card_ongkir.setVisibility(View.GONE);
                }
            }
        }

        // Only the first disallowed method that is also checked gives a warning, because of the
        // else-if chain. Since one radio group holds all three, at most one can match anyway.
        if (!X_transfer && radio_transfer.isChecked()) {
            batal_konfirmasi = true;
            Toasty.warning(this, "Pembayaran dengan transfer tidak tersedia", Toast.LENGTH_SHORT).show();
        } else if (!X_saldo && radio_saldo.isChecked()) {
            batal_konfirmasi = true;
            Toasty.warning(this, "Pembayaran dengan saldo tidak tersedia", Toast.LENGTH_SHORT).show();
        } else if (!X_cod && radio_cod.isChecked()) {
            batal_konfirmasi = true;
            Toasty.warning(this, "Pembayaran dengan COD tidak tersedia", Toast.LENGTH_SHORT).show();
        }

        /** check voucher result **/
        recheckVoucher();

        if (batal_konfirmasi) {
            hideKonfirmasiButton();
        } else {
            showKonfirmasiButton();
        }

        // The total comes from the adapter and is formatted by getAngkaHarga. It is written
        // whether or not the order is blocked.
        total_transaksi.setText(GueUtils.getAngkaHarga(String.valueOf(adapter.getTotalBelanja())));
    }

    /**
     * Sends the given cart-deletion parameters tagged 2. onTaskCompleted reloads the checkout when
     * the reply passes cek_status.
     */
    public void hapusKeranjang(HashMap<String, String> hashMap) {
        new OkhttpRequester(this, hashMap, 2, this);
        GueUtils.showSimpleProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume. On a rooted device it reports the user to the server,
        // logs them out and closes the screen.
        if (GueUtils.isRootedDevice()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("url", getString(R.string.helpclient) + "rooted.php");
            param.put("id_user", GueUtils.id_user(this));
            new OkhttpRequester(this, param, 8, this);

            GueUtils.logout(this);
            Toasty.error(this, "Aplikasi tidak bisa berjalan pada Android root", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 400 comes from either address screen. Only RESULT_OK reloads; a cancelled result
        // keeps the current data.
        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                getData();
            }
        } else if (requestCode == 401) {
            if (resultCode == RESULT_OK) {
                MultiKeranjangCheckout multiKeranjangCheckout = adapter.getMultiKeranjang().get(0);

                // The map's answer fills the shared DeliveryClass. A missing total_harga extra
                // stores 1000 there but 0 in the basket's ListOngkir below, because each read uses
                // its own default.
                multiTranskasiCheckout.getDeliveryClass().setLat_member(data.getDoubleExtra("lat_member", 0.0));
                multiTranskasiCheckout.getDeliveryClass().setLng_member(data.getDoubleExtra("lng_member", 0.0));
                multiTranskasiCheckout.getDeliveryClass().setNama_lokasi(data.getStringExtra("nama"));
                multiTranskasiCheckout.getDeliveryClass().setNo_hp_delivery(data.getStringExtra("no_hp_delivery"));
                multiTranskasiCheckout.getDeliveryClass().setTotal_ongkir(data.getIntExtra("total_harga", 1000));

                total_ongkir_delivery.setText("Biaya Delivery : "+GueUtils.getAngkaHarga(String.valueOf(multiTranskasiCheckout.getDeliveryClass().getTotal_ongkir())));
                linier_selsai_delivery.setVisibility(View.VISIBLE);
                nama_delivery.setText(multiTranskasiCheckout.getDeliveryClass().getNama_lokasi());

                multiKeranjangCheckout.setListOngkir(new ListOngkir("DELIVERY COD", data.getIntExtra("total_harga", 0)));
                // Checking the delivery radio fires the delivery listener again if courier mode
                // was selected. The row texts are then refreshed and the whole confirm check runs
                // with the new delivery cost.
                radio_delivery.setChecked(true);
                setKeranjangTextDelivery(multiKeranjangCheckout.getHolder().ongkir_keranjang, multiKeranjangCheckout.getHolder().total_keranjang, multiKeranjangCheckout.getOngkirString(), String.valueOf(adapter.getTotalKeranjang(0)));

                setPerhitunganPembayaran();
            } else if (resultCode != RESULT_CANCELED) {
                Toasty.warning(this, "Maaf, silahkan coba kembali", Toast.LENGTH_SHORT).show();
                konfirmasi_belanja.setVisibility(View.GONE);
            }
        }
    }

    //TODO ################### [INITIALIZE PEMBAYARAN] ###################
    public void initializeSinglePembayaran() {
        grup_pembayaran.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MultiKeranjangCheckout multiKeranjangCheckout = adapter.getMultiKeranjang().get(0);

                switch (checkedId) {
                    case R.id.radio_saldo:
                        konfirmasi_belanja.setText("BAYAR");
                        linier_transfer.setVisibility(View.GONE);
                        linier_saldo.setVisibility(View.VISIBLE);
                        tipe_cod.setVisibility(View.GONE);

                        // With balance or transfer, local delivery switches the basket to paid
                        // DELIVERY. Otherwise the basket goes back to courier mode, but only if a
                        // courier quote has already loaded and courier shipping is allowed; its
                        // spinner and cost are then reset.
                        if (radio_delivery.getVisibility() == View.VISIBLE && radio_delivery.isChecked()) {
                            multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.DELIVERY);
                        } else {
                            if (multiKeranjangCheckout.getResult_ongkir() != null && multiKeranjangCheckout.getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI)) {
                                multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI);
                                multiKeranjangCheckout.getHolder().linier_ekspedisi_card.setVisibility(View.VISIBLE);
                                multiKeranjangCheckout.getHolder().spinner_ekspedisi.setSelection(0, true);
                                adapter.setOngkosKirim(0, 0); // Reset post position
                            }
                        }
                        break;
                    case R.id.radio_transfer:
                        konfirmasi_belanja.setText("BAYAR");
                        linier_transfer.setVisibility(View.VISIBLE);
                        linier_saldo.setVisibility(View.GONE);
                        tipe_cod.setVisibility(View.GONE);

                        if (radio_delivery.getVisibility() == View.VISIBLE && radio_delivery.isChecked()) {
                            multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.DELIVERY);
                        } else {
                            if (multiKeranjangCheckout.getResult_ongkir() != null && multiKeranjangCheckout.getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI)) {
                                multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI);
                                multiKeranjangCheckout.getHolder().linier_ekspedisi_card.setVisibility(View.VISIBLE);
                                multiKeranjangCheckout.getHolder().spinner_ekspedisi.setSelection(0, true);
                                adapter.setOngkosKirim(0, 0); // Reset post position
                            }
                        }
                        break;
                    case R.id.radio_cod:
                        konfirmasi_belanja.setText("PESAN");
                        linier_transfer.setVisibility(View.GONE);
                        linier_saldo.setVisibility(View.GONE);
                        // With COD, local delivery stays DELIVERY_COD. Otherwise a COD courier
                        // rate is requested if that type is allowed; the recompute below then runs
                        // before the quote arrives, and runs again in setCODJNTOngkir.
                        if (radio_delivery.getVisibility() == View.VISIBLE && radio_delivery.isChecked()) {
                            multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD);
                        } else {
                            if (multiKeranjangCheckout.getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.COD_JNT)) {
                                checkOngkirCODJNT();
                            } else if (multiKeranjangCheckout.getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.COD_MANUAL)) {
                                // Manual COD has no known cost, so the basket gets a cost of 0 and
                                // a notice that shipping will be calculated by hand. It has no
                                // zero-cost block, unlike COD_JNT.
                                multiKeranjangCheckout.setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.COD_MANUAL);
                                multiKeranjangCheckout.setListOngkir(new ListOngkir("COD MANUAL", 0));
                                tipe_cod.setText("Ongkos kirim akan kami hitung secara manual");
                                tipe_cod.setVisibility(View.VISIBLE);
                                setKeranjangTextDelivery(multiKeranjangCheckout.getHolder().ongkir_keranjang, multiKeranjangCheckout.getHolder().total_keranjang, multiKeranjangCheckout.getOngkirString(), String.valueOf(adapter.getTotalKeranjang(0)));
                                multiKeranjangCheckout.getHolder().linier_ekspedisi_card.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                setPerhitunganPembayaran();
            }
        });

        // The default choice is balance when that feature is on and transfer otherwise. This
        // checks the radio and so fires the listener above.
        if (GueUtils.getStatusSaldo(this)) {
            radio_saldo.setChecked(true);
        } else {
            radio_transfer.setChecked(true);
        }
    }

    public void showRadioCod() {
        radio_cod.setVisibility(View.VISIBLE);
    }

    public void hideRadioCod() {
        radio_cod.setVisibility(View.GONE);
    }

    /**
     * Payment listener for multi-basket checkout. It offers only balance and transfer, and each
     * choice sets basket 0 to courier shipping before the recompute. As in the single version, the
     * closing setChecked runs it once immediately.
     */
    public void initializeMultiPembayaran(){
        grup_pembayaran.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_saldo:
                        linier_transfer.setVisibility(View.GONE);
                        linier_saldo.setVisibility(View.VISIBLE);
                        adapter.getMultiKeranjang().get(0).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI);
                        break;
                    case R.id.radio_transfer:
                        linier_transfer.setVisibility(View.VISIBLE);
                        linier_saldo.setVisibility(View.GONE);
                        adapter.getMultiKeranjang().get(0).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI);
                        break;
                }
                setPerhitunganPembayaran();
            }
        });

        if (GueUtils.getStatusSaldo(this)) {
            radio_saldo.setChecked(true);
        } else {
            radio_transfer.setChecked(true);
        }
    }

    //TODO ################### [ALAMAT USER] ###################
    private Boolean setAlamatUser(JSONArray array) {
        try {
            JSONObject obj = array.getJSONObject(0);
            if (obj.optString("status").equals("none")) {
                linier_list_alamat.setVisibility(View.GONE);
                Toasty.info(this, "Silahkan tambahkan alamat pengiriman anda", Toast.LENGTH_SHORT, true).show();
                tambah_alamat.performClick();
            } else {
                linier_list_alamat.setVisibility(View.VISIBLE);
                no_alamat.setVisibility(View.GONE);

                alamat_lengkap.setText(obj.optString("alamat_lengkap"));
                // City line format, e.g. kecamatan "Cibeunying", kota "Bandung", provinsi "Jawa
                // Barat", kode_pos "40121" give "Cibeunying, Bandung, Jawa Barat, 40121".
                alamat_kota.setText(obj.optString("kecamatan")+", "+obj.optString("kota")+", "+obj.optString("provinsi")+", "+obj.optString("kode_pos"));
                kontak_detail.setText(obj.optString("nama_penerima")+", "+obj.optString("nomor_telepon"));

                return true;
            }
        } catch (JSONException e) {

        } catch (Exception e) {

        }
        return false;
    }

    //TODO ################### [ONGKOS KIRIM] ###################
    private void setKeranjangTextDelivery(TextView ongkir_keranjang, TextView total_keranjang, String ongkir, String total) {
        ongkir_keranjang.setText("Ongkir : "+ongkir);
        total_keranjang.setText("Total Keranjang : "+GueUtils.getAngkaHarga(total));
    }

    /**
     * Handles the COD courier quote (type 3). The cost is read from
     * results[0].costs[0].cost[0].value inside the nested quote object, and only basket 0 is
     * updated. A parse error is swallowed and leaves the basket unchanged.
     */
    private void setCODJNTOngkir(String result) {
        try {
            MultiKeranjangCheckout multiKeranjangCheckout = adapter.getMultiKeranjang().get(0);
            JSONObject obj_response = new JSONObject(result);
            result = obj_response.toString().replace("\\", "");
            result = obj_response.getJSONObject("rajaongkir").toString();
            JSONArray array_rajaongkir = new JSONObject(result).getJSONArray("results");
            JSONObject ongkir_obj = array_rajaongkir.getJSONObject(0);

            JSONArray costs_array = ongkir_obj.getJSONArray("costs");

            // An empty costs list still sets COD_JNT, but with cost 0 and a notice to try another
            // payment. That 0 blocks confirmation both in setPerhitunganPembayaran and in
            // checkAllReq.
            if (costs_array.length() > 0) {
                JSONArray etd_array = costs_array.getJSONObject(0).getJSONArray("cost");
                JSONObject etd_obj = etd_array.getJSONObject(0);

                // Example: a value of 18000 stores ListOngkir("COD JNT", 18000) and shows the rate
                // in the notice. The recompute then unblocks the button if nothing else blocks it.
                adapter.getMultiKeranjang().get(0).setListOngkir(new ListOngkir("COD JNT", etd_obj.optInt("value")));
                adapter.getMultiKeranjang().get(0).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.COD_JNT);
                tipe_cod.setText("Ekspedisi menggunakan J&T dengan ongkos kirim "+GueUtils.getAngkaHarga(etd_obj.optString("value"))+",-");
                tipe_cod.setVisibility(View.VISIBLE);
                setKeranjangTextDelivery(multiKeranjangCheckout.getHolder().ongkir_keranjang, multiKeranjangCheckout.getHolder().total_keranjang, multiKeranjangCheckout.getOngkirString(), String.valueOf(adapter.getTotalKeranjang(0)));
                multiKeranjangCheckout.getHolder().linier_ekspedisi_card.setVisibility(View.GONE);

                setPerhitunganPembayaran();
            } else {
                adapter.getMultiKeranjang().get(0).setTipeKeranjang(MultiKeranjangCheckout.TipeKeranjang.COD_JNT);
                adapter.getMultiKeranjang().get(0).setListOngkir(new ListOngkir("COD JNT", 0));
                tipe_cod.setText("Ekspedisi dengan JNT tidak ditemukan, silahkan coba dengan metode pembayaran lainnya.");
                tipe_cod.setVisibility(View.VISIBLE);
                multiKeranjangCheckout.getHolder().linier_ekspedisi_card.setVisibility(View.GONE);

                setPerhitunganPembayaran();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shows a progress dialog and asks for the COD courier rate for this user, tagged 3. Only the
     * user id and courier name are sent; the reply is handled in setCODJNTOngkir.
     */
    private void checkOngkirCODJNT() {
        GueUtils.showSimpleProgressDialog(this, "", "Memeriksa ongkir JNT...", false);
        HashMap<String, String> param = new HashMap<>();
        param.put("url", getString(R.string.helpclient)+"ongkir/new_api/hitung_ongkir_multi_new.php");
        param.put("id_user", GueUtils.id_user(this));
        param.put("nama_kurir", "jnt");
        new OkhttpRequester(this, param, 3, this);
    }

    //TODO ################### HIDE PEMBAYARAN ###################
    public void hideTransaksiDanSaldo() {
        radio_transfer.setEnabled(false);
        radio_saldo.setEnabled(false);
        radio_cod.setChecked(true);
    }

    /**
     * Wires the info dialog, the dropship and voucher switches, an automatic COD choice, and the
     * advanced settings. The settings lower the X_ flags and can hide the unique-code option. All
     * of it sits in one try, so a JSON error in the settings skips only the settings part, because
     * the listeners are already set by then.
     */
    public void setPengaturanAplikasi() {
        try {
            info_otomatis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog alert = new Dialog(KonfirmasiTransaksi.this);
                    alert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    alert.setContentView(getLayoutInflater().inflate(R.layout.dialog_info_otomatis, null));
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.show();
                }
            });

            // Dropship is offered only when the setting equals 1. Otherwise the switch stays as
            // laid out and checkDataDropship sees it as unchecked.
            if (GueUtils.getDropship(this) == 1) {
                switch_dropship.setVisibility(View.VISIBLE);
                switch_dropship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            linier_dropship.setVisibility(View.VISIBLE);
                        } else {
                            linier_dropship.setVisibility(View.GONE);
                        }
                    }
                });
            }

            switch_promo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When cancel_promo is set, this change came from code: the flag is cleared
                    // and nothing else happens, so the voucher state is not touched.
                    if (!cancel_promo) {
                        if (isChecked) {
                            // A new voucher dialog is built each time the switch turns on.
                            // viewVoucher is kept in a field so that checkVoucherResult can later
                            // reveal the "not found" text inside it.
                            dialogVoucher = new Dialog(KonfirmasiTransaksi.this);
                            dialogVoucher.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            viewVoucher = getLayoutInflater().inflate(R.layout.dialog_voucher, null);
                            dialogVoucher.setContentView(viewVoucher);
                            dialogVoucher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final Button cek_voucher = viewVoucher.findViewById(R.id.cek_voucher);
                            final EditText isi_voucher = viewVoucher.findViewById(R.id.isi_voucher);

                            cek_voucher.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the typed voucher code tagged 4. The reply goes to
                                    // checkVoucherResult while the progress dialog shows.
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("url", getString(R.string.helpclient)+"transaksi/set_voucher.php");
                                    param.put("r", getString(R.string.width_sign_title));
                                    param.put("isi_voucher", isi_voucher.getText().toString());
                                    new OkhttpRequester(KonfirmasiTransaksi.this, param, 4, KonfirmasiTransaksi.this);
                                    GueUtils.showSimpleProgressDialog(KonfirmasiTransaksi.this, "", "Memeriksa ketersedian voucher...", false);
                                }
                            });

                            // Closing the dialog without a valid voucher sets the guard first, so
                            // the uncheck that follows does not run the voucher-clearing branch.
                            dialogVoucher.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    /** this cancel listener for dialog voucher **/
                                    cancel_promo = true;
                                    switch_promo.setChecked(false);
                                }
                            });

                            dialogVoucher.show();
                        } else {
                            // A user turning the switch off clears the voucher and recomputes.
                            // Clearing first keeps recheckVoucher from refreshing a removed
                            // voucher.
                            multiTranskasiCheckout.setVoucherCheckout(null);
                            setPerhitunganPembayaran();
                            txt_voucher.setVisibility(View.GONE);
                        }
                    } else {
                        cancel_promo = false;
                    }
                }
            });

            /** Jika pembayaran hanya 1, misal hanya ekspedisi atau COD atau COD JNT dan hanya dari 1 keranjang
             *  maka milih radio COD otomatis
             */
            if (single && !adapter.getMultiKeranjang().get(0).getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI) && !adapter.getMultiKeranjang().get(0).getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.KOSTUM)
                    && (adapter.getMultiKeranjang().get(0).getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.COD_JNT) || adapter.getMultiKeranjang().get(0).getListTipeKeranjang().contains(MultiKeranjangCheckout.TipeKeranjang.COD_MANUAL))) {
                radio_cod.setChecked(true);
                setPerhitunganPembayaran();
            }

            String pengaturan = GueUtils.getPengaturanLanjutan(this);
            // Settings are parsed only when the stored text starts with "{" and is not "none",
            // "null" or empty. Otherwise the else branch just shows transfer, and also shows and
            // selects balance when that feature is on.
            if (!pengaturan.equals("none") && !pengaturan.equals("null") && !pengaturan.equals("") && pengaturan.startsWith("{")) {
                JSONObject obj = new JSONObject(pengaturan);
                JSONObject metode_pembayaran;
                if (obj.has("metode_pembayaran")) {
                    metode_pembayaran = obj.getJSONObject("metode_pembayaran");

                    // Each method defaults to allowed when its key is missing. Balance
                    // additionally needs the balance feature on; e.g. {"saldo":true} with the
                    // feature off still leaves X_saldo false.
                    if (metode_pembayaran.optBoolean("saldo", true)) {
                        if (GueUtils.getStatusSaldo(this)) {
                            X_saldo = true;
                        } else {
                            X_saldo = false;
                        }
                    } else {
                        X_saldo = false;
                    }

                    if (metode_pembayaran.optBoolean("rekening", true)) {
                        X_transfer = true;
                    } else {
                        X_transfer = false;
                    }

                    if (metode_pembayaran.optBoolean("cod", true)) {
                        X_cod = true;
                    } else {
                        X_cod = false;
                    }
                }

                if (obj.has("kode_unik")) {
                    // When kode_unik is false, automatic confirmation is switched off and its row
                    // hidden, so the order then sends konfirmasi_otomatis "0".
                    if (!obj.optBoolean("kode_unik", true)) {
                        // HIDE LAYOUT KODE UNIK
                        switch_konfirmasi.setChecked(false);
                        linier_kode_unik.setVisibility(View.GONE);
                    }
                }
            } else {
                if (GueUtils.getStatusSaldo(this)) {
                    radio_saldo.setVisibility(View.VISIBLE);
                    radio_saldo.setChecked(true);
                }

                radio_transfer.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
        }
    }

    //TODO ################### START VOUCHER ###################
    private void checkMinimalBelanja(JSONObject obj) {
        if (adapter.getTotalBelanja() >= obj.optInt("minimal_belanja")) {
            VoucherCheckout voucherCheckout = null;

            try {
                String tipe = obj.optString("tipe");
                switch (tipe) {
                    case "diskon":
                        // Integer arithmetic truncates. For example, a raw total of 99,999 at 10
                        // percent gives 999,990 / 100 = 9,999. The percentage is kept so
                        // recheckVoucher can recompute it later.
                        voucherCheckout = new VoucherCheckout(obj.optString("id_voucher"), adapter.getTotalBelanjaRaw() * obj.optInt("jumlah_potongan") / 100, VoucherCheckout.TIPE_VOUCHER.DISKON, obj.optInt("jumlah_potongan"));
                        break;
                    case "potongan":
                        voucherCheckout = new VoucherCheckout(obj.optString("id_voucher"), obj.optInt("jumlah_potongan"), VoucherCheckout.TIPE_VOUCHER.POTONGAN);
                        break;
                    case "gratis_ongkir":
                        // CHECK IF DELIVERY SHIPPING
                        if (radio_delivery.isChecked() && multiTranskasiCheckout.getDeliveryClass() != null && multiTranskasiCheckout.getDeliveryClass().getNama_lokasi() != null) {
                            voucherCheckout = new VoucherCheckout(obj.optString("id_voucher"), multiTranskasiCheckout.getDeliveryClass().getTotal_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                        } else if (radio_delivery.isChecked()) {
                            // BACK TO TOGGLE VOUCHER SWITCH
                            new AlertDialog.Builder(this)
                                    .setMessage("Silahkan tentukan lokasi pengiriman terlebih dulu untuk bisa menggunakan voucher ini.")
                                    .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            cancel_promo = true;
                                            switch_promo.setChecked(false);
                                            txt_voucher.setVisibility(View.GONE);
                                        }
                                    }).setCancelable(false).show();
                        } else {
                            // CHECK IF EKSPEDISI SHIPPING
                            if (adapter.getMultiKeranjang().get(0).getListOngkir() != null) {
                                voucherCheckout = new VoucherCheckout(obj.optString("id_voucher"), adapter.getMultiKeranjang().get(0).getListOngkir().getHarga_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                            } else {
                                // BACK TO TOGGLE VOUCHER SWITCH
                                new AlertDialog.Builder(this)
                                        .setMessage("Ongkos kirim gagal ditemukan, silahkan pilih ongkos kirim terlebih dulu")
                                        .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                cancel_promo = true;
                                                switch_promo.setChecked(false);
                                                txt_voucher.setVisibility(View.GONE);
                                            }
                                        }).setCancelable(false).show();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Cancel Voucher Usage
                cancel_promo = true;
                switch_promo.setChecked(false);
                txt_voucher.setVisibility(View.GONE);
                dialogVoucher.dismiss();
                multiTranskasiCheckout.setVoucherCheckout(null);
                Toasty.warning(this, "Maaf, Voucher tidak dapat digunakan.", Toast.LENGTH_SHORT).show();
            }

            // On success the maximum discount is stored, and the message shows getPotonganVoucher,
            // which is capped by the raw total. The dialog closes and the totals are recomputed.
            if (voucherCheckout != null) {
                voucherCheckout.setMaksimal_voucher(obj.optInt("maksimal_potongan"));
                txt_voucher.setVisibility(View.VISIBLE);
                multiTranskasiCheckout.setVoucherCheckout(voucherCheckout);
                txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+GueUtils.getAngkaHarga(String.valueOf(getPotonganVoucher())));
                if (dialogVoucher != null) {
                    dialogVoucher.dismiss();
                }
                setPerhitunganPembayaran();
            }
        } else {
            // Below the minimum, a toast names the required amount, e.g. "Minimal belanja harus
            // senilai Rp100.000", and the switch is reset through the guard.
            Toasty.warning(this, "Minimal belanja harus senilai "+GueUtils.getAngkaHarga(obj.optString("minimal_belanja"))+" untuk menggunakan voucher ini", Toast.LENGTH_SHORT, true).show();
            // CANCEL VOUCHER
            cancel_promo = true;
            switch_promo.setChecked(false);
            if (dialogVoucher != null) {
                dialogVoucher.dismiss();
            }
        }
    }

    /**
     * Reads the first entry of the voucher array. An empty kode_voucher means the code was not
     * found, and the hidden message in the open dialog is revealed. Parse errors are ignored.
     */
    private void checkVoucherResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("voucher");
            obj = array.getJSONObject(0);
            if (!obj.optString("kode_voucher").equals("")) {
                checkMinimalBelanja(obj);
            } else {
                TextView no_voucher = viewVoucher.findViewById(R.id.no_voucher);
                no_voucher.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Refreshes a stored voucher with a positive amount after shipping or totals change.
     * Free-shipping vouchers follow basket 0's courier cost or the delivery total; percentage
     * vouchers are recomputed from the raw total; fixed discounts stay as they are. Once the
     * amount reaches 0 the guard skips all refreshing.
     */
    private void recheckVoucher() {
        if (multiTranskasiCheckout.getVoucherCheckout() != null && multiTranskasiCheckout.getVoucherCheckout().getJumlah_potongan() > 0) {
            if (multiTranskasiCheckout.getVoucherCheckout().getTipe_voucher() == VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM) {
                if (adapter.getMultiKeranjang().get(0).getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI) {
                    VoucherCheckout voucherCheckout = new VoucherCheckout(multiTranskasiCheckout.getVoucherCheckout().getId_voucher(), adapter.getMultiKeranjang().get(0).getListOngkir().getHarga_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                    voucherCheckout.setMaksimal_voucher(multiTranskasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                    multiTranskasiCheckout.setVoucherCheckout(voucherCheckout);
                    txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+GueUtils.getAngkaHarga(String.valueOf(multiTranskasiCheckout.getVoucherCheckout().getJumlah_potongan())));
                } else if (adapter.getMultiKeranjang().get(0).getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD) {
                    // With COD delivery but no location, unchecking the switch (guard not set)
                    // runs its listener. That clears the voucher and recomputes, and the nested
                    // recheck then finds no voucher, so the call chain ends.
                    if (multiTranskasiCheckout.getDeliveryClass().getNama_lokasi() != null) {
                        VoucherCheckout voucherCheckout = new VoucherCheckout(multiTranskasiCheckout.getVoucherCheckout().getId_voucher(), multiTranskasiCheckout.getDeliveryClass().getTotal_ongkir(), VoucherCheckout.TIPE_VOUCHER.ONGKOS_KIRIM);
                        voucherCheckout.setMaksimal_voucher(multiTranskasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                        multiTranskasiCheckout.setVoucherCheckout(voucherCheckout);
                        txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+GueUtils.getAngkaHarga(String.valueOf(multiTranskasiCheckout.getVoucherCheckout().getJumlah_potongan())));
                    } else {
                        // BATALKAN VOUCHER JIKA LOKASI DELIVERY BELUM DI TENTUKAN
                        switch_promo.setChecked(false);
                    }
                }
            } else {
                if (multiTranskasiCheckout.getVoucherCheckout().getTipe_voucher() == VoucherCheckout.TIPE_VOUCHER.DISKON) {
                    // Example: raw total 200,000 with a stored 5 percent gives 10,000. The percent
                    // and maximum are copied into the new VoucherCheckout so the next recheck can
                    // repeat this.
                    int jumlah_pot = adapter.getTotalBelanjaRaw() * multiTranskasiCheckout.getVoucherCheckout().getJumlah_persen() / 100;
                    VoucherCheckout voucherCheckout = new VoucherCheckout(multiTranskasiCheckout.getVoucherCheckout().getId_voucher(), jumlah_pot, VoucherCheckout.TIPE_VOUCHER.DISKON, multiTranskasiCheckout.getVoucherCheckout().getJumlah_persen());
                    voucherCheckout.setMaksimal_voucher(multiTranskasiCheckout.getVoucherCheckout().getMaksimal_voucher());
                    multiTranskasiCheckout.setVoucherCheckout(voucherCheckout);
                    txt_voucher.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+GueUtils.getAngkaHarga(String.valueOf(multiTranskasiCheckout.getVoucherCheckout().getJumlah_potongan())));
                }
            }
        }
    }

    //TODO ################### [LAIN-LAIN] ###################
    public int getPotonganVoucher() {
        if (multiTranskasiCheckout.getJumlahPotongan() > adapter.getTotalBelanjaRaw()) {
            return adapter.getTotalBelanjaRaw();
        } else {
            return multiTranskasiCheckout.getJumlahPotongan();
        }
    }

    /**
     * Packs the sender name and phone into a JSON string for data_dropship. It returns "" only if
     * JSONObject.put fails.
     */
    private String getDataDropshop() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("nama_pengirim", nama_pengirim.getText().toString());
            obj.put("nomor_pengirim", no_hp_dropship.getText().toString());
            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns true only when dropship is on and both fields are filled. It returns false both when
     * dropship is off and when a field is missing, so the caller checks the switch again to tell
     * these apart.
     */
    private Boolean checkDataDropship() {
        if (switch_dropship.isChecked()) {
            if (TextUtils.isEmpty(nama_pengirim.getText().toString())) {
                nama_pengirim.setError("Masukkan nama pengirim");
                nama_pengirim.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(no_hp_dropship.getText().toString())) {
                no_hp_dropship.setError("Masukkan nomor telepon pengirim");
                no_hp_dropship.requestFocus();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to the shared checkout state. checkAllReq treats the value "none" as no delivery
     * location chosen.
     */
    public String getDataDelivery() {
        return multiTranskasiCheckout.getDataDelivery();
    }

    /**
     * Sets up the order button: it validates with checkAllReq, collects products, payment,
     * dropship and voucher parameters, and posts them tagged 5. onTaskCompleted then opens the
     * success screen.
     */
    public void initializeKonfirmasiBelanja() {
        konfirmasi_belanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               /** [BUTTON KONFIRMASI BELANJA START] **/
                if (checkAllReq()) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("data_transaksi", adapter.getAllProduk().toString());

                    // Filled dropship data is attached. If dropship is on but incomplete, the
                    // click stops here after checkDataDropship has marked the empty field.
                    if (checkDataDropship()) {
                        param.put("data_dropship", getDataDropshop());
                    } else if (switch_dropship.isChecked()) {
                        return;
                    }

                    // Balance payment sends the balance name as the account. Transfer sends the
                    // bank chosen in the spinner, whose positions match listRekenings. COD sends
                    // no account.
                    if (radio_saldo.isChecked()) {
                        param.put("rekening", GueUtils.getNamaSaldo(KonfirmasiTransaksi.this));
                        //Jika pembayaran menggunakan saldo
                        param.put("gunakan_saldo", "true");
                    } else if (radio_transfer.isChecked()) {
                        param.put("rekening", listRekenings.get(spinner_rekening.getSelectedItemPosition()).getNama_rekening());
                    }
                    param.put("konfirmasi_otomatis", (switch_konfirmasi.isChecked()) ? "1" : "0");

                    // The discount sent is the capped value from getPotonganVoucher, not the raw
                    // voucher amount.
                    if (multiTranskasiCheckout.getVoucherCheckout() != null) {
                        param.put("id_voucher", multiTranskasiCheckout.getVoucherCheckout().getId_voucher());
                        param.put("jumlah_potongan", String.valueOf(getPotonganVoucher()));
                    }

                    param.put("url", getString(R.string.helpclient)+"transaksi/new_api/simpan_transaksi_multi_new.php");
                    param.put("id_user", GueUtils.id_user(KonfirmasiTransaksi.this));
                    param.put("r", getString(R.string.width_sign_title));

                    GueUtils.showSimpleProgressDialog(KonfirmasiTransaksi.this, "Silahkan tunggu", "Sedang membuat pesanan...", false);
                    new OkhttpRequester(KonfirmasiTransaksi.this, param, 5, KonfirmasiTransaksi.this);
                }
                /** [BUTTON KONFIRMASI BELANJA END] **/
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: negative total,
     * not enough balance, missing delivery location, missing courier cost, zero COD courier cost,
     * no payment chosen, and transfer without bank accounts. Only basket 0's type is checked.
     */
    private Boolean checkAllReq() {
        MultiKeranjangCheckout multiKeranjangCheckout = adapter.getMultiKeranjang().get(0);

        if (adapter.getTotalBelanja() < 0) {
            Toasty.error(this, "Pesanan anda kurang dari 0 rupiah", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (radio_saldo.isChecked()) {
            if (adapter.getTotalBelanja() > multiTranskasiCheckout.getJumlahSaldo()) {
                Toasty.info(this, "Saldo anda tidak cukup", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY_COD || multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.DELIVERY) {
            if (multiTranskasiCheckout.getDataDelivery().equals("none")) {
                Toasty.info(this, "Silahkan pilih alamat delivery kembali", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.EKSPEDISI) {
            // For courier shipping, the adapter's own check decides, and any failure there is
            // reported as a missing shipping cost.
            if (!adapter.checkAllReq()) {
                Toasty.info(this, "Silahkan pilih ongkos kirim", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (multiKeranjangCheckout.getTipeKeranjang() == MultiKeranjangCheckout.TipeKeranjang.COD_JNT) {
            if (multiKeranjangCheckout.getListOngkir().getHarga_ongkir() == 0) {
                Toasty.info(this, "Ongkos kirim tidak tersedia", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (!radio_saldo.isChecked() && !radio_cod.isChecked() && !radio_transfer.isChecked()) {
            Toasty.info(this, "Pilih metode pembayaran terlebih dulu", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A null listRekenings means the server returned no bank accounts, so transfer cannot name
        // one in the order.
        if (radio_transfer.isChecked() && listRekenings == null) {
            Toasty.warning(this, "Pembayaran dengan transfer tidak tersedia", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Request timeouts get no reaction on this screen.
     */
    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen, as enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
