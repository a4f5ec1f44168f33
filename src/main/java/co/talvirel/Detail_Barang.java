/*
 * Shows one product's detail page and the actions on it: onCreate reads the product id from the
 * launching intent, starts the detail request with code 1 and sets up the buttons that need no
 * product data. onTaskCompleted routes each reply by its request code: 1 fills the page through
 * addData, 2 handles the add-to-cart reply and 3 the add-to-favourite reply. addData sets the buy,
 * cart, favourite, shipping-cost and share listeners only after the product JSON parses, and those
 * listeners read the stok, infoDigital, list_varian and chip fields that addData filled. Sharing
 * with a photo runs through mintaIzin, onRequestPermissionsResult and shareProduk. A confirmed
 * purchase comes back through OnBuyConfirmed, which opens the transaction confirmation screen.
 */
package co.talvirel;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import co.talvirel.AKUN.CHAT.ChatActivity;
import co.talvirel.AKUN.FavoriteActivity;
import co.talvirel.AKUN.InformasiUser;
import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.KONFIRMASI.KonfirmasiTranskasiSingle;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import id.costum.InfoDigital;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

/**
 * Acts as its own listener for network replies, slider clicks, slider page changes and buy
 * confirmation, so every OkhttpRequester, slide and ItemSingleBuy it creates is handed this
 * activity.
 */
public class Detail_Barang extends AppCompatActivity implements AsyncTaskCompleteListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, OnBuyConfirm {

    /**
     * Image slider filled by getSlide_Gambar; shareProduk takes the picture from whichever slide
     * is current.
     */
    private SliderLayout mDemoSlider;
    private TextView judul_detail, deskripsi_singkat, kondisi, harga_detail, detail_sku, detail_merek, detail_warna, detail_ukuran, detail_berat, detail_garansi,
            detail_stok,detail_tanggal, detail_kondisi, detail_isi, diskon, harga_asli;
    /**
     * addData only ever sets these icons to VISIBLE, one for each matching courier name in the
     * ekspedisi array; nothing here hides them again.
     */
    private ImageView jne, tiki, pos, jnt, sicepat, cod, wahana;
    /**
     * addData hides each detail row whose server value is "null" or empty; linier_diskon is only
     * ever made visible, and only when an original price is present.
     */
    private LinearLayout linier_merek, linier_sku, linier_warna, linier_ukuran, linier_isi, linier_diskon;
    private CardView card_ket_bar;
    private Button  keranjang, beli,ajukan_pertanyaan, ongkir_barang;
    private WebView deskripsi_panjang;
    private FloatingActionButton fab, fab_chat, fab_keranjang;
    /**
     * id_barang comes from the "id_barang" intent extra; plainTextFromHTML holds the long
     * description with its tags stripped and becomes the body of the shared text.
     */
    private String id_barang, plainTextFromHTML;
    private ImageButton share_produk;
    private ProgressBar progress_detail;
    /**
     * Stock count of the last parsed product object, handed to ItemSingleBuy on buy; optInt makes
     * it 0 when the field is missing or not numeric.
     */
    private int stok;
    /**
     * Stays null unless setting_barang carries a "digital" object; ItemSingleBuy receives it as it
     * is, null included.
     */
    InfoDigital infoDigital = null;
    /**
     * Image URL last opened in the slider preview; onRequestPermissionsResult reads it again to
     * save that image once the permission is granted.
     */
    private String url;

    /**
     * Option strings parsed from the warna and ukuran JSON arrays; the buy dialog uses them only
     * when list_varian is null or empty.
     */
    private List<String> chipWarna, chipUkuran;
    /**
     * Stays null until the reply has a varian array whose first entry is not status "none"; when
     * non-empty, the buy and cart actions go through the variant dialogs instead.
     */
    private ArrayList<ListVarian> list_varian;
    // Picasso holds a Target only weakly, so the share's target is kept here
    private Target targetShare;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_barang);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starts with an empty title; addData replaces it with the product name once the data
        // arrives.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDemoSlider =  findViewById(R.id.slider);
        ajukan_pertanyaan =  findViewById(R.id.ajukan_pertanyaan);
        linier_diskon =  findViewById(R.id.linier_diskon);
        progress_detail =  findViewById(R.id.progress_detail);
        diskon =  findViewById(R.id.diskon);
        share_produk =  findViewById(R.id.share_produk);
        ongkir_barang =  findViewById(R.id.ongkir_barang);
        harga_asli =  findViewById(R.id.harga_asli);


        // Passed on unchanged to the request, the chat screen and the cart and favourite calls, so
        // a missing extra travels on as null.
        id_barang = getIntent().getStringExtra("id_barang");

        fab_keranjang =  findViewById(R.id.fab_keranjang);
        fab_chat =  findViewById(R.id.fab_chat);
        fab =  findViewById(R.id.fab);

        // The "url" entry holds the endpoint, built from the helpclient string resource plus the
        // script name; "r" and "id_barang" travel as the other parameters.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", getString(R.string.helpclient) + "detail_barang.php");
        hashMap.put("r", getString(R.string.width_sign_title));
        hashMap.put("id_barang", id_barang);

        // Request code 1 makes onTaskCompleted send the reply to addData.
        new OkhttpRequester(this, hashMap, 1, this);

        detail_sku =  findViewById(R.id.detail_sku);
        detail_merek =  findViewById(R.id.detail_merek);
        detail_warna = findViewById(R.id.detail_warna);
        detail_ukuran =  findViewById(R.id.detail_ukuran);
        detail_berat =  findViewById(R.id.detail_berat);
        detail_kondisi  =  findViewById(R.id.detail_kondisi);
        detail_isi =  findViewById(R.id.detail_isi);
        detail_garansi =  findViewById(R.id.detail_garansi);
        detail_stok  =  findViewById(R.id.detail_stok);
        detail_tanggal =  findViewById(R.id.detail_tanggal);
        jne =  findViewById(R.id.jne);
        tiki =  findViewById(R.id.tiki);
        pos =  findViewById(R.id.pos);
        jnt =  findViewById(R.id.jnt);
        sicepat = findViewById(R.id.sicepat);
        cod = findViewById(R.id.cod);
        wahana = findViewById(R.id.wahana);
        judul_detail =  findViewById(R.id.judul_detail);
        harga_detail =  findViewById(R.id.harga_detail);
        kondisi =  findViewById(R.id.kondisi);
        deskripsi_panjang =  findViewById(R.id.deskripsi_panjang);
        // The WebView shows HTML that comes from the server, and JavaScript stays off for it.
        deskripsi_panjang.getSettings().setJavaScriptEnabled(false);
        deskripsi_singkat =  findViewById(R.id.deskripsi_singkat);
        linier_sku =  findViewById(R.id.linier_sku);
        linier_merek =  findViewById(R.id.linier_merek);
        linier_warna = findViewById(R.id.linier_warna);
        linier_ukuran =  findViewById(R.id.linier_ukuran);
        linier_isi =  findViewById(R.id.linier_isi);
        // Replaces the slider's built-in indicator with the one from this layout.
        mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.indikator));
        beli =  findViewById(R.id.Beli_Button);
        keranjang =  findViewById(R.id.Keranjang_Button);

        ajukan_pertanyaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat only when GueUtils.onStatusAkunCheck returns true; the name
                // passed is whatever judul_detail shows right now, which is empty text until
                // addData has run.
                if(GueUtils.onStatusAkunCheck(Detail_Barang.this)){
                   Intent chat = new Intent(Detail_Barang.this, ChatActivity.class);
                   chat.putExtra("id_barang", id_barang);
                   chat.putExtra("nama_barang", judul_detail.getText().toString());
                   startActivity(chat);
                }
            }
        });

        // The advanced settings string from GueUtils is used only when it looks like a JSON
        // object; "none", "null", an empty string or anything not starting with a brace leaves
        // both buttons as laid out.
        String pengaturan = GueUtils.getPengaturanLanjutan(this);
        if (!pengaturan.equals("none")) {
            String pengaturanLanjutan = GueUtils.getPengaturanLanjutan(this);
            if (!pengaturanLanjutan.equals("none")
                    && !pengaturanLanjutan.equals("null")
                    && !pengaturanLanjutan.equals("")
                    && pengaturanLanjutan.startsWith("{")) {
                try {
                    JSONObject jsonObject = new JSONObject(pengaturanLanjutan);
                    // An absent key changes nothing, and only an explicit false hides a button;
                    // the remaining button then gets the rounded background so it stands alone.
                    // Example: {"tombol_chat":false} hides the chat button and restyles the
                    // shipping-cost button.
                    if(jsonObject.has("tombol_chat")){
                        if(!jsonObject.optBoolean("tombol_chat")){
                            ajukan_pertanyaan.setVisibility(View.GONE);
                            ongkir_barang.setBackgroundResource(R.drawable.ripple_button_round);
                        }
                    }
                    if(jsonObject.has("tombol_ongkir")){
                        if(!jsonObject.optBoolean("tombol_ongkir")){
                            ongkir_barang.setVisibility(View.GONE);
                            ajukan_pertanyaan.setBackgroundResource(R.drawable.ripple_button_round);
                        }
                    }
                } catch (Exception ignored) {
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // The toolbar up arrow closes the screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTimeOut() {
        // A timed-out request closes the whole screen, whichever request it was.
        finish();
    }

    @Override
    public void onTaskCompleted(String json, int i) {
        // Hides the loading spinner for every request code, and codes without a case here, such as
        // 8 from the rooted report, do nothing else.
        progress_detail.setVisibility( View.GONE);

        switch (i) {

            case 1:
                addData(json);
                break;

            case 2:
                try {
                    JSONObject object = new JSONObject(json);
                    // Expects {"cart":[{"status":"ok",...}]}; any other status shows the failure
                    // toast, while a missing or empty cart array throws and shows the retry toast
                    // instead.
                    JSONArray cart = object.getJSONArray("cart");
                    if (cart.getJSONObject(0).optString("status").equals("ok")) {

                        // Untitled dialog with a transparent window background, so only the
                        // inflated layout's own shape shows; it names the product and offers the
                        // cart screen or closing.
                        final Dialog dialog = new Dialog(this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        View view = getLayoutInflater().inflate(R.layout.add_keranjang_dialog, null);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        TextView nama_barang = view.findViewById(R.id.nama_barang_add2);
                        Button close = view.findViewById(R.id.keranjang_add);
                        Button lihat_keranjang = view.findViewById(R.id.lihat_keranjang);

                        lihat_keranjang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Detail_Barang.this, KeranjangBelanja.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        nama_barang.setText(judul_detail.getText().toString());
                        dialog.show();
                    } else {
                        Toasty.error(this, "Item gagal ditambahkan", Toast.LENGTH_LONG, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
                break;

            case 3:

                // Code 3 shows the favourite dialog without reading the reply body, so any reply
                // to the favourite request counts as success.
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                View view = getLayoutInflater().inflate(R.layout.add_favorite_dialog, null);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                TextView nama_barang = view.findViewById(R.id.nama_fav);
                Button lihat_fav = view.findViewById(R.id.lihat_fav);
                Button tutup_fav = view.findViewById(R.id.tutup_fav);

                lihat_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Detail_Barang.this, FavoriteActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                tutup_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The product name from the page and the fixed "added to favourites" text go on
                // separate lines.
                nama_barang.setText(judul_detail.getText().toString() + "\n" + "ditambahkan ke favorit");
                dialog.show();

                break;

        }
    }

    /**
     * Parses the detail reply: the "data" array fills the views, "gambar" feeds the slider,
     * "varian" builds the variant list and "ekspedisi" shows the courier icons. Every data entry
     * writes into the same views, so with several entries the last one wins. An error inside the
     * inner try only shows a toast and the listeners are still set, but a JSONException in the
     * outer part, such as a missing ekspedisi array, skips all listener setup.
     */
    private void addData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The chip lists are recreated on each call, so a repeated reply does not append
            // duplicate options.
            chipWarna = new ArrayList<>();
            chipUkuran = new ArrayList<>();
            JSONArray data = obj.getJSONArray("data");
            // A first entry with status "none" means there is no product; the else branch at the
            // end then shows a toast and closes the screen.
            if (!data.getJSONObject(0).optString("status").equals("none")) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json_obj = data.getJSONObject(i);

                    // A deleted flag of 1 shows the removed-product toast and asks the activity to
                    // finish.
                    if (json_obj.optInt("dihapus") == 1) {
                        Toasty.warning(this, "Produk ini telah dihapus", Toast.LENGTH_LONG).show();

                        finish();
                    }

                    judul_detail.setText(json_obj.optString("nama_barang"));
                    // The raw price string is formatted for display by GueUtils.getAngkaHarga.
                    harga_detail.setText(GueUtils.getAngkaHarga(json_obj.optString("harga_barang")));
                    kondisi.setText(json_obj.optString("kondisi_barang"));
                    kondisi.setVisibility(View.VISIBLE);
                    detail_kondisi.setText(json_obj.optString("kondisi_barang"));
                    // Text fields are checked against both the literal string "null" and the empty
                    // string, so a JSON null or a blank value hides the field.
                    if (!json_obj.optString("deskripsi_singkat").equals("null") && !json_obj.optString("deskripsi_singkat").equals("")) {
                        deskripsi_singkat.setText(json_obj.optString("deskripsi_singkat"));

                    } else {
                        deskripsi_singkat.setVisibility(View.GONE);
                    }
                    // Zero or negative stock replaces the short description with a red
                    // out-of-stock notice and shows the view again, even if the previous branch
                    // had hidden it.
                    if (json_obj.optInt("stok_barang") <= 0) {
                        deskripsi_singkat.setText("Stok produk ini sedang kosong.");
                        deskripsi_singkat.setTextColor(Color.parseColor("#ff6054"));
                        deskripsi_singkat.setVisibility(View.VISIBLE);
                    }


                    // unbescape decodes HTML entities before the WebView loads the markup with no
                    // base URL; the share text is instead made from the original string through
                    // Html.fromHtml.
                    deskripsi_panjang.loadDataWithBaseURL(null, HtmlEscape.unescapeHtml(json_obj.optString("deskripsi_panjang")), "text/html", "utf-8", null);
                    plainTextFromHTML = Html.fromHtml(json_obj.optString("deskripsi_panjang")).toString();

                    if (!json_obj.optString("sku").equals("null") && !json_obj.optString("sku").equals("")) {
                        detail_sku.setText(json_obj.optString("sku"));

                    } else {
                        linier_sku.setVisibility(View.GONE);
                    }

                    if (!json_obj.optString("merek").equals("null") && !json_obj.optString("merek").equals("")) {
                        detail_merek.setText(json_obj.optString("merek"));

                    } else {
                        linier_merek.setVisibility(View.GONE);
                    }
                    if (!json_obj.optString("warna").equals("null") && !json_obj.optString("warna").equals("")) {
                        // Strips JSON array punctuation for display: ["Merah","Biru"] becomes
                        // "Merah, Biru".
                        detail_warna.setText(json_obj.optString("warna").replace("[", "").replace("]", "").replace("\"", "").replace(",", ", "));

                    } else {
                        linier_warna.setVisibility(View.GONE);
                    }

                    if (!json_obj.optString("ukuran").equals("null") && !json_obj.optString("ukuran").equals("")) {
                        detail_ukuran.setText(json_obj.optString("ukuran").replace("[", "").replace("]", "").replace("\"", "").replace(",", ", "));

                    } else {
                        linier_ukuran.setVisibility(View.GONE);
                    }


                    // The weight gets "gr" appended with no space, so 250 shows as "250gr".
                    detail_berat.setText(json_obj.optString("berat") + "gr");
                    if (!json_obj.optString("dalam_kotak").equals("null") && !json_obj.optString("dalam_kotak").equals("")) {
                        detail_isi.setText(json_obj.optString("dalam_kotak"));

                    } else {
                        linier_isi.setVisibility(View.GONE);
                    }

                    if (!json_obj.optString("garansi").equals("null") && !json_obj.optString("garansi").equals("")) {
                        detail_garansi.setText(json_obj.optString("garansi"));

                    } else {
                        // Unlike the other fields, a missing warranty keeps its row and shows a
                        // fixed no-warranty text.
                        detail_garansi.setText("Tidak ada garansi");
                    }

                    // The discount block appears only when an original price is set and is not
                    // "0".
                    if (!json_obj.optString("harga_barang_asli").equals("0") && !json_obj.optString("harga_barang_asli").equals("null") && !json_obj.optString("harga_barang_asli").equals("")) {
                        linier_diskon.setVisibility(View.VISIBLE);
                        // The discount is (original minus price) divided by original, times 100,
                        // then floored. Example: 100000 and 75000 give 25, shown as "25% OFF";
                        // 100000 and 66667 give 33.333, shown as 33.
                        double diskon_persen = ((json_obj.optDouble("harga_barang_asli") - json_obj.optDouble("harga_barang")) / json_obj.optDouble("harga_barang_asli")) * 100;
                        diskon.setText(String.valueOf(Math.round(Math.floor(diskon_persen)) + "% OFF"));
                        harga_asli.setText(GueUtils.getAngkaHarga(json_obj.optString("harga_barang_asli")));
                        // setPaintFlags replaces all existing paint flags with the strike-through
                        // flag alone.
                        harga_asli.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    stok = json_obj.optInt("stok_barang");
                    detail_stok.setText(json_obj.optString("stok_barang") + " produk");
                    detail_tanggal.setText(json_obj.optString("tanggal"));

                    getSupportActionBar().setTitle(json_obj.optString("nama_barang"));

                    // Passes the whole reply, because the images sit in the top-level gambar array
                    // rather than in the product object; each data entry adds its own set of
                    // slides.
                    getSlide_Gambar(json, json_obj.optString("nama_barang"));

                    // GueUtils.cekList decides whether the field can be parsed as a list; only
                    // then is each element copied into the chip list used by the buy dialog.
                    if (GueUtils.cekList(json_obj.optString("warna")))
                    {
                        JSONArray list_warna = new JSONArray(json_obj.optString("warna"));
                        for (int j =0; j< list_warna.length(); j++){
                            chipWarna.add(list_warna.getString(j));
                        }
                    }

                    if(GueUtils.cekList(json_obj.optString("ukuran")))
                    {
                        JSONArray list_ukuran = new JSONArray(json_obj.optString("ukuran"));
                        for (int j =0; j< list_ukuran.length(); j++)
                        {
                            chipUkuran.add(list_ukuran.getString(j));
                        }
                    }


                    // Everything from wholesale prices to variants shares this try, so one failure
                    // there shows the retry toast but addData still goes on to the couriers and
                    // listeners.
                    try {
                        if (!json_obj.optString("harga_grosir").equals("null")
                                && !json_obj.optString("harga_grosir").equals("")) {
                            // harga_grosir is JSON array text of {jumlah, harga} tiers, and each
                            // tier's range ends one below the next tier's jumlah. Example:
                            // [{jumlah:5,harga:9000},{jumlah:10,harga:8000}] gives "5 - 9 produk =
                            // (9000 formatted)" and then "10 > produk = (8000 formatted)" for the
                            // open-ended last tier.
                            JSONArray grosir_array = new JSONArray(json_obj.optString("harga_grosir"));
                            if (grosir_array.length() > 0) {
                                StringBuilder hargaGrosir = new StringBuilder();
                                for (int j = 0; j < grosir_array.length(); j++) {
                                    JSONObject jsonObject = grosir_array.getJSONObject(j);
                                    if (grosir_array.length() > j + 1) {
                                        int currentPosition = j + 1;
                                        JSONObject nextObject = grosir_array.getJSONObject(currentPosition);
                                        int jumlah = nextObject.optInt("jumlah") - 1;
                                        hargaGrosir.append(jsonObject.optInt("jumlah"))
                                                .append(" - ")
                                                .append(String.valueOf(jumlah))
                                                .append(" produk = ")
                                                .append(GueUtils.getAngkaHarga(jsonObject.optString("harga")))
                                                .append("\n");
                                    } else {
                                        hargaGrosir.append(jsonObject.optInt("jumlah"))
                                                .append(" > produk = ")
                                                .append(GueUtils.getAngkaHarga(jsonObject.optString("harga")));
                                    }
                                }
                                // The wholesale card becomes visible only when the array holds at
                                // least one tier.
                                CardView card_grosir = findViewById(R.id.card_grosir);
                                card_grosir.setVisibility(View.VISIBLE);
                                TextView grosir = findViewById(R.id.grosir);
                                grosir.setText(hargaGrosir);
                            }
                        }

                        // On a device GueUtils reports as rooted, the user id goes to rooted.php
                        // under request code 8, the session is logged out, a toast explains why
                        // and the screen closes.
                        if (GueUtils.isRootedDevice()) {
                            HashMap<String, String> rooted = new HashMap<>();
                            rooted.put("url", getString(R.string.helpclient) + "rooted.php");
                            rooted.put("id_user", GueUtils.id_user(this));
                            new OkhttpRequester(Detail_Barang.this, rooted, 8, Detail_Barang.this);
                            GueUtils.logout(Detail_Barang.this);
                            Toasty.error(this, "Aplikasi tidak bisa berjalan pada Android root", Toast.LENGTH_LONG).show();

                            finish();
                        }

                        // setting_barang is JSON object text with optional "cashback" and
                        // "digital" sections; a parse failure there shows the retry toast without
                        // leaving the outer try.
                        if (!json_obj.optString("setting_barang").equals("")
                                && !json_obj.optString("setting_barang").equals("null")) {
                            try {
                                JSONObject objBarang = new JSONObject(json_obj.optString("setting_barang"));
                                // Cashback is shown only when GueUtils.getStatusSaldo returns
                                // true.
                                if (GueUtils.getStatusSaldo(this)) {
                                    if (objBarang.has("cashback")) {
                                        LinearLayout linear_cash = findViewById(R.id.linier_cash_detail);
                                        TextView captionCash = findViewById(R.id.caption_cash);
                                        TextView jumlahCash = findViewById(R.id.jumlah_cash);
                                        linear_cash.setVisibility(View.VISIBLE);
                                        TextView info_cash = findViewById(R.id.info_cash);
                                        JSONObject cash = objBarang.getJSONObject("cashback");
                                        if (cash.has("caption")) {
                                            captionCash.setVisibility(View.VISIBLE);
                                            captionCash.setText(cash.optString("caption"));
                                        }
                                        // tipe_cashback "persen" shows a percentage together with
                                        // its maximum and minimum purchase; any other type shows a
                                        // fixed formatted amount and the minimum purchase.
                                        if (cash.optString("tipe_cashback").equals("persen")) {
                                            jumlahCash.setText("Cashback " + cash.optString("jumlah_cashback") + "%");
                                            info_cash.setText("Maksimal cashback " + GueUtils.getAngkaHarga(cash.optString("maksimal_cashback"))
                                                    + ", dengan minimum pembelian " + GueUtils.getAngkaHarga(cash.optString("minimum_pembelian")));
                                        } else {
                                            jumlahCash.setText("Cashback " + GueUtils.getAngkaHarga(cash.optString("jumlah_cashback")));
                                            info_cash.setText("Minimum pembelian " + GueUtils.getAngkaHarga(cash.optString("minimum_pembelian")));
                                        }
                                    }
                                }
                                if (objBarang.has("digital")) {
                                    JSONObject digital = objBarang.getJSONObject("digital");
                                    // Built from caption, tipe_input and wajib_isi, and handed to
                                    // ItemSingleBuy when the buy button is pressed.
                                    infoDigital = new InfoDigital(
                                            digital.optString("caption"),
                                            digital.optString("tipe_input"),
                                            digital.optBoolean("wajib_isi")
                                    );

                                    // hide_ket set to true hides the item description card.
                                    if (digital.has("hide_ket")) {
                                        if (digital.optBoolean("hide_ket")) {
                                            card_ket_bar = (CardView) findViewById(R.id.card_ket_bar);
                                            card_ket_bar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

                            }
                        }

                        // An absent array, or an empty one that makes getJSONObject(0) throw, ends
                        // in the catch below, leaving list_varian as it was.
                        JSONArray varian = obj.getJSONArray("varian");

                        if(!varian.getJSONObject(0).optString("status").equals("none"))
                        {
                            list_varian = new ArrayList<>();

                            for(int j =0; j < varian.length(); j++){
                                JSONObject json_varian = varian.getJSONObject(j);
                                // opsi_varian is JSON array text; each element becomes one option
                                // string of this variant.
                                JSONArray opsi_varian = new JSONArray(json_varian.optString("opsi_varian"));

                                ArrayList<String> opsi = new ArrayList<>();
                                for(int k = 0; k < opsi_varian.length(); k++)
                                {
                                    opsi.add(opsi_varian.optString(k));
                                }

                                // multi_varian 1 becomes true through cekMulti; tipe_varian is
                                // turned into the variant type flag by GueUtils.cekVarianUtama.
                                ListVarian dataVarian = new ListVarian(
                                        json_varian.optString("id_varian"),
                                        json_varian.optString("judul_varian"),
                                        json_varian.optInt("harga_varian"),
                                        json_varian.optInt("stok_varian"),
                                        opsi,
                                        cekMulti(json_varian.optInt("multi_varian")),
                                        GueUtils.cekVarianUtama(json_varian.optString("tipe_varian"))
                                );

                                list_varian.add(dataVarian);

                            }

                        }



                    } catch (Exception e) {
                        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                    }
                }

                // Shows one icon per courier entry; names must match exactly, except the COD icon,
                // which appears for any name containing "COD". A digital product entry hides the
                // shipping-cost button and restyles the chat button to stand alone.
                JSONArray ekspedisi = obj.getJSONArray("ekspedisi");
                for (int i = 0; i < ekspedisi.length(); i++) {
                    JSONObject json_eks = ekspedisi.getJSONObject(i);
                    if (json_eks.optString("nama_ekspedisi").equals("JNE")) {
                        jne.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("TIKI")) {
                        tiki.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("POS")) {
                        pos.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("SICEPAT")) {
                        sicepat.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("JNT")) {
                        jnt.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").contains("COD")) {
                        cod.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("WAHANA")) {
                        wahana.setVisibility(View.VISIBLE);
                    }
                    if (json_eks.optString("nama_ekspedisi").equals("PRODUK DIGITAL")) {
                        ongkir_barang.setVisibility(View.GONE);
                        ajukan_pertanyaan.setBackgroundResource(R.drawable.ripple_button_round);
                    }
                }

                // Reads the delivery setting from the first courier entry only; an empty ekspedisi
                // array throws here, is caught at the end, and no button listeners are set.
                JSONObject json_obj = ekspedisi.getJSONObject(0);
                if (!json_obj.optString("delivery_setting").equals("null")
                        && !json_obj.optString("delivery_setting").equals("")) {
                    TextView tagsDelivery = findViewById(R.id.delivery_txt);
                    tagsDelivery.setVisibility(View.VISIBLE);
                }

                beli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the single-buy dialog with the current title, stock and digital
                        // info. Parsed variants win over the warna/ukuran chips, and the confirmed
                        // choice returns through OnBuyConfirmed on this activity.
                        if (GueUtils.onStatusAkunCheck(Detail_Barang.this)) {
                            ItemSingleBuy itemSingleBuy = new ItemSingleBuy(
                                    Detail_Barang.this,
                                    id_barang,
                                    judul_detail.getText().toString(),
                                    stok,
                                    infoDigital);
                            itemSingleBuy.showDialog();
                            if(list_varian != null && !list_varian.isEmpty()){
                                itemSingleBuy.setVarianTipe(list_varian);
                            }else {
                                itemSingleBuy.setVarianTipe(chipWarna, chipUkuran);
                            }
                            itemSingleBuy.onBuyConfirmed(Detail_Barang.this);
                        }
                    }
                });
                fab_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GueUtils.onStatusAkunCheck(Detail_Barang.this)) {
                            ItemSingleBuy itemSingleBuy = new ItemSingleBuy(
                                    Detail_Barang.this,
                                    id_barang,
                                    judul_detail.getText().toString(),
                                    stok,
                                    infoDigital);
                            itemSingleBuy.showDialog();
                            if(list_varian != null && !list_varian.isEmpty()){
                                itemSingleBuy.setVarianTipe(list_varian);
                            }else {
                                itemSingleBuy.setVarianTipe(chipWarna, chipUkuran);
                            }
                            itemSingleBuy.onBuyConfirmed(Detail_Barang.this);
                        }
                    }
                });

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding a favourite needs a stored user id other than "none"; the reply
                        // comes back as request code 3 while a progress dialog is shown.
                        if (!GueUtils.id_user(Detail_Barang.this).equals("none")) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("url", getString(R.string.helpclient) + "akun/favorite.php");
                            hashMap.put("r", getString(R.string.width_sign_title));
                            hashMap.put("id_barang", id_barang);
                            hashMap.put("id_user", GueUtils.id_user(Detail_Barang.this));

                            new OkhttpRequester(Detail_Barang.this, hashMap, 3, Detail_Barang.this);

                            GueUtils.showSimpleProgressDialog(Detail_Barang.this, "Tunggu sebentar", "Sedang menambahkan item ke favorit", true);
                        } else {
                            // Without a login, a non-cancellable dialog offers Login, Daftar
                            // (register) or Batal, which only closes it.
                            new AlertDialog.Builder(Detail_Barang.this)
                                    .setMessage("Silahkan login atau daftar terlebih dulu")
                                    .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Detail_Barang.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNeutralButton("Batal", null)
                                    .setNegativeButton("Daftar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Detail_Barang.this, DaftarActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setCancelable(false)
                                    .setIcon(R.drawable.ic_info_black_24dp)
                                    .show();
                        }
                    }
                });

                fab_keranjang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With variants the multi-variant dialog takes over and no request is sent
                        // here; otherwise cart.php is called with request code 2, handled in
                        // onTaskCompleted.
                        if (GueUtils.onStatusAkunCheck(Detail_Barang.this)) {
                            if (list_varian != null && !list_varian.isEmpty()) {
                                new ItemMultiBuy(Detail_Barang.this, id_barang, judul_detail.getText().toString(), list_varian).showDialog();
                                return;
                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("url", getString(R.string.helpclient) + "transaksi/cart.php");
                            hashMap.put("r", getString(R.string.width_sign_title));
                            hashMap.put("id_barang", id_barang);
                            hashMap.put("id_user", GueUtils.id_user(Detail_Barang.this));

                            new OkhttpRequester(Detail_Barang.this, hashMap, 2, Detail_Barang.this);
                        }
                    }
                });

                keranjang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same cart flow as the floating cart button.
                        if (GueUtils.onStatusAkunCheck(Detail_Barang.this)) {
                            if (list_varian != null && !list_varian.isEmpty()) {
                                new ItemMultiBuy(Detail_Barang.this, id_barang, judul_detail.getText().toString(), list_varian).showDialog();
                                return;
                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("url", getString(R.string.helpclient) + "transaksi/cart.php");
                            hashMap.put("r", getString(R.string.width_sign_title));
                            hashMap.put("id_barang", id_barang);
                            hashMap.put("id_user", GueUtils.id_user(Detail_Barang.this));

                            new OkhttpRequester(Detail_Barang.this, hashMap, 2, Detail_Barang.this);
                        }
                    }
                });

                ongkir_barang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Parses the reply captured by this listener again on every click and
                        // takes the first entries of data, gambar and ekspedisi; a missing or
                        // empty array shows the retry toast instead of the dialog.
                        try {
                            DialogCekOngkir cekOngkir = new DialogCekOngkir();
                            Bundle bundle = new Bundle();

                            JSONObject object = new JSONObject(json);
                            JSONObject produk = object.getJSONArray("data").getJSONObject(0);
                            JSONObject gambar = object.getJSONArray("gambar").getJSONObject(0);
                            JSONObject expedisi = object.getJSONArray("ekspedisi").getJSONObject(0);


                            // These bundle keys are the arguments DialogCekOngkir is given: first
                            // image, name, weight, origin ids and price.
                            bundle.putString("gambar", gambar.optString("url_gambar_barang"));
                            bundle.putString("nama_produk", produk.optString("nama_barang"));
                            bundle.putString("berat_produk", produk.optString("berat"));
                            bundle.putString("id_origin",produk.optString("id_origin"));
                            bundle.putString("harga_produk", produk.optString("harga_barang"));
                            bundle.putString("nomor_origin_produk", expedisi.optString("nomor_origin"));

                            cekOngkir.setArguments(bundle);
                            cekOngkir.show(getSupportFragmentManager(), "CEK_ONGKIR");

                        } catch (JSONException e) {
                            Toasty.warning(Detail_Barang.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                        }


                    }
                });

                // The share button appears only after a product parses; option 0 copies the getUrl
                // link to the clipboard, and option 1 asks for storage permission before sharing
                // the photo.
                share_produk.setVisibility(View.VISIBLE);
                share_produk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Detail_Barang.this);
                        builder.setTitle("Share Produk");
                        builder.setItems(new String[]{"Copy link produk", "Share produk + foto"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("link", getUrl());
                                    clipboard.setPrimaryClip(clip);
                                    Toasty.success(Detail_Barang.this, "Link produk telah dicopy").show();
                                } else if (which == 1) {
                                    mintaIzin();
                                }
                            }
                        });
                        builder.show();
                    }
                });
            } else {
                // A first data entry with status "none" reaches here: toast, then the screen
                // closes.
                Toasty.warning(this, "Produk ini tidak tersedia", Toast.LENGTH_LONG).show();

                finish();
            }
        } catch (JSONException error) {
            // A reply that is not JSON, or lacks the data or ekspedisi arrays, leaves the page
            // unfilled with only the retry toast.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Share text is the title, a blank line, the plain description and the product link. The
     * current slide's image is downloaded into a Target held in targetShare; on success it is
     * inserted into MediaStore and sent with the text through a chooser. The progress dialog is
     * removed on both success and failure.
     */
    private void shareProduk() {
        GueUtils.showSimpleProgressDialog(this, "Silahkan Tunggu", "Sedang mendownload gambar...", false);
        final StringBuilder builder = new StringBuilder()
                .append(judul_detail.getText().toString()).append("\n")
                .append("\n")
                .append(plainTextFromHTML)
                .append("\n")
                .append(getUrl());

        // getCurrentSlider takes the slide showing at the moment, so the shared photo follows the
        // slider position.
        BaseSliderView gambar = mDemoSlider.getCurrentSlider();
        Picasso.with(this).load(gambar.getUrl()).into(targetShare = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable draw = new BitmapDrawable(getResources(), bitmap);
                Bitmap bm = ((BitmapDrawable) draw).getBitmap();

                // insertImage adds the bitmap to the device gallery and returns the new entry's
                // content URI as a string, which becomes the EXTRA_STREAM.
                String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Gambar Produk", null);
                Uri bitmapUri = Uri.parse(bitmapPath);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, builder.toString());
                share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                startActivity(Intent.createChooser(share, "Share Produk"));
                GueUtils.removeSimpleProgressDialog();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                GueUtils.removeSimpleProgressDialog();
                Toasty.error(Detail_Barang.this, "Gagal mengambil gambar, pastikan internet anda lancar atau coba beberapa saat lagi", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }



    /**
     * Request code 1 is shared with the preview's image save; onRequestPermissionsResult tells the
     * two apart by how many permissions were asked.
     */
    private void mintaIzin() {
        String[] PERMISSIONS = new String[]{WRITE_EXTERNAL_STORAGE};

        if (!InformasiUser.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            shareProduk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the preview's save (GueUtils.cekPermission) asks two permissions with the same code, the share one
                    if (permissions.length > 1) GueUtils.cekPermission(this, url); else shareProduk();
                } else {
                    Toasty.warning(this, "Izin Aplikasi Diperlukan", Toast.LENGTH_LONG, true).show();
                }
            }
        }
    }

    /**
     * Builds the product link from the GueUtils.getWebsite setting and the package name with its
     * first four characters removed, so "co.abc" gives "abc". Cases 1 to 4 each choose a host, and
     * the path is "produk?" plus the title with spaces turned into hyphens, a hyphen and the id:
     * title "Kaos Polos", id 12 gives ".../produk?Kaos-Polos-12". Any other setting leaves the
     * host empty, so the result starts at "produk?".
     */
    private String getUrl() {
        StringBuilder builder = new StringBuilder();
        String url = "";
        int website = GueUtils.getWebsite(this);
        String package_name = getPackageName().substring(4);
        switch (website) {
            case 0:
                // tanpa website: tautan ke halaman toko, bukan ke produk
                return "https://app.bukaolshop.com/toko/" + package_name;
            case 1:
                url = "https://" + package_name + ".bukaolshop.site/";
                break;
            case 2:
                url = "https://" + package_name + ".tokowebku.com/";
                break;
            case 3:
                url = "https://" + package_name + ".jualan.me/";
                break;
            case 4:
                url = "https://" + package_name + ".tokosip.com/";
                break;
        }

        builder.append(url).append("produk?").append(judul_detail.getText().toString().replace(" ", "-")).append("-")
                .append(id_barang);
        return builder.toString();
    }

    /**
     * Keys are the array indexes as strings, and LinkedHashMap keeps the slides in server order.
     * Each slide stores its URL under "extra", which onSliderClick reads back. Auto-cycling runs
     * only when there is more than one image.
     */
    private void getSlide_Gambar(String json, String nama_barang) {

        try {
            LinkedHashMap<String, String> url_maps = new LinkedHashMap<String, String>();
            JSONObject obj = new JSONObject(json);
            JSONArray data = obj.getJSONArray("gambar");
            for (int i = 0; i < data.length(); i++) {
                JSONObject json_obj = data.getJSONObject(i);

                url_maps.put(String.valueOf(i), json_obj.optString("url_gambar_barang"));

            }
            for (String name : url_maps.keySet()) {
                DefaultSliderView textSliderView = new DefaultSliderView(this);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);


                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", url_maps.get(name));

                mDemoSlider.addSlider(textSliderView);
            }

            if (url_maps.size() > 1) {
                mDemoSlider.movePrevPosition(false);
                mDemoSlider.startAutoCycle();
            } else {
                mDemoSlider.stopAutoCycle();
            }
            // The registered page-change callbacks below are empty.
            mDemoSlider.addOnPageChangeListener(this);


        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Opens an untitled preview of the clicked slide, with a button that saves the image.
        final Dialog dialog = new Dialog(Detail_Barang.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = getLayoutInflater().inflate(R.layout.image_layout, null);
        dialog.setContentView(view);

        ImageView preview = (ImageView) view.findViewById(R.id.preview);
        Button save_gambar = (Button) view.findViewById(R.id.save_gambar);

        // Kept in the field, not a local, because the permission callback needs this URL to save
        // after the user grants access.
        this.url = String.valueOf(slider.getBundle().get("extra"));
        // resize with centerInside scales the image to fit inside 800 by 800 while keeping its
        // aspect ratio.
        Picasso.with(Detail_Barang.this)
                .load(url)
                .resize(800, 800)
                .centerInside()
                .into(preview);

        dialog.show();

        save_gambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GueUtils.cekPermission deals with the permission request and saving the image at
                // that URL.
                GueUtils.cekPermission(Detail_Barang.this, url);
            }
        });

    }

    /**
     * Required by ViewPagerEx.OnPageChangeListener; no page-change callback does anything.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        // Stops slide auto-cycling while the activity is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Downloads the image at url and shares it alone, with no text, through a chooser after
     * inserting it into MediaStore; a failed download does nothing.
     */
    public void shareItem(String url) {
        Picasso.with(getApplicationContext())
                .load(url)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Gambar Produk", null)));
                        startActivity(Intent.createChooser(i, "Share Image"));

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }


    // Saves the bitmap as a PNG in the app's pictures folder and returns its file URI, or null on failure
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The current time in milliseconds in the name makes each call write a new file in the
            // app's external pictures folder.
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = Uri.fromFile(file);

        } catch (IOException e) {
            // An IOException shows the retry toast, and the method then returns null.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

        }
        return bmpUri;
    }

    /**
     * Forwards the confirmed item, quantity and note to KonfirmasiTranskasiSingle; the "varian"
     * extra is added only when non-null, so the receiver sees it absent for products without
     * variants.
     */
    @Override
    public void OnBuyConfirmed(String id_barang, String jumlah_item, String catatan_tambahan, String varian) {
        Intent intent = new Intent(Detail_Barang.this, KonfirmasiTranskasiSingle.class);
        intent.putExtra("id_barang", id_barang);
        intent.putExtra("jumlah_item", jumlah_item);
        intent.putExtra("catatan_tambahan", catatan_tambahan);
        if (varian != null) {
            intent.putExtra("varian", varian);
        }
        startActivity(intent);
    }

    /**
     * Only 1 counts as multi-variant; 0, which optInt also gives for a missing field, and any
     * other number count as false.
     */
    private Boolean cekMulti(int multi){
        return multi == 1;
    }
}
