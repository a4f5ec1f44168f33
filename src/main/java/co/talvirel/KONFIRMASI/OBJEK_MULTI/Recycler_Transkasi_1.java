/*
 * Drives the checkout confirmation list, one card per cart group, and fetches shipping options and
 * costs for each card through asynchronous requests. Binding a card stores its ViewHolder on the
 * cart model and requests that cart's shipping methods; the reply is routed back by request code
 * to fill the courier spinner, and courier carts then trigger a second cost request. Cost replies
 * fill the price spinner, whose selection writes the chosen rate into the model and asks the host
 * activity to recompute payment. The activity, which must be a KonfirmasiTransaksi, is called
 * throughout to show or hide payment sections, and reads totals and the final order JSON back from
 * this adapter.
 */
package co.talvirel.KONFIRMASI.OBJEK_MULTI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.DeliveryClass;
import co.talvirel.KONFIRMASI.KonfirmasiTransaksi;
import co.talvirel.KONFIRMASI.KostumEkspedisi;
import co.talvirel.KONFIRMASI.OBJEK.ListOngkir;
import co.talvirel.KONFIRMASI.OBJEK_MULTI.MultiKeranjangCheckout.TipeKeranjang;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart models in rvData double as per-row state: each holds its bound ViewHolder, the shipping
 * types, the raw cost results, the price options and the chosen rate, so async callbacks find
 * their row through rvData.get(position) rather than through the RecyclerView.
 */
public class Recycler_Transkasi_1 extends RecyclerView.Adapter<Recycler_Transkasi_1.ViewHolder> implements AsyncTaskCompleteListener {

    private Activity activity;
    private ArrayList<MultiKeranjangCheckout> rvData;
    /**
     * One progress dialog is queued per pending cost request; replies and timeouts remove from the
     * head, so dialogs are closed in creation order rather than matched to a particular cart.
     */
    private Queue<ProgressCEK> progressCEKS = new LinkedList<>();
    /**
     * The same activity object cast to its concrete screen type, used for every call back into the
     * checkout screen.
     */
    private KonfirmasiTransaksi konfirmasiTransaksi;
    /**
     * True for a single-cart checkout; selects single or multi payment setup and relaxes the rule
     * that rejects COD-only or delivery-only carts.
     */
    private Boolean single;

    /**
     * The cast requires the activity to be a KonfirmasiTransaksi; any other activity throws
     * ClassCastException here.
     */
    public Recycler_Transkasi_1(Activity activity, ArrayList<MultiKeranjangCheckout> rvData, Boolean single) {
        this.activity = activity;
        this.rvData = rvData;
        this.single = single;
        this.konfirmasiTransaksi = (KonfirmasiTransaksi) activity;
    }

    /**
     * Both request kinds share this callback and are told apart by request code: codes below 500
     * are shipping-method replies whose code is the card position, and codes from 500 up are cost
     * replies for position code minus 500, so the split holds only while positions stay below 500.
     */
    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (requestCode < 500) {
            setEkspedisi(response, requestCode);
        } else {
            // For example, request code 503 is the cost reply for the card at position 3.
            int positionRV = requestCode - 500;
            // Closes the oldest waiting cost-check dialog before parsing, so it disappears even
            // when the reply cannot be parsed.
            if (!progressCEKS.isEmpty()) progressCEKS.poll().removeSimpleProgressDialog();
            try {
                JSONObject ongkir = new JSONObject(response).getJSONObject("rajaongkir");
                JSONObject status = ongkir.getJSONObject("status");
                // Status code 200 stores the per-courier result array on the model and fills the
                // price spinner from the first courier; 400 hides the confirm button so the order
                // cannot be placed without a rate. Other codes and parse errors leave the card
                // unchanged.
                if (status.optString("code").equals("200")) {
                    JSONArray result = ongkir.getJSONArray("results");
                    rvData.get(positionRV).setResult_ongkir(result);
                    setOngkosKirim(positionRV, 0);
                } else if (status.optString("code").equals("400")) {
                    konfirmasiTransaksi.hideKonfirmasiButton();
                    Toasty.warning(activity, "Ongkir tidak ditemukan").show();
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Closes the oldest queued cost-check dialog, if one is waiting, when a request times out.
     */
    @Override
    public void onTimeOut() {
        if (!progressCEKS.isEmpty()) progressCEKS.poll().removeSimpleProgressDialog();
    }

    /**
     * Rebuilds the price spinner for one card after a courier is chosen, from the stored cost
     * results or from the custom courier, then stores the matching ListOngkir list so the price
     * spinner's listener can read entries by the same index.
     */
    public void setOngkosKirim(int position, int spinner_ekspedisi_position) {
        try {
            ArrayList<ListOngkir> ongkirsClass = new ArrayList<>();
            ArrayList<String> ongkirs = new ArrayList<>();
            //getHarga Ongkir
            if (rvData.get(position).getResult_ongkir() != null && rvData.get(position).getResult_ongkir().length() != spinner_ekspedisi_position) {
                // Spinner indexes below the result count map one-to-one onto result entries; an
                // index equal to the count falls to the custom courier branch. With two results,
                // indexes 0 and 1 read results 0 and 1 while index 2 uses the custom courier.
                JSONObject ekspedisi = rvData.get(position).getResult_ongkir().getJSONObject(spinner_ekspedisi_position);
                JSONArray costs = ekspedisi.getJSONArray("costs");

                for (int j = 0; j < costs.length(); j++) {
                    JSONObject cost = costs.getJSONObject(j);
                    String service = cost.optString("service");
                    JSONArray costx = cost.getJSONArray("cost");
                    // Only the first entry of each service's cost array is read for price and
                    // estimated days.
                    JSONObject costxx = costx.getJSONObject(0);
                    String harga = costxx.optString("value");
                    String etd = costxx.optString("etd");
                    // The visible label and the ListOngkir are added in step, so spinner position
                    // i always matches list entry i; the ListOngkir name joins courier code and
                    // service with a space.
                    ongkirs.add(service + " (" + GueUtils.getAngkaHarga(harga) + ",-) Estimasi " + etd + " hari");
                    ongkirsClass.add(new ListOngkir(ekspedisi.optString("code") + " " + cost.optString("service"), costxx.optInt("value")));
                }
            } else {
                // The custom courier is given the cart's total weight before its price is read, so
                // the shown price is taken after the weight is set.
                rvData.get(position).getKostumEkspedisi().setBerat(GueUtils.convertDouble(rvData.get(position).getTotalBeratKeranjang()));
                ongkirs.add(GueUtils.getAngkaHarga(rvData.get(position).getKostumEkspedisi().getHarga_kostum_ekspedisiString()));
                ongkirsClass.add(new ListOngkir(rvData.get(position).getKostumEkspedisi().getNama_kostum_ekspedisi(), rvData.get(position).getKostumEkspedisi().getHarga_kostum_ekspedisi(), true));
            }

            rvData.get(position).setList_harga_ongkir(ongkirsClass);
            //BIND LIST ONGKIR
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, ongkirs);
            // Setting a new adapter lets the spinner fire its selection listener for the first
            // entry, which stores the chosen rate and updates the card's totals.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rvData.get(position).getHolder().spinner_ongkir.setAdapter(adapter);
            // Payment figures are recomputed right away because the list of rates for this card
            // has changed.
            konfirmasiTransaksi.setPerhitunganPembayaran();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a card's shipping-method reply: classifies each entry into a TipeKeranjang, builds
     * the courier spinner, then either rejects the cart, requests courier costs, or fills a fixed
     * price for custom or digital carts before setting up payment.
     */
    private void setEkspedisi(String response, int position) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.getJSONArray("data");
            ArrayList<String> nama_ekspedisi_spinner = new ArrayList<>();
            ArrayList<TipeKeranjang> tipeKeranjang = new ArrayList<>();
            for (int j = 0; j < data.length(); j++) {
                JSONObject obj = data.getJSONObject(j);
                // Only digital, custom and ordinary courier entries get a courier spinner label;
                // COD and delivery entries only add a type, so they never appear as selectable
                // couriers.
                if (obj.optString("nama_ekspedisi").equals("PRODUK DIGITAL")) {
                    tipeKeranjang.add(TipeKeranjang.DIGITAL);
                    nama_ekspedisi_spinner.add("PRODUK DIGITAL");
                } else if (obj.optString("nama_ekspedisi").equals("KOSTUM")) {
                    if (obj.has("data_kostum_ekspedisi")) {
                        // The custom courier and delivery settings arrive as JSON text inside a
                        // string field and are parsed a second time; a custom entry without that
                        // field is ignored entirely, type included.
                        JSONObject kostumObject = new JSONObject(obj.optString("data_kostum_ekspedisi"));
                        KostumEkspedisi kostumEkspedisi = new KostumEkspedisi(kostumObject.optString("nama_kostum_ekspedisi"), kostumObject.optInt("harga_kostum_ongkir"));
                        rvData.get(position).setKostumEkspedisi(kostumEkspedisi);
                        nama_ekspedisi_spinner.add(kostumEkspedisi.getNama_kostum_ekspedisi());
                        tipeKeranjang.add(TipeKeranjang.KOSTUM);
                    }
                } else if (obj.optString("nama_ekspedisi").equals("COD MANUAL")) {
                    tipeKeranjang.add(TipeKeranjang.COD_MANUAL);
                } else if (obj.optString("nama_ekspedisi").equals("COD JNT")) {
                    tipeKeranjang.add(TipeKeranjang.COD_JNT);
                } else if (obj.optString("nama_ekspedisi").equals("DELIVERY")) {
                    // A DELIVERY entry is recorded as DELIVERY_COD, and its distance pricing
                    // settings are handed to the activity to configure the delivery button.
                    tipeKeranjang.add(TipeKeranjang.DELIVERY_COD);
                    if (obj.has("delivery_setting")) {
                        JSONObject settingObject = new JSONObject(obj.optString("delivery_setting"));
                        DeliveryClass deliveryClass = new DeliveryClass(
                                settingObject.optInt("max_km"),
                                settingObject.optInt("harga_km"),
                                settingObject.optDouble("lat"),
                                settingObject.optDouble("lng"),
                                0,
                                settingObject.optInt("min_km"),
                                settingObject.optInt("harga_minimal_km"));

                        konfirmasiTransaksi.setDeliveryButton(deliveryClass);
                    }
                } else {
                    // Any name not matched above is treated as an ordinary courier and its name is
                    // later sent in the cost request.
                    tipeKeranjang.add(TipeKeranjang.EKSPEDISI);
                    nama_ekspedisi_spinner.add(obj.optString("nama_ekspedisi"));
                }
            }
            // The type list is stored before the checks below, which read it back from the model.
            rvData.get(position).setListTipeKeranjang(tipeKeranjang);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, nama_ekspedisi_spinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The spinner is reached through the holder saved at bind time, so this reply needs
            // the card to have been bound first.
            rvData.get(position).getHolder().spinner_ekspedisi.setAdapter(adapter);

            // In a multi-cart checkout, a cart offering only COD or delivery and no courier or
            // custom option cannot be combined with other carts, so the user is told and the cart
            // is deleted.
            if (!rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.EKSPEDISI) && !rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.KOSTUM) && !single
                    && (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.COD_JNT)
                    || rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.COD_MANUAL)
                    || rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.DELIVERY)
                    || rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.DELIVERY_COD))) {
                notSupportedTransaksi(position);
            } else if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.EKSPEDISI)) {
                // Builds the courier list for the cost request, skipping the custom courier's
                // label because its price is not fetched remotely.
                StringBuilder kurir = new StringBuilder();
                for (String label : nama_ekspedisi_spinner) {
                    if (rvData.get(position).getKostumEkspedisi() == null || !rvData.get(position).getKostumEkspedisi().getNama_kostum_ekspedisi().equals(label)) {
                        kurir.append(label).append(":");
                    }
                }
                // Drops the trailing colon and lowercases: labels X and Y plus custom Z give
                // "x:y".
                String kurirs = kurir.toString().substring(0, kurir.toString().length() - 1).toLowerCase();
                HashMap<String, String> _p = new HashMap<>();

                _p.put("url", activity.getString(R.string.helpclient) + "ongkir/new_api/hitung_ongkir_multi_new.php");
                _p.put("id_user", GueUtils.id_user(activity));
                _p.put("id_origin", rvData.get(position).getIdOrigin());
                _p.put("nama_kurir", kurirs);

                // The dialog is queued before the request is sent so a reply or timeout always has
                // a dialog to close.
                progressCEKS.add(new ProgressCEK(activity));
                // Code 500 plus position marks this as a cost request for this card when the reply
                // comes back.
                new OkhttpRequester(activity, _p, 500 + position, this);
                konfirmasiTransaksi.showCardAlamat();
            } else if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.KOSTUM)) {
                ArrayList<ListOngkir> ongkirsClass = new ArrayList<>();
                ArrayList<String> ongkirs = new ArrayList<>();
                //getHarga Ongkir
                rvData.get(position).getKostumEkspedisi().setBerat(GueUtils.convertDouble(rvData.get(position).getTotalBeratKeranjang()));
                ongkirs.add(GueUtils.getAngkaHarga(rvData.get(position).getKostumEkspedisi().getHarga_kostum_ekspedisiString()));
                ongkirsClass.add(new ListOngkir(rvData.get(position).getKostumEkspedisi().getNama_kostum_ekspedisi(), rvData.get(position).getKostumEkspedisi().getHarga_kostum_ekspedisi(), true));

                rvData.get(position).setList_harga_ongkir(ongkirsClass);
                //BIND LIST ONGKIR
                ArrayAdapter<String> adapter_ongkir = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, ongkirs);
                adapter_ongkir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                rvData.get(position).getHolder().spinner_ongkir.setAdapter(adapter_ongkir);
                konfirmasiTransaksi.setPerhitunganPembayaran();
                konfirmasiTransaksi.showCardAlamat();
            } else if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.DIGITAL)) {
                ArrayList<ListOngkir> ongkirsClass = new ArrayList<>();
                ArrayList<String> ongkirs = new ArrayList<>();
                //getHarga Ongkir
                ongkirs.add("Rp.0");
                ongkirsClass.add(new ListOngkir("PRODUK DIGITAL", 0));

                rvData.get(position).setList_harga_ongkir(ongkirsClass);
                //BIND LIST ONGKIR
                ArrayAdapter<String> adapter_ongkir = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, ongkirs);
                adapter_ongkir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                rvData.get(position).getHolder().spinner_ongkir.setAdapter(adapter_ongkir);
                konfirmasiTransaksi.setPerhitunganPembayaran();
            }
            // In a single checkout, DELIVERY_COD takes precedence over COD_JNT, which takes
            // precedence over COD_MANUAL. Delivery hides the courier card and tells the activity
            // whether delivery is the only option (true) or sits beside couriers (false); COD
            // shows the COD choice and hides the other payment sections when no courier is
            // offered.
            if (single) {
                konfirmasiTransaksi.initializeSinglePembayaran();
                if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.DELIVERY_COD)) {
                    rvData.get(position).getHolder().linier_ekspedisi_card.setVisibility(View.GONE);
                    if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.EKSPEDISI)
                            || rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.KOSTUM)) {
                        konfirmasiTransaksi.showCardOngkir();
                        konfirmasiTransaksi.ekspedisiDanDelivery(position, false);
                    } else {
                        konfirmasiTransaksi.showCardOngkir();
                        konfirmasiTransaksi.ekspedisiDanDelivery(position, true);
                    }
                } else if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.COD_JNT)) {
                    konfirmasiTransaksi.showRadioCod();
                    konfirmasiTransaksi.showCardAlamat();
                    if (!rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.EKSPEDISI) && !rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.KOSTUM)) {
                        konfirmasiTransaksi.hideTransaksiDanSaldo();
                    }
                } else if (rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.COD_MANUAL)) {
                    konfirmasiTransaksi.showRadioCod();
                    konfirmasiTransaksi.showCardAlamat();
                    if (!rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.EKSPEDISI) && !rvData.get(position).getListTipeKeranjang().contains(TipeKeranjang.KOSTUM)) {
                        konfirmasiTransaksi.hideTransaksiDanSaldo();
                    }
                }
            } else {
                konfirmasiTransaksi.initializeMultiPembayaran();
            }

            // App settings are applied once, when the reply for the last card arrives; replies can
            // come back out of order, so this is tied to the last position rather than to the last
            // reply.
            if (position == rvData.size() - 1) {
                konfirmasiTransaksi.setPengaturanAplikasi();
            }
            konfirmasiTransaksi.initializeKonfirmasiBelanja();
        } catch (JSONException e) {
            // Any missing key in the method reply abandons the card and shows a warning, leaving
            // its spinners empty.
            Toasty.warning(activity, "Ekspedisi tidak ditemukan").show();
        }
    }

    /**
     * Lists the cart's product names and collects their cart ids into a JSON array; the
     * non-cancelable dialog's only button sends a delete request for all of them through the
     * activity.
     */
    private void notSupportedTransaksi(final int position) {
        StringBuilder namaBarang = new StringBuilder();
        final JSONArray arrayJSON = new JSONArray();
        for (MultiProdukCheckout data : rvData.get(position).getMultiProdukCheckouts()) {
            namaBarang.append(data.getNama_produk()).append("\n");
            arrayJSON.put(data.getId_cart());
        }
        new AlertDialog.Builder(activity)
                .setTitle("Perhatian!")
                .setMessage("Produk \n" + namaBarang + "\n" +
                        "hanya mendukung pengiriman COD atau Delivery.\n" +
                        "Pemesanan produk ini tidak dapat digabungkan di keranjang yang sama.\n" +
                        "Produk ini akan dihapus dari keranjang Anda.")
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> _p = new HashMap<>();
                        _p.put("url", activity.getString(R.string.helpclient) + "transaksi/new_api/delete_cart_new.php");
                        _p.put("id_user", GueUtils.id_user(activity));
                        // Cart ids are sent as the JSON array text, for example ["12","15"].
                        _p.put("id_cart", arrayJSON.toString());
                        konfirmasiTransaksi.hapusKeranjang(_p);
                    }
                })
                .setIcon(R.drawable.ic_info_black_24dp)
                .setCancelable(false)
                .show();
    }

    /**
     * Every card uses the same layout; rows are kept apart by the per-position view type returned
     * below.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_konfirmasi, parent, false);
        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each card gets its own nested list of the cart's products.
        final Recycler_Transkasi_2 recycler_transkasi_2 = new Recycler_Transkasi_2(activity, rvData.get(position).getMultiProdukCheckouts());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        holder.rv_list_produk_transaksi.setLayoutManager(layoutManager);
        holder.rv_list_produk_transaksi.setHasFixedSize(true);
        holder.rv_list_produk_transaksi.setAdapter(recycler_transkasi_2);

        // The holder must be stored before the method request below, since its reply writes into
        // this holder's spinners.
        rvData.get(position).setHolder(holder);

        // Courier changes only rebuild prices once cost results exist; carts with only custom or
        // digital options never have results, so the listener does nothing for them.
        rvData.get(position).getHolder().spinner_ekspedisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (rvData.get(position).getResult_ongkir() != null) {
                    setOngkosKirim(position, i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reads the rate at the same index from the ListOngkir list built with the spinner labels,
        // stores it as the cart's chosen rate, and refreshes the card's shipping and total lines
        // and the overall payment.
        rvData.get(position).getHolder().spinner_ongkir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                rvData.get(position).setListOngkir(rvData.get(position).getList_harga_ongkir().get(i));
                holder.ongkir_keranjang.setText("Ongkir : " + rvData.get(position).getOngkirString());
                holder.total_keranjang.setText("Total Keranjang : " + GueUtils.getAngkaHarga(String.valueOf(getTotalKeranjang(position))));
                konfirmasiTransaksi.setPerhitunganPembayaran();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each bind sends a fresh shipping-method request for this card.
        getEkspedisi(position);
    }

    /**
     * Returns false when any cart has a rate list that was built but came back empty, such as a
     * courier with no services; carts whose list was never built still pass.
     */
    public Boolean checkAllReq() {
        Boolean _bole = true;
        for (int x = 0; x < rvData.size(); x++) {
            if (rvData.get(x).getList_harga_ongkir() != null && rvData.get(x).getList_harga_ongkir().size() == 0) {
                _bole = false;
            }
        }
        return _bole;
    }

    /**
     * Cart total plus chosen shipping, or 0 while no rate is chosen. A 9000 rate on a 50000 cart
     * gives 59000.
     */
    public int getTotalKeranjang(int position) {
        return rvData.get(position).getListOngkir() != null ? rvData.get(position).getListOngkir().getHarga_ongkir() + rvData.get(position).getTotalHargaKeranjang() : 0;
    }

    /**
     * Sum of all card totals minus the voucher discount held by the activity.
     */
    public int getTotalBelanja() {
        int total = 0;
        for (int a = 0; a < rvData.size(); a++) {
            total += getTotalKeranjang(a);
        }
        return total - konfirmasiTransaksi.getPotonganVoucher();
    }

    /**
     * Same sum without the voucher discount.
     */
    public int getTotalBelanjaRaw() {
        int total = 0;
        for (int a = 0; a < rvData.size(); a++) {
            total += getTotalKeranjang(a);
        }
        return total;
    }

    public ArrayList<MultiKeranjangCheckout> getMultiKeranjang() {
        return rvData;
    }

    /**
     * Builds the order payload: one object per cart with origin, final shipping cost and courier,
     * delivery data for delivery carts, and a data_produk array per product. Returns null if any
     * put fails.
     */
    public JSONArray getAllProduk() {
        try {
            JSONArray array = new JSONArray();
            for (MultiKeranjangCheckout data : rvData) {
                JSONObject object = new JSONObject();
                JSONArray produk = new JSONArray();
                object.put("id_origin", data.getIdOrigin());
                object.put("ongkos_kirim", data.getOngkirFinal());
                object.put("nama_ekspedisi", data.getEkspedisiFinal());
                if (data.getTipeKeranjang() == TipeKeranjang.DELIVERY_COD || data.getTipeKeranjang() == TipeKeranjang.DELIVERY) {
                    object.put("data_delivery", konfirmasiTransaksi.getDataDelivery());
                }
                for (MultiProdukCheckout dataProduk : data.getMultiProdukCheckouts()) {
                    JSONObject pesanan = new JSONObject();
                    pesanan.put("id_barang", dataProduk.getId_barang());
                    pesanan.put("jumlah", dataProduk.getJumlah_produk());
                    pesanan.put("total_harga", dataProduk.totalHargaProduk());
                    // The note is always sent with a leading space, so an empty note becomes a
                    // single space.
                    pesanan.put("catatan", " " + dataProduk.getCatatan_cart());
                    // Cashback is sent only when a positive amount has its JSON present; the
                    // main-variant flag is added only when true.
                    if (dataProduk.getCashbackClass() != null && dataProduk.getCashbackClass().getCashback() > 0 && dataProduk.getCashbackClass().getJsonCashback() != null) {
                        pesanan.put("cashback", dataProduk.getCashbackClass().getJsonCashback().toString());
                    }
                    if (dataProduk.getVarianCheckout() != null) {
                        pesanan.put("id_varian", dataProduk.getVarianCheckout().getId_varian());
                        if (dataProduk.getVarianCheckout().getVarian_utama()) {
                            pesanan.put("varian_utama", "true");
                        }
                    }
                    produk.put(pesanan);
                }
                object.put("data_produk", produk);
                array.put(object);
            }
            return array;
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Requests the shipping methods for one card's origin, using the card position as the request
     * code so the reply can be routed to setEkspedisi.
     */
    public void getEkspedisi(int position) {
        HashMap<String, String> _p = new HashMap<>();
        _p.put("url", activity.getString(R.string.helpclient) + "ongkir/new_api/ekspedisi_new.php");
        _p.put("id_user", GueUtils.id_user(activity));
        _p.put("id_aplikasi", activity.getString(R.string.width_sign_title));
        _p.put("id_origin", rvData.get(position).getIdOrigin());

        new OkhttpRequester(activity, _p, position, this);
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    public ArrayList<MultiKeranjangCheckout> listKeranjangBelanja() {
        return rvData;
    }

    /**
     * Item ids and view types are both the position, so every row has its own view type and a
     * holder made for one row is never recycled into another, keeping the holder stored on each
     * cart valid for its row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class DataViewHolder extends ViewHolder {

        DataViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Looks up the card's views once; linier_ekspedisi_card is the container hidden for
     * delivery-only single checkouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv_list_produk_transaksi;
        public TextView ongkir_keranjang;
        public TextView total_keranjang;
        public Spinner spinner_ekspedisi;
        public Spinner spinner_ongkir;
        public LinearLayout linier_ekspedisi_card;

        ViewHolder(View itemView) {
            super(itemView);
            rv_list_produk_transaksi = itemView.findViewById(R.id.rv_list_produk_transaksi);
            ongkir_keranjang = itemView.findViewById(R.id.ongkir_keranjang);
            total_keranjang = itemView.findViewById(R.id.total_keranjang);
            spinner_ekspedisi = itemView.findViewById(R.id.spinner_ekspedisi);
            spinner_ongkir = itemView.findViewById(R.id.spinner_ongkir);
            linier_ekspedisi_card = itemView.findViewById(R.id.linier_ekspedisi_card);
        }
    }

    /**
     * Wraps one non-cancelable "checking shipping cost" dialog per cost request; created by
     * setEkspedisi and closed by onTaskCompleted or onTimeOut.
     */
    public class ProgressCEK {
        private Activity activity;
        private ProgressDialog mProgressDialog;

        public ProgressCEK(Activity activity) {
            this.activity = activity;
            // The dialog is shown only while the activity is alive, since showing a dialog on a
            // finishing or destroyed activity fails.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ShowProgress();
            }
        }

        public void ShowProgress() {
            try {
                // The dialog is created on first call only; later calls just re-show it if hidden.
                // Errors while showing are swallowed.
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(activity, "", "Memeriksa ongkos kirim");
                    mProgressDialog.setCancelable(false);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Dismisses and forgets the dialog only if it is showing; a hidden dialog is left as it
         * is.
         */
        public void removeSimpleProgressDialog() {
            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
