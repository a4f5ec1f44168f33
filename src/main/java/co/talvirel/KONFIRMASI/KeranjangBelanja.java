/*
 * Shows the signed-in user's shopping cart from the server, lets each row's note, quantity and
 * options be edited, and sends those edits back. getData requests the cart and passes code 1.
 * onTaskCompleted routes each reply by its code: 1 builds rows in addData, 2 is the save from the
 * confirm button, 3 is the save made when leaving by the up button, and 4 reloads. The empty flag,
 * set by addData and onTimeOut, decides whether leaving saves first. Saving reads the current
 * inputs from each row's view holder, not from the row objects.
 */
package co.talvirel.KONFIRMASI;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_keranjang;
import co.talvirel.GueUtils;
import co.talvirel.ListVarian;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;
import co.talvirel.RECYCLE_OLAH.Recycler_Keranjang;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import es.dmoral.toasty.Toasty;

import id.costum.InfoDigital;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeranjangBelanja extends AppCompatActivity implements AsyncTaskCompleteListener {

    private RecyclerView rvView;
    private Recycler_Keranjang adapter;
    private TextView total_belanja;
    private Button konfirmasi_cart;
    private ProgressBar progres_kranjang;
    private LinearLayout no_data;
    /**
     * Rebuilt from scratch on every addData call; its order is the order in which rows are sent
     * back by simpanCatatandanJumlah.
     */
    ArrayList<list_keranjang> listdataArray;
    private LinearLayoutManager layoutManager;
    /**
     * True when the cart has nothing to show, after an empty result or a timeout; then the up
     * button closes the screen without sending a save request.
     */
    private Boolean empty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keranjang_belanja);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When GueUtils.getLibur reports the shop as closed, the screen is finished and a centered
        // long toast explains why; finish only schedules the close, so the lines below still run.
        if(GueUtils.getLibur(KeranjangBelanja.this)){
            finish();
            Toast toast = Toast.makeText(this, "Maaf, toko "+getString(R.string.toko_name) +" saat ini sedang tutup.",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        no_data = findViewById(R.id.keranjang_nodata);
        progres_kranjang = findViewById(R.id.progres_kranjang);
        total_belanja = findViewById(R.id.total_belanja);
        konfirmasi_cart = findViewById(R.id.konfirmasi_cart);

        rvView=(RecyclerView)findViewById(R.id.keranjang_recyvle);
        getData();
    }


    /**
     * Asks transaksi/get_cart.php for this user's cart and passes code 1, which onTaskCompleted
     * hands to addData.
     */
    private void getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient)+"transaksi/get_cart.php");
        data.put("id_user", GueUtils.id_user(KeranjangBelanja.this));
        new OkhttpRequester(KeranjangBelanja.this, data, 1, this);
    }

    @Override
    public void onTimeOut() {
        // A timed-out request is treated like an empty cart: zero total, confirm button hidden,
        // empty layout shown, and empty set so that leaving skips the save.
        progres_kranjang.setVisibility(View.GONE);
        empty = true;
        total_belanja.setText("0,-");
        konfirmasi_cart.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTaskCompleted(String response, int to) {
        // Runs for every response code, hiding the first progress bar and dismissing the dialog
        // that simpanCatatandanJumlah shows before it sends.
        progres_kranjang.setVisibility(View.GONE);
        GueUtils.removeSimpleProgressDialog();

        // Code 2 is the reply to the confirm button's save, and only the first entry of data is
        // checked. Status lanjut_konfirmasi plus a passing GueUtils.onStatusAkunCheck opens
        // KonfirmasiTransaksi; any other status keeps the user on the cart.
        if (to == 2) {
           try{
               JSONObject jsonObjectResult = new JSONObject(response);
               JSONArray dataArray = jsonObjectResult.getJSONArray("data");
               JSONObject berhasilLanjut = dataArray.getJSONObject(0);
               if (berhasilLanjut.optString("status").equals("lanjut_konfirmasi")) {
                   if(GueUtils.onStatusAkunCheck(this))
                   startActivity(new Intent(KeranjangBelanja.this, KonfirmasiTransaksi.class));

               }
           } catch (JSONException e) {
               Toasty.warning(KeranjangBelanja.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
           }

        } else if (to == 1) {
            addData(response);
        } else if (to == 3) {
            // Code 3 is the save sent from the up button, so the screen closes once the server has
            // answered.
            finish();

        } else if (to == 4) {
            // Code 4 loads the cart again with a new getData request.
            getData();

        }

    }

    /**
     * Turns the get_cart reply into list_keranjang rows and shows them. The first entry of data
     * acts as a flag: status none means an empty cart and switches to the empty layout. Otherwise
     * each entry whose own status is not none becomes a row. The first entry has already passed
     * that check, so the list always has at least one row here. A JSON error at any step only
     * shows a retry toast.
     */
    private void addData( String response) {
        try {
            JSONObject jsonObjectResult = new JSONObject(response);
            JSONArray dataArray = jsonObjectResult.getJSONArray("data");
            JSONObject berhasilLanjut = dataArray.getJSONObject(0);
            listdataArray = new ArrayList<>();
            if (!berhasilLanjut.optString("status").equals("none")) {
                rvView.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject json = dataArray.getJSONObject(i);
                    list_keranjang row;
                    ArrayList<String> listWarna = null, listUkuran = null;
                    ArrayList<ListVarian> listVarian = null;
                    InfoDigital infoDigital = null;
                    
                    if (!json.optString("status").equals("none")) {
                        // warna and ukuran arrive as JSON-array strings. A value that fails
                        // GueUtils.cekList leaves its list null rather than empty.
                        if (GueUtils.cekList(json.optString("warna"))) {
                            listWarna = new ArrayList<>();
                            JSONArray arrayOfString = new JSONArray(json.optString("warna"));
                            //now convert JSONArray to ArrayList<String>
                            for (int k = 0; k < arrayOfString.length(); k++) {
                                listWarna.add(arrayOfString.getString(k));
                            }
                        }

                        if (GueUtils.cekList(json.optString("ukuran"))) {
                            listUkuran = new ArrayList<>();
                            JSONArray arrayOfString = new JSONArray(json.optString("ukuran"));
                            //now convert JSONArray to ArrayList<String>
                            for (int k = 0; k < arrayOfString.length(); k++) {
                                listUkuran.add(arrayOfString.getString(k));
                            }
                        }

                        // Variants are kept only if the varian array has at least one entry and
                        // every entry parses. An empty array or any parse error sets listVarian
                        // back to null, so the row falls back to the warna/ukuran form or the
                        // plain form below.
                        if (json.has("varian")) {
                            listVarian = new ArrayList<>();
                            JSONArray listArrayVarian = json.getJSONArray("varian");
                            if (listArrayVarian.length() > 0) {
                                try {
                                    for (int s = 0; s < listArrayVarian.length(); s++) {
                                        JSONObject jsonObject = listArrayVarian.getJSONObject(s);
                                        JSONArray arrayOfOpsi = new JSONArray(jsonObject.optString("opsi_varian"));
                                        ArrayList<String> opsiList = new ArrayList<>();
                                        for (int f = 0; f < arrayOfOpsi.length(); f++) {
                                            opsiList.add(arrayOfOpsi.optString(f));
                                        }
                                        // A multi_varian value of 1 becomes true through cekMulti;
                                        // any other value becomes false.
                                        ListVarian varian = new ListVarian(jsonObject.optString("id_varian"),
                                                jsonObject.optString("judul_varian"), jsonObject.optInt("harga_varian"),
                                                jsonObject.optInt("stok_varian"), opsiList,
                                                cekMulti(jsonObject.optInt("multi_varian")), GueUtils.cekVarianUtama(jsonObject.optString("tipe_varian")));
                                        listVarian.add(varian);
                                    }
                                } catch (Exception e) {
                                    listVarian = null;
                                }
                            } else {
                                listVarian = null;
                            }

                        }

                        // setting_barang may be empty or the literal text null, and both mean no
                        // digital settings. Otherwise it is parsed as a JSON string whose digital
                        // object supplies caption, tipe_input and wajib_isi. A missing digital key
                        // or a parse failure also leaves infoDigital null.
                        if (json.optString("setting_barang").equals("") || json.optString("setting_barang").equals("null")) {
                            infoDigital = null;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(json.optString("setting_barang"));
                                if(jsonObject.has("digital")){

                                    JSONObject jsonObjectInfoDigital = jsonObject.getJSONObject("digital");
                                    infoDigital = new InfoDigital(
                                            jsonObjectInfoDigital.optString("caption"),
                                            jsonObjectInfoDigital.optString("tipe_input"),
                                            jsonObjectInfoDigital.optBoolean("wajib_isi")
                                    );
                                }else{
                                    infoDigital = null;
                                }
                            } catch (Exception e) {
                                infoDigital = null;
                            }
                        }

                        row = new list_keranjang(json.optString("id_cart"),
                                json.optString("id_barang"),
                                json.optInt("jumlah_barang"),
                                json.optString("tanggal"),
                                json.optString("nama_barang"),
                                json.optInt("stok_barang"),
                                json.optInt("harga_barang"),
                                json.optString("url_gambar_barang"),
                                json.optString("catatan_cart"),
                                json.optString("harga_grosir"), infoDigital,
                                json.optString("id_varian"), json.optString("data_opsi"));


                        // The row type is picked in order: variants when present; else the
                        // no-argument form when both the warna and ukuran lists are null; else the
                        // warna/ukuran form, where one of the two lists may still be null. For
                        // example, ukuran ["S","M"] with no warna calls setTipeKeranjang(null, [S,
                        // M]).
                        if (listVarian != null) {
                            row.setTipeKeranjang(listVarian);
                        } else {
                            if (listUkuran == null && listWarna == null) {
                                row.setTipeKeranjang();
                            } else {
                                row.setTipeKeranjang(listWarna, listUkuran);
                            }
                        }

                        listdataArray.add(row);
                    }

                }

                adapter = new Recycler_Keranjang(KeranjangBelanja.this,listdataArray);
                /** Create a LayoutManager for RecyclerView and set Vertical direction */
                layoutManager = new LinearLayoutManager( KeranjangBelanja.this);
                rvView.setLayoutManager(layoutManager);
                /** Set the hasFixedSize flag to true if changes in content will not change child layout sizes in RecyclerView **/
                rvView.setHasFixedSize(true);
                // The view cache is as large as the row count, so no row's view is recycled, and
                // both the save and the note check read their inputs from those views.
                rvView.setItemViewCacheSize(listdataArray.size());
                /** Set the adapter */
                rvView.setAdapter(adapter);
                empty = false;
                adapter.notifyDataSetChanged();
                // Scrolls to the last row; the size is at least 1 here because the first entry
                // passed the status check.
                rvView.smoothScrollToPosition(listdataArray.size()-1);
                konfirmasi_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The code-2 save is sent only after every required note has been filled
                        // in.
                        if(checkCatatanWajib()){
                            simpanCatatandanJumlah(2);
                        }

                    }
                });


            } else {
                // Empty cart: zero total, confirm button hidden, list hidden, empty layout shown,
                // and the button field cleared.
                total_belanja.setText("0,-");
                konfirmasi_cart.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
                empty = true;
                konfirmasi_cart = null;
            }

        } catch (JSONException e) {
            Toasty.warning(KeranjangBelanja.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Replaces the total text with the already formatted string it is given.
     */
    public void setPerhitunganKeranjang(String total){
        total_belanja.setText(total);
    }

    /**
     * Sends each row's current input to update_catatan_new.php as a data_cart JSON array, then
     * shows a wait dialog. task becomes the response code: 2 from the confirm button, 3 from the
     * up button. Each entry holds id_cart, catatan and jumlah, read from the row's view holder.
     * Type 2 rows also send id_varian, taken from the spinner's selected variant, with their chip
     * opsi. Type 1 rows send an empty id_varian with their warna/ukuran opsi. Any exception shows
     * a retry toast and closes the screen without sending.
     */
    private void simpanCatatandanJumlah(int task){
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("url", getString(R.string.helpclient)+"transaksi/update_catatan_new.php");
            data.put("id_user", GueUtils.id_user(KeranjangBelanja.this));

            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < listdataArray.size(); i++){
                list_keranjang row = listdataArray.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id_cart", row.getId_cart());
                if(row.getTipe_keranjang() == 2){
                    jsonObject.put("id_varian", row.getListVarian().get(row.getViewHolder().spinner_varian.getSelectedItemPosition()).getId_varian());
                    jsonObject.put("opsi", getVarianOpsi(row));
                }else  if(row.getTipe_keranjang() == 1){
                    jsonObject.put("id_varian", "");
                    jsonObject.put("opsi", getVarianSingleOpsi(row));
                }

                jsonObject.put("catatan", row.getViewHolder().catatan_tambahan.getText().toString());
                jsonObject.put("jumlah", row.getViewHolder().jumlah.getText().toString());
                jsonArray.put(jsonObject);
            }

            data.put("data_cart", jsonArray.toString());
            GueUtils.showSimpleProgressDialog(KeranjangBelanja.this,"", "Tunggu sebentar",true);
            new OkhttpRequester(KeranjangBelanja.this, data, task, this);
        } catch (Exception e) {
            Toasty.warning(KeranjangBelanja.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            finish();
        }
    }


   /**
    * Sets the confirm button to the given View visibility constant.
    */
   public void setLanjutButton(int visibility){
        konfirmasi_cart.setVisibility(visibility);
   }

    /**
     * Collects the checked chips of the row's warna and ukuran groups, in child order. For
     * example, checked Merah and L give {"opsi_warna":["Merah"],"opsi_ukuran":["L"]}, and nothing
     * checked gives two empty arrays. Any exception returns an empty string instead.
     */
    private String getVarianSingleOpsi(list_keranjang row) {
        try{
            ChipGroup chip_grup_warna = row.getViewHolder().chip_grup_warna;
            ChipGroup chip_grup_ukuran = row.getViewHolder().chip_grup_ukuran;

            JSONObject hsnObject = new JSONObject();
            JSONArray hsnOpsiWarna = new JSONArray();

            for (int i = 0; i < chip_grup_warna.getChildCount(); i++) {
                Chip chip = ((Chip) chip_grup_warna.getChildAt(i));
                if (chip.isChecked()) {
                    hsnOpsiWarna.put(chip.getText().toString());
                }
            }

            JSONArray hsnOpsiUkuran = new JSONArray();

            for (int i = 0; i < chip_grup_ukuran.getChildCount(); i++) {
                Chip chip = ((Chip) chip_grup_ukuran.getChildAt(i));
                if (chip.isChecked()) {
                    hsnOpsiUkuran.put(chip.getText().toString());
                }
            }

            hsnObject.put("opsi_warna", hsnOpsiWarna);
            hsnObject.put("opsi_ukuran", hsnOpsiUkuran);
            return hsnObject.toString();

        }catch (Exception e){
            return "";
        }
    }

    /**
     * Works like getVarianSingleOpsi but on the single opsi chip group. It yields {"opsi":[...]},
     * or an empty string on any exception.
     */
    public String getVarianOpsi(list_keranjang row){
        try{
            ChipGroup chip_grup_opsi = row.getViewHolder().chip_grup_opsi;
            JSONObject hsnObject = new JSONObject();
            JSONArray hsnOpsi = new JSONArray();
            for(int i = 0; i < chip_grup_opsi.getChildCount(); i++){
                Chip chip = ((Chip) chip_grup_opsi.getChildAt(i));
                if(chip.isChecked()){
                    hsnOpsi.put(chip.getText().toString());
                }
            }

            hsnObject.put("opsi", hsnOpsi);
            return hsnObject.toString();
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up button first saves edits with code 3, and the reply to that save
        // closes the screen. With an empty cart the screen closes straight away.
        if (item.getItemId() == android.R.id.home) {
            if(!empty){
                simpanCatatandanJumlah(3);
            }else{
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops at the first row whose note is required but blank, then marks that field with an error
     * and focuses it. If reading any row throws, the check passes, so the save still goes ahead.
     */
    private Boolean checkCatatanWajib() {
        try{
            for (list_keranjang row : listdataArray) {
                if (row.getCatatan_wajib()) {
                    if (TextUtils.isEmpty(row.getViewHolder().catatan_tambahan.getText().toString())) {
                        row.getViewHolder().catatan_tambahan.setError("Silahkan isi kolom ini");
                        row.getViewHolder().catatan_tambahan.requestFocus();
                        return false;
                    }
                }
            }
            return true;
        }catch (Exception e){
            return true;
        }
    }

    private Boolean cekMulti(int val){
        return val == 1;
    }

}
