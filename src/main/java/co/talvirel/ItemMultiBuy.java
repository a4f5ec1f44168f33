/*
 * Shows an add-to-cart dialog for one product. A spinner lists its variants with formatted prices,
 * and picking one fills a chip group with that variant's options as single or multiple choice, as
 * the variant specifies. The add button sends the product, user, variant and checked options to
 * the cart endpoint through OkhttpRequester, with this object as listener. onTaskCompleted reads
 * the reply; on success it closes the first dialog and opens a confirmation dialog that can open
 * KeranjangBelanja. showDialog must run first, because the callbacks use the dialog and views it
 * sets.
 */
package co.talvirel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.talvirel.KONFIRMASI.KeranjangBelanja;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemMultiBuy implements AsyncTaskCompleteListener {
    private Activity activity;
    private String id_barang;
    private String judul_detail;
    /**
     * Variants in spinner order; spinner positions index directly into this list, both when
     * listing options and when sending id_varian.
     */
    private ArrayList<ListVarian> listVarian;
    private Dialog dialogBuy;
    private TextView nama_barang;
    private LinearLayout liner_opsi;
    private Spinner spinner_varian;
    private Button add_keranjang;
    private ChipGroup chip_grup_opsi;
    private LinearLayout liner_multi;
    public ItemMultiBuy(Activity activity, String id_barang, String judul_detail, ArrayList<ListVarian> listVarian) {
        this.activity = activity;
        this.id_barang = id_barang;
        this.judul_detail = judul_detail;
        this.listVarian = listVarian;
    }
    public void showDialog(){
        dialogBuy = new Dialog(activity);
        // requestFeature must be called before setContentView, or the platform throws.
        dialogBuy.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View promptsView = activity.getLayoutInflater().inflate(R.layout.add_multitrans_dialog, null);
        dialogBuy.setContentView(promptsView);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialogBuy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nama_barang = promptsView.findViewById(R.id.nama_barang_add);
        liner_opsi = promptsView.findViewById(R.id.linier_opsi);
        spinner_varian = promptsView.findViewById(R.id.spinner_varian);
        add_keranjang = promptsView.findViewById(R.id.add_keranjang);
        chip_grup_opsi = promptsView.findViewById(R.id.chip_multi);
        liner_multi = promptsView.findViewById(R.id.liner_multi);
        nama_barang.setText(judul_detail);
        // init runs after the views are bound, because it attaches listeners and the adapter to
        // them.
        dialogBuy.show();
        init();
    }

    private void init(){
        spinner_varian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Chips from the previously selected variant are removed first, so options never
                // build up across selections; checked states are lost on every variant change.
                chip_grup_opsi.removeAllViews();
                if(!listVarian.get(position).getList_pilhan().isEmpty()){
                    liner_opsi.setVisibility(View.VISIBLE);
                    for(int i = 0; i < listVarian.get(position).getList_pilhan().size();i++){
                        String isi_chip = listVarian.get(position).getList_pilhan().get(i);
                        // Inflated with liner_multi as layout parent but not attached to it; the
                        // chip is added to the chip group instead.
                        Chip chip = (Chip) activity.getLayoutInflater().inflate(R.layout.chip_layout, liner_multi, false);
                        chip.setText(isi_chip);
                        chip_grup_opsi.addView(chip);
                    }
                    // Selection mode is set after the chips are added: a multi-variant allows
                    // several checked chips, and any other variant allows at most one.
                    if(listVarian.get(position).getMulti_varian()){
                        chip_grup_opsi.setSingleSelection(false);
                    }
                    else{
                        chip_grup_opsi.setSingleSelection(true);
                    }
                }
                else{
                    liner_opsi.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each label is the variant title followed by its price, formatted by
        // GueUtils.getAngkaHarga, in parentheses; building the labels in list order keeps spinner
        // positions aligned with listVarian.
        ArrayList<String> spinnerArray =  new ArrayList<String>();
        for (ListVarian p:  listVarian) {
            spinnerArray.add(p.getJudul()+" ("+GueUtils.getAngkaHarga(p.getHarga_produk().toString())+")");
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_varian.setAdapter(spinnerArrayAdapter); // Set The Adapter

        add_keranjang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the helpclient string resource plus "transaksi/cart.php", and
                // id_varian comes from the variant at the selected spinner position.
                HashMap<String,String> parampam = new HashMap<>();
                parampam.put("url", activity.getString(R.string.helpclient)+"transaksi/cart.php");
                parampam.put("r", activity.getString(R.string.width_sign_title));
                parampam.put("id_barang", id_barang);
                parampam.put("id_user",GueUtils.id_user(activity));
                parampam.put("id_varian", listVarian.get(spinner_varian.getSelectedItemPosition()).getId_varian());
                // Only checked chips are sent, wrapped in an object: checking "S" and "Hitam"
                // yields {"opsi":["S","Hitam"]}, and checking none yields {"opsi":[]}.
                JSONArray opsi = new JSONArray();
                for(int i = 0; i < chip_grup_opsi.getChildCount(); i++){
                    Chip chip = (Chip) chip_grup_opsi.getChildAt(i);
                    if(chip.isChecked()) opsi.put(chip.getText().toString());
                }
                parampam.put("opsi", "{\"opsi\":" + opsi + "}");
                // The progress dialog is shown before the request; the reply arrives in
                // onTaskCompleted because this object is passed as listener with request code 1.
                GueUtils.showSimpleProgressDialog(activity);
                new OkhttpRequester(activity, parampam, 1,
                        ItemMultiBuy.this);
            }
        });
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        try {
            // Expects a "cart" array and uses only its first element's status. A missing "cart",
            // an empty array or unparsable text throws JSONException and leads to the warning
            // toast.
            JSONObject mainObject = new JSONObject(result);
            JSONArray uniArray = mainObject.getJSONArray("cart");
            String status = uniArray.getJSONObject(0).optString("status");
            // optString reads a missing status as an empty string, so that case gets the error
            // toast like any value other than "ok".
            if(status.equals("ok")){
                // The selection dialog is closed before the confirmation dialog is built;
                // dialogBuy is set only in showDialog.
                dialogBuy.dismiss();
                final Dialog dialogKeranjang = new Dialog(activity);
                dialogKeranjang.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                View promptsView = activity.getLayoutInflater().inflate(R.layout.add_keranjang_dialog, null);
                dialogKeranjang.setContentView(promptsView);
                dialogKeranjang.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView nama_barang = promptsView.findViewById(R.id.nama_barang_add2);
                Button keranjang = promptsView.findViewById(R.id.keranjang_add);
                Button lihat_keranjang = promptsView.findViewById(R.id.lihat_keranjang);
                // Viewing the cart starts KeranjangBelanja and then closes the confirmation, while
                // the other button only closes it.
                lihat_keranjang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, KeranjangBelanja.class);
                        activity.startActivity(intent);
                        dialogKeranjang.dismiss();
                    }
                });
                keranjang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogKeranjang.dismiss();
                    }
                });
                nama_barang.setText(judul_detail);
                dialogKeranjang.show();
            }
            else {
                Toasty.error(activity,"Item gagal ditambahkan",Toasty.LENGTH_LONG,true).show();
            }
        }
        catch (JSONException e){
            Toasty.warning(activity,"Silahkan ulangi kembali",Toasty.LENGTH_LONG).show();

        }
    }

    @Override
    public void onTimeOut() {

    }
}
