/*
 * Shows a purchase dialog for one product, where the user picks a quantity, a note and either
 * colour/size chips or a variant from a spinner, then reports the choice through OnBuyConfirm. The
 * caller must call showDialog first, since it inflates and looks up every view, then exactly one
 * setVarianTipe overload, which fills the variant section, and must register a listener with
 * onBuyConfirmed before the buy button is tapped. The field stok, the quantity field and the
 * spinner position are shared state: the plus/minus buttons and the variant spinner all read and
 * adjust them, and the buy handler turns them into a summary string.
 */
package co.talvirel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.talvirel.DATA_OBJEK.RepeatListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import es.dmoral.toasty.Toasty;

import id.costum.InfoDigital;

import java.util.ArrayList;
import java.util.List;

public class ItemSingleBuy {

    private OnBuyConfirm onBuyConfirm;

    private Dialog dialogBuy;
    private TextView nama_barang, caption_digital;
    private Button tambah, kurang, beli;
    private EditText jumlah, catatan_tambahan;

    private ChipGroup chip_grup_warna, chip_grup_ukuran, chip_grup_opsi;
    private Spinner spinner_varian;

    private LinearLayout linier_opsi, linier_semua, linier_warna, linier_ukuran, linier_single_varian, linier_multi_varian;

    /**
     * Starts as the stock passed to the constructor; in multi-variant mode each spinner selection
     * replaces it with that variant's stock.
     */
    private int stok = 0;

    private Activity activity;

    /**
     * Chooses which summary builder the buy handler uses and whether a variant id is passed; it
     * stays null until a setVarianTipe overload runs.
     */
    private TipePesanan tipePesanan;
    private String id_barang, judul_detail;

    private List<String> chip_warna, chip_ukuran;
    private ArrayList<ListVarian> listVarian;

    private InfoDigital infoDigital;

    public ItemSingleBuy(Activity activity, String id_barang, String judul_detail, int stok, InfoDigital infoDigital){
        this.activity = activity;
        this.id_barang = id_barang;
        this.judul_detail = judul_detail;
        this.stok = stok;
        this.infoDigital = infoDigital;
    }

    /**
     * Reads views found in showDialog, so it only works after showDialog has run.
     */
    public void setVarianTipe(ArrayList<ListVarian> listVarian){
        this.listVarian = listVarian;
        tipePesanan = TipePesanan.MULTI_VARIAN;
        setMultiVarianModel();
    }

    private void setMultiVarianModel() {
        linier_multi_varian.setVisibility(View.VISIBLE);
        spinner_varian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Clears the previous variant's option chips so chips from earlier selections do
                // not pile up.
                chip_grup_opsi.removeAllViews();
                if (listVarian.get(i).getList_pilhan().isEmpty()) {
                    linier_opsi.setVisibility(View.GONE);
                } else {
                    linier_opsi.setVisibility(View.VISIBLE);
                    for(int yy = 0; yy < listVarian.get(i).getList_pilhan().size(); yy++){
                        String s = listVarian.get(i).getList_pilhan().get(yy);
                        // linier_semua serves only as the layout parent for inflation; the chip is
                        // added to chip_grup_opsi instead.
                        Chip chip = (Chip)activity.getLayoutInflater().inflate(R.layout.chip_layout, linier_semua, false);
                        chip.setText(s);
                        chip_grup_opsi.addView(chip);
                    }
                    // A variant flagged multi lets several options be checked at once; otherwise
                    // checking one chip unchecks the others.
                    if(listVarian.get(i).getMulti_varian()){
                        chip_grup_opsi.setSingleSelection(false);
                    } else {
                        chip_grup_opsi.setSingleSelection(true);
                    }
                }
                // Stock now follows the selected variant; with zero stock the buy button is
                // hidden, not the dialog closed, so the user can still pick another variant.
                stok = listVarian.get(i).getStok();
                if(stok <= 0){
                    Toasty.warning(activity, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
                    beli.setVisibility(View.GONE);
                } else {
                    int j = Integer.parseInt(GueUtils.getJumlah(jumlah.getText().toString()));
                    // Lowers the quantity to fit the new variant's stock, e.g. quantity 8 with
                    // variant stock 5 becomes 5.
                    if(j > stok){
                        jumlah.setText(String.valueOf(stok));
                    }
                    beli.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Labels are added in listVarian order, so a spinner position is also an index into
        // listVarian; the listener, the buy handler and pesananVarian rely on this.
        List<String> spinnerArray =  new ArrayList<String>();
        for(ListVarian item: listVarian){
            spinnerArray.add(item.getJudul()+" ("+GueUtils.getAngkaHarga(item.getHarga_produk().toString())+")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_varian.setAdapter(adapter);
    }

    /**
     * Like the other overload, this must follow showDialog because it fills views found there.
     */
    public void setVarianTipe(List<String> chip_warna, List<String> chip_ukuran){
        this.chip_warna = chip_warna;
        this.chip_ukuran = chip_ukuran;
        tipePesanan = TipePesanan.SINGLE_VARIAN;
        setSingleVarianMode();
    }

    public void showDialog(){
        dialogBuy = new Dialog(activity);
        // requestFeature has to run before setContentView, or Android rejects it.
        dialogBuy.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.add_transaksi_dialog, null);
        dialogBuy.setContentView(view);
        // The transparent window background leaves only the inflated layout visible as the
        // dialog's surface.
        dialogBuy.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        nama_barang = view.findViewById(R.id.nama_barang_add);
        caption_digital = view.findViewById(R.id.caption_digital);
        beli = view.findViewById(R.id.beli);
        kurang = view.findViewById(R.id.kurang3);
        catatan_tambahan = view.findViewById(R.id.catatan_tambahan_single);
        jumlah = view.findViewById(R.id.jumlah3);
        tambah = view.findViewById(R.id.tambah3);


        linier_single_varian = view.findViewById(R.id.linier_single_varian);
        linier_multi_varian = view.findViewById(R.id.linier_multi_varian);
        linier_opsi = view.findViewById(R.id.linier_opsi);
        linier_warna = view.findViewById(R.id.linier_warna);
        linier_ukuran = view.findViewById(R.id.linier_ukuran);
        linier_semua = view.findViewById(R.id.linier_semua);
        chip_grup_warna = view.findViewById(R.id.chip_grup_warna);
        chip_grup_ukuran = view.findViewById(R.id.chip_grup_ukuran);
        chip_grup_opsi = view.findViewById(R.id.chip_grup_opsi);
        spinner_varian = view.findViewById(R.id.spinner_varian);
        // A non-empty caption from infoDigital becomes both the label and the note's hint;
        // otherwise the label falls back to "Catatan :".
        if(infoDigital != null){
            if(!infoDigital.getCaption().equals("")){
                caption_digital.setText(infoDigital.getCaption());
                catatan_tambahan.setHint(infoDigital.getCaption());
            } else {
                caption_digital.setText("Catatan :");
            }
            // Tipe_input "angka" switches the note field to a phone-style numeric keyboard.
            if(infoDigital.getTipe_input().equals("angka")){
                catatan_tambahan.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        } else {
            caption_digital.setText("Catatan :");
        }

        dialogBuy.show();
        // Listeners are wired after the views are found, and init also sets the product title.
        init();
    }

    private void setSingleVarianMode() {
        linier_single_varian.setVisibility(View.VISIBLE);
        // Single selection guarantees at most one checked chip per group, which pesananSingle
        // reads through getCheckedChipId.
        chip_grup_warna.setSingleSelection(true);
        chip_grup_ukuran.setSingleSelection(true);
        // A null or empty size list hides the whole size row; the colour list below follows the
        // same rule.
        if(chip_ukuran != null){
            if(chip_ukuran.isEmpty()){
                linier_ukuran.setVisibility(View.GONE);
            } else {
                for(int i = 0; i < chip_ukuran.size(); i++){
                    String s = chip_ukuran.get(i);
                    Chip chip = (Chip)activity.getLayoutInflater().inflate(R.layout.chip_layout, chip_grup_ukuran, false);
                    chip.setText(s);
                    chip_grup_ukuran.addView(chip);
                }
                linier_ukuran.setVisibility(View.VISIBLE);
            }
        } else {
            linier_ukuran.setVisibility(View.GONE);
        }
        if(chip_warna != null){
            if(chip_warna.isEmpty()){
                linier_warna.setVisibility(View.GONE);
            } else {
                for(int i = 0; i < chip_warna.size(); i++){
                    String s = chip_warna.get(i);
                    Chip chip = (Chip)activity.getLayoutInflater().inflate(R.layout.chip_layout, chip_grup_warna, false);
                    chip.setText(s);
                    chip_grup_warna.addView(chip);
                }
                linier_warna.setVisibility(View.VISIBLE);
                chip_grup_warna.setVisibility(View.VISIBLE);
            }
        } else {
            linier_warna.setVisibility(View.GONE);
        }
        // With no stock in single-variant mode the dialog is closed outright, since there is no
        // other variant to switch to.
        if(stok <= 0){
            Toasty.warning(activity, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
            dialogBuy.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        nama_barang.setText(judul_detail);
        // Decreases only while the parsed quantity is above 1, so the quantity never drops below
        // 1: 3 becomes 2, 1 stays 1.
        kurang.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int jml = 0;
                if(Integer.parseInt(GueUtils.getJumlah(jumlah.getText().toString())) > 1){
                    jml = Integer.parseInt(jumlah.getText().toString()) - 1;
                    jumlah.setText(String.valueOf(jml));
                }
            }
        }));
        tambah.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increases by one unless that would exceed stok: with stok 5 and quantity 5, the
                // new value 6 is refused with a warning and the field keeps 5.
                int jm = Integer.parseInt(GueUtils.getJumlah(jumlah.getText().toString())) + 1;
                if(jm > stok){
                    Toasty.warning(activity, "Jumlah pesanan anda melebih stok produk", Toast.LENGTH_SHORT).show();
                } else {
                    jumlah.setText(String.valueOf(jm));
                }
            }
        }));
        beli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A required note is checked first, then an empty quantity; each stops the
                    // purchase and focuses the failing field.
                    if(infoDigital != null){
                        if(infoDigital.getWajib_isi()){
                            if(TextUtils.isEmpty(catatan_tambahan.getText().toString())){
                                catatan_tambahan.setError("Catatan wajib di isi");
                                catatan_tambahan.requestFocus();
                                return;
                            }
                        }
                    }
                    if(TextUtils.isEmpty(jumlah.getText().toString())){
                        jumlah.setError("Jumlah wajib di isi");
                        jumlah.requestFocus();
                        return;
                    }
                    // The dialog closes before the listener runs.
                    dialogBuy.dismiss();
                    if(tipePesanan == TipePesanan.SINGLE_VARIAN){
                        // Single-variant orders pass null as the variant id; multi-variant orders
                        // pass the id of the variant at the spinner's position.
                        onBuyConfirm.OnBuyConfirmed(id_barang, jumlah.getText().toString(), pesananSingle(), null);
                    } else if(tipePesanan == TipePesanan.MULTI_VARIAN){
                        onBuyConfirm.OnBuyConfirmed(id_barang, jumlah.getText().toString(), pesananVarian(), listVarian.get(spinner_varian.getSelectedItemPosition()).getId_varian());
                    }
                } catch (Exception ignored){

                }
            }
        });
    }
    /**
     * Builds the order text as the note line, then the variant line and checked options. For
     * example, with an empty note, variant "Merah" and options "S" and "L" checked, it returns
     * "\nVarian : Merah\nOpsi : S, L.".
     */
    private String pesananVarian(){
        StringBuilder pesananBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(catatan_tambahan.getText().toString())){
            pesananBuilder.append(catatan_tambahan.getText().toString()).append("\n");
        } else {
            pesananBuilder.append("\n");
        }
        // The variant title is written only when that variant has options; a variant without
        // options adds nothing after the note line.
        if(!listVarian.get(spinner_varian.getSelectedItemPosition()).getList_pilhan().isEmpty()) {
            pesananBuilder.append("Varian : ").append(listVarian.get(spinner_varian.getSelectedItemPosition()).getJudul()).append("\n");
            if(chip_grup_opsi.getChildCount() > 0){
                Boolean berisi = false;
                for (int i = 0; i < chip_grup_opsi.getChildCount(); i++) {
                    Chip chip = (Chip) chip_grup_opsi.getChildAt(i);
                    if(chip.isChecked()){
                        // The first checked chip gets the "Opsi : " prefix and later ones a comma
                        // separator; the final period is added only if some chip was checked.
                        pesananBuilder.append(berisi ? ", " : "Opsi : ");
                        pesananBuilder.append(chip.getText().toString());
                        berisi = true;
                    }
                }
                if(berisi) pesananBuilder.append(".");
            }
        }
        return pesananBuilder.toString();
    }

    /**
     * Registers the receiver of the buy confirmation; it must be set before beli is tapped.
     */
    public void onBuyConfirmed(OnBuyConfirm onBuyConfirm){
        this.onBuyConfirm = onBuyConfirm;
    }

    /**
     * Builds the order text from the checked colour and size chips. For example, colour "Hitam"
     * and no size gives "Warna dipilih: Hitam.\nCatatan Tambahan: " followed by the note, and with
     * neither chip checked it returns only the note.
     */
    private String pesananSingle() {
        // findViewById returns null when a group has no checked chip, and that null picks which
        // branch below is taken.
        Chip chipwarna = chip_grup_warna.findViewById(chip_grup_warna.getCheckedChipId());
        Chip chipukuran = chip_grup_ukuran.findViewById(chip_grup_ukuran.getCheckedChipId());
        if(chipwarna!= null && chipukuran != null){
            return "Warna dipilih: "+chipwarna.getText().toString()+".\nUkuran dipilih: "+chipukuran.getText().toString()+".\nCatatan Tambahan: "+catatan_tambahan.getText().toString();
        } else if(chipwarna != null){
            return "Warna dipilih: "+chipwarna.getText().toString()+".\nCatatan Tambahan: "+catatan_tambahan.getText().toString();
        } else if(chipukuran != null){
            return "Ukuran dipilih: "+chipukuran.getText().toString()+".\nCatatan Tambahan: "+catatan_tambahan.getText().toString();
        } else {
            return catatan_tambahan.getText().toString();
        }
    }

    enum TipePesanan{
        SINGLE_VARIAN,
        MULTI_VARIAN
    }
}
