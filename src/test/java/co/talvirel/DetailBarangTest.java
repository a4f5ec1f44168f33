/*
 * Drives the product detail screen with Robolectric against the local shop server and checks what
 * it shows and what it sends to the server or to the next activity. The helpers open a product and
 * wait for its title, read user 1's cart line straight from the server's data, and wait for the
 * newest dialog that holds a given view. Each test logs in where the flow needs a user, clicks the
 * screen's buttons or its dialogs' buttons, and then asserts on toasts, dialog text, started
 * intents, server records, the clipboard or files in Downloads. Server data is read and changed
 * inside synchronized(server), so it does not change while the server is handling a request.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.talvirel.AKUN.CHAT.ChatActivity;
import co.talvirel.KONFIRMASI.KonfirmasiTranskasiSingle;

import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Detail_Barang against the local server: details, cart, buy now, question, shipping check, ItemMultiBuy. */
public class DetailBarangTest extends ShopTest {

    /**
     * Opens Detail_Barang with the id_barang extra and returns once the title has text or the
     * activity is finishing. The second condition lets the tests for removed or unknown products
     * return instead of waiting for a title that never arrives.
     */
    static Detail_Barang produk(String id) {
        Detail_Barang d = buka(Detail_Barang.class, new Intent().putExtra("id_barang", id));
        tunggu(() -> ((TextView) d.findViewById(R.id.judul_detail)).length() > 0 || d.isFinishing());
        return d;
    }

    /** The user's cart line of a product and variant on the server, or null. */
    static JSONObject baris(String idBarang, String idVarian) {
        // Holding the server's monitor keeps the cart from changing while it is scanned.
        synchronized (server) {
            // User "1" is the account masuk() logs in, so this is that user's cart.
            JSONArray k = server.findAll("keranjang", "id_user", "1");
            // Both ids are compared as strings. A product without variants has id_varian "", so
            // callers pass "" for it, as in baris("1", "").
            for (int i = 0; i < k.length(); i++)
                if (k.optJSONObject(i).optString("id_barang").equals(idBarang) && k.optJSONObject(i).optString("id_varian").equals(idVarian))
                    return k.optJSONObject(i);
            // Callers call optInt or optJSONObject on the result straight away, so they expect the
            // line to exist by this point.
            return null;
        }
    }

    /**
     * Matching on a view id lets a test pick out one dialog, such as the after-add dialog with
     * R.id.lihat_keranjang, even when another dialog was shown first. It returns the latest dialog
     * and does not look a dialog up by id.
     */
    static Dialog dialog(int id) {
        tunggu(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailsShown() {
        masuk();
        Detail_Barang d = produk("4");
        // Product 4 offers SiCepat but not POS, so the two courier badges must differ.
        assertEquals(View.VISIBLE, d.findViewById(R.id.sicepat).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.pos).getVisibility());
        List<String> t = teks(d.getWindow().getDecorView());
        // 175.000 less 145.000 is 30.000, about 17.1% of 175.000, which fits the "17% OFF" label.
        // The last string is the tiered price block, joined by a newline. "Warna" must be absent
        // because this product has no colour row.
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Celana Chino Slim Fit", "Rp145.000", "Rp175.000", "17% OFF", "Baru",
                "Chino stretch potongan slim fit.", "CHN-SF", "28, 30, 32, 34", "500gr", "Tidak ada garansi", "20 produk", "2024-05-01",
                "Delivery", "3 - 5 produk = Rp135.000\n6 > produk = Rp125.000")) && !t.contains("Warna"));
        // Product 3 carries a cashback, which shows both as a badge and as a line about the Saldo.
        t = teks(produk("3").getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("Cashback 5%") && t.contains("Cashback 5% ke Saldo"));
    }

    @Test
    public void removedOrUnknownProductCloses() {
        // Neither case needs a login: product 13 is marked removed and 999 does not exist. Each
        // one closes the screen with its own toast.
        assertTrue(produk("13").isFinishing());
        assertEquals("Produk ini telah dihapus", ShadowToast.getTextOfLatestToast());
        assertTrue(produk("999").isFinishing());
        assertEquals("Produk ini tidak tersedia", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartPutsTheLineOnTheServer() {
        masuk();
        Detail_Barang d = produk("1");
        d.findViewById(R.id.Keranjang_Button).performClick();
        assertEquals("Kaos Polos Cotton Combed 30s", ((TextView) dialog(R.id.lihat_keranjang).findViewById(R.id.nama_barang_add2)).getText().toString());
        // The first add makes a new line with quantity 1 and no variant.
        assertEquals(1, baris("1", "").optInt("jumlah_barang"));
        // Removing the product from the server after the first add makes the next request fail, so
        // the floating cart button's path reaches the failure toast.
        synchronized (server) { server.remove("produk", "id_barang", "1"); }
        d.findViewById(R.id.fab_keranjang).performClick();
        // The add goes over the network, so the test waits for the toast instead of checking it
        // straight after the click.
        tunggu(() -> "Item gagal ditambahkan".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartOfAProductWithVariantsAddsTheChosenVariant() {
        masuk();
        produk("2").findViewById(R.id.Keranjang_Button).performClick();
        Dialog multi = dialog(R.id.add_keranjang);
        Spinner varian = multi.findViewById(R.id.spinner_varian);
        // Product 2 has two variants, and index 1 of the spinner is the one with id "2".
        assertEquals(2, varian.getCount());
        varian.setSelection(1);
        multi.findViewById(R.id.add_keranjang).performClick();
        dialog(R.id.lihat_keranjang);
        // After the add, the server line for variant "2" holds quantity 3.
        assertEquals(3, baris("2", "2").optInt("jumlah_barang"));
        // On the second open the spinner is left at its first entry, so the line lands on variant
        // "1". The option chips load after the dialog opens, which is why the test waits for three
        // of them.
        produk("2").findViewById(R.id.Keranjang_Button).performClick();
        Dialog opsi = dialog(R.id.add_keranjang);
        tunggu(() -> ((ChipGroup) opsi.findViewById(R.id.chip_multi)).getChildCount() == 3);
        ((ChipGroup) opsi.findViewById(R.id.chip_multi)).getChildAt(1).performClick();
        opsi.findViewById(R.id.add_keranjang).performClick();
        dialog(R.id.lihat_keranjang);
        // Clicking the second chip stores its option as a one-item list under "opsi".
        assertEquals("{\"opsi\":[\"L\"]}", baris("2", "1").optJSONObject("data_opsi").toString());
    }

    @Test
    public void buyNowWithoutVariantsKeepsWithinStock() {
        masuk();
        Detail_Barang d = produk("8");
        d.findViewById(R.id.Beli_Button).performClick();
        Dialog beli = dialog(R.id.tambah3);
        // A product without variants gets the single layout, and the multi layout stays hidden.
        assertEquals(View.VISIBLE, beli.findViewById(R.id.linier_single_varian).getVisibility());
        assertEquals(View.GONE, beli.findViewById(R.id.linier_multi_varian).getVisibility());
        // Pressing plus from 1 is refused with the stock toast, and the field keeps "1".
        tekan(beli.findViewById(R.id.tambah3));
        assertEquals("Jumlah pesanan anda melebih stok produk", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) beli.findViewById(R.id.jumlah3)).getText().toString());
        ((ChipGroup) beli.findViewById(R.id.chip_grup_ukuran)).getChildAt(0).performClick();
        beli.findViewById(R.id.beli).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(KonfirmasiTranskasiSingle.class.getName(), i.getComponent().getClassName());
        assertEquals("8", i.getStringExtra("id_barang"));
        assertEquals("1", i.getStringExtra("jumlah_item"));
        // The first size chip ends up at the front of the note. The empty user note follows
        // "Catatan Tambahan: ".
        assertEquals("Ukuran dipilih: 42.\nCatatan Tambahan: ", i.getStringExtra("catatan_tambahan"));
        // The intent has no variant extra when the product has no variants.
        assertNull(i.getStringExtra("varian"));
    }

    @Test
    public void buyNowWithVariantsSendsTheChosenOne() {
        masuk();
        Detail_Barang d = produk("9");
        // On this screen the button with id fab_chat opens the buy dialog.
        d.findViewById(R.id.fab_chat).performClick();
        Dialog beli = dialog(R.id.tambah3);
        // A product with variants gets the multi layout.
        assertEquals(View.VISIBLE, beli.findViewById(R.id.linier_multi_varian).getVisibility());
        EditText jumlah = beli.findViewById(R.id.jumlah3);
        jumlah.setText(""); // a cleared quantity: the variant, minus and buy read it as none, plus makes it 1
        ((Spinner) beli.findViewById(R.id.spinner_varian)).setSelection(1);
        // Picking the variant at index 1 loads its two option chips.
        tunggu(() -> ((ChipGroup) beli.findViewById(R.id.chip_grup_opsi)).getChildCount() == 2);
        tekan(beli.findViewById(R.id.kurang3));
        beli.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah wajib di isi", jumlah.getError().toString());
        // An empty quantity blocks buying, so no activity starts.
        assertNull(shadowOf(d).getNextStartedActivity());
        tekan(beli.findViewById(R.id.tambah3));
        ((ChipGroup) beli.findViewById(R.id.chip_grup_opsi)).getChildAt(0).performClick();
        beli.findViewById(R.id.beli).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        // The chosen variant's id is "4". The note lists the variant and the first option, each on
        // a new line.
        assertEquals("4", i.getStringExtra("varian"));
        assertEquals("1", i.getStringExtra("jumlah_item"));
        assertEquals("\nVarian : Stretch\nOpsi : Potong kaki.", i.getStringExtra("catatan_tambahan"));
    }

    @Test
    public void digitalProductNeedsItsNote() {
        masuk();
        Detail_Barang d = produk("7");
        d.findViewById(R.id.Beli_Button).performClick();
        Dialog beli = dialog(R.id.tambah3);
        EditText catatan = beli.findViewById(R.id.catatan_tambahan_single);
        // A digital product gets its own caption above the note field.
        assertEquals("Nomor HP tujuan", ((TextView) beli.findViewById(R.id.caption_digital)).getText().toString());
        beli.findViewById(R.id.beli).performClick();
        assertEquals("Catatan wajib di isi", catatan.getError().toString());
        // The note is required for this product, so buying without it starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        catatan.setText("081234567890");
        beli.findViewById(R.id.beli).performClick();
        // Here the note is passed on as typed, without a size or variant prefix.
        assertEquals("081234567890", shadowOf(d).getNextStartedActivity().getStringExtra("catatan_tambahan"));
    }

    @Test
    public void questionOpensChat() {
        masuk();
        Detail_Barang d = produk("1");
        d.findViewById(R.id.ajukan_pertanyaan).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        // Asking a question opens ChatActivity with the product's id and name.
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("id_barang"));
        assertEquals("Kaos Polos Cotton Combed 30s", i.getStringExtra("nama_barang"));
    }

    @Test
    public void shippingCheckShowsTheServersCosts() {
        // No login is done, so the shipping check works without a user.
        Detail_Barang d = produk("1");
        d.findViewById(R.id.ongkir_barang).performClick();
        // The check opens a fragment tagged CEK_ONGKIR, which appears only after the click is
        // handled.
        tunggu(() -> d.getSupportFragmentManager().findFragmentByTag("CEK_ONGKIR") != null);
        View v = d.getSupportFragmentManager().findFragmentByTag("CEK_ONGKIR").getView();
        Spinner tujuan = v.findViewById(R.id.spinner_tujuan);
        // The destinations arrive from the server, so the spinner is empty at first.
        tunggu(() -> tujuan.getCount() > 0);
        assertTrue(teks(v).toString(), teks(v).containsAll(Arrays.asList("Kaos Polos Cotton Combed 30s", "Rp55.000", "Berat 200gr", "Dikirim dari Bandung")));
        tujuan.setSelection(4); // Surabaya: zone 3, Bandung 1, 200 g = 1 kg
        v.findViewById(R.id.cek_ongkir).performClick();
        TextView hasil = v.findViewById(R.id.hasil_ongkir);
        tunggu(() -> hasil.getText().toString().contains("Rp"));
        // The JNE heading is followed by its services, each with its delivery time and price.
        assertTrue(hasil.getText().toString(), hasil.getText().toString().contains("Jalur Nugraha Ekakurir (JNE)\nOKE (3-5 hari) : Rp21.000\nREG (2-3 hari) : Rp27.000")
                && hasil.getText().toString().contains("BEST (1 hari) : Rp45.000"));
    }

    @Test
    public void shareCopiesTheProductLink() {
        Detail_Barang d = produk("1");
        d.findViewById(R.id.share_produk).performClick();
        androidx.appcompat.app.AlertDialog pilih = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the share chooser copies the link.
        pilih.getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = d.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://"));
        assertEquals("Link produk telah dicopy", ShadowToast.getTextOfLatestToast());
    }

    /** Like tunggu, but the clock moves on too: Picasso's dispatcher delivers in delayed batches. */
    static void tungguGambar(BooleanSupplier kondisi) {
        tunggu(() -> {
            idleFor(100);
            return kondisi.getAsBoolean();
        });
    }

    @Test
    public void previewSavesTheImageToDownloadsAndShareSendsIt() {
        // The save and share paths write to shared storage, which needs these permissions granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Detail_Barang d = produk("1");
        ViewGroup pager = d.findViewById(R.id.slider).findViewById(R.id.daimajia_slider_viewpager);
        // Clicking the first slider page opens the preview dialog with its save button.
        pager.getChildAt(0).performClick();
        dialog(R.id.save_gambar).findViewById(R.id.save_gambar).performClick();
        System.gc();   // the image loader holds its target weakly
        File unduhan = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        tungguGambar(() -> "Gambar berhasil disimpan ke folder Downloads".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file means this save is the only file in Downloads.
        assertEquals(1, unduhan.listFiles().length);

        d.findViewById(R.id.share_produk).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        tungguGambar(() -> shadowOf(d).peekNextStartedActivity() != null);
        // The started activity is a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT extra.
        Intent kirim = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String teks = kirim.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the product name and holds the description without HTML
        // tags, even though the WebView was given the HTML with its bold tag.
        assertTrue(teks, teks.startsWith("Kaos Polos Cotton Combed 30s\n") && teks.contains("Kaos polos cotton combed 30s.") && !teks.contains("<"));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.deskripsi_panjang)).getLastLoadDataWithBaseURL().data.contains("<b>cotton combed 30s</b>"));
        // The image is attached as a stream.
        assertTrue(kirim.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
