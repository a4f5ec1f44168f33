/*
 * Exercises the cart screen and its rows against the local server's cart data. bukaKeranjang logs
 * in, opens the screen and waits for either an adapter or the empty view. baris then forces a tall
 * layout so the requested row has a view holder, and teks and chip read a row's text and option
 * chips. Edits to rows are checked on screen for row prices and the cart total. What the screen
 * saves on leaving or continuing is checked in the server's cart records.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.KONFIRMASI.KonfirmasiTransaksi;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The cart: KeranjangBelanja + Recycler_Keranjang against the local server's get_cart/update_catatan_new/delete_cart. */
public class KeranjangTest extends ShopTest {
    /**
     * Set by bukaKeranjang, which each test calls before using these fields.
     */
    private KeranjangBelanja keranjang;
    private RecyclerView rv;

    private void bukaKeranjang() {
        masuk();
        keranjang = buka(KeranjangBelanja.class, new Intent());
        rv = keranjang.findViewById(R.id.keranjang_recyvle);
        // An empty cart is recognised by its visible empty view, since the wait ends on either an
        // adapter or that view.
        tunggu(() -> rv.getAdapter() != null || keranjang.findViewById(R.id.keranjang_nodata).getVisibility() == View.VISIBLE);
    }

    private View baris(int i) {
        View layar = keranjang.getWindow().getDecorView();
        int tinggi = 3000; // every row laid out at once
        // Measuring and laying out the whole window 3000 px tall lets the RecyclerView bind rows
        // below the normal screen; otherwise lower rows would have no view holder to return.
        layar.measure(View.MeasureSpec.makeMeasureSpec(layar.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(tinggi, View.MeasureSpec.EXACTLY));
        layar.layout(0, 0, layar.getWidth(), tinggi);
        tunggu(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String teks(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Chip chip(View baris, int grup, String judul) {
        ChipGroup g = baris.findViewById(grup);
        // A linear search by chip text; a missing chip fails the test with that text.
        for (int i = 0; i < g.getChildCount(); i++) if (((Chip) g.getChildAt(i)).getText().toString().equals(judul)) return (Chip) g.getChildAt(i);
        throw new AssertionError(judul);
    }

    @Test
    public void daftarMenampilkanBarisKeranjang() {
        bukaKeranjang();
        // The user's cart holds two rows: the shirt and the sneakers.
        assertEquals(2, rv.getAdapter().getItemCount());
        View kemeja = baris(0), sepatu = baris(1);
        // The shirt's price fills in after binding, so the check waits for 2 × 115,000.
        tunggu(() -> teks(kemeja, R.id.harga_barang).equals("Rp230.000"));
        assertEquals("Kemeja Flanel Kotak-kotak", teks(kemeja, R.id.judul_cart));
        ImageView gambar = kemeja.findViewById(R.id.gambar_cart);
        tunggu(() -> gambar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); // loaded, not the placeholder
        assertEquals("Lengan Pendek (Rp115.000)", ((Spinner) kemeja.findViewById(R.id.spinner_varian)).getSelectedItem());
        assertEquals("2", teks(kemeja, R.id.jumlah));
        assertEquals("Sepatu Sneakers Kanvas", teks(sepatu, R.id.judul_cart));
        assertEquals("Rp189.000", teks(sepatu, R.id.harga_barang));
        assertEquals("Bungkus rapi ya", teks(sepatu, R.id.catatan_tambahan));
        assertTrue(chip(sepatu, R.id.chip_grup_warna, "Hitam").isChecked() && chip(sepatu, R.id.chip_grup_ukuran, "42").isChecked());
        assertTrue(!chip(sepatu, R.id.chip_grup_warna, "Putih").isChecked());
        // The total is the sum of the row prices: 230,000 + 189,000 = 419,000.
        assertEquals("Rp419.000", ((TextView) keranjang.findViewById(R.id.total_belanja)).getText().toString());
    }

    @Test
    public void tambahKurangSampaiStokDanHargaGrosir() throws Exception {
        tambahKeranjang("3", "1", "4", 2, ""); // celana chino 145.000, grosir mulai 3 buah 135.000
        bukaKeranjang();
        // The added chino row is third, at index 2.
        View kemeja = baris(0), celana = baris(2);
        tunggu(() -> teks(kemeja, R.id.harga_barang).equals("Rp230.000"));
        for (int i = 0; i < 3; i++) tekan(kemeja.findViewById(R.id.tambah));
        assertEquals("5", teks(kemeja, R.id.jumlah));
        // Each plus adds one shirt at 115,000: 5 units make 575,000.
        assertEquals("Rp575.000", teks(kemeja, R.id.harga_barang));
        tekan(kemeja.findViewById(R.id.tambah)); // stok varian 5
        assertEquals("5", teks(kemeja, R.id.jumlah));
        assertEquals("Jumlah pesanan anda melebih stok produk", ShadowToast.getTextOfLatestToast());
        tekan(kemeja.findViewById(R.id.kurang));
        assertEquals("4", teks(kemeja, R.id.jumlah));
        // One minus gives 4 × 115,000 = 460,000.
        assertEquals("Rp460.000", teks(kemeja, R.id.harga_barang));

        assertEquals("Rp290.000", teks(celana, R.id.harga_barang));
        tekan(celana.findViewById(R.id.tambah));
        // The third unit reaches the wholesale tier, so all three are priced at 135,000: 405,000
        // rather than 435,000.
        assertEquals("Rp405.000", teks(celana, R.id.harga_barang));
        // 460,000 + 189,000 + 405,000 = 1,054,000.
        assertEquals("Rp1.054.000", ((TextView) keranjang.findViewById(R.id.total_belanja)).getText().toString());

        ((EditText) kemeja.findViewById(R.id.jumlah)).setText(""); // cleared by hand, then another variant and plus
        ((Spinner) kemeja.findViewById(R.id.spinner_varian)).setSelection(0);
        // Switching variant rebuilds the option chips, and three chips means the new variant's
        // options are in place.
        tunggu(() -> ((ChipGroup) kemeja.findViewById(R.id.chip_grup_opsi)).getChildCount() == 3);
        tekan(kemeja.findViewById(R.id.tambah));
        // Plus from an emptied field gives 1.
        assertEquals("1", teks(kemeja, R.id.jumlah));
    }

    @Test
    public void hapusBarisLaluMemuatUlang() {
        bukaKeranjang();
        // Deleting asks for confirmation, which setuju answers.
        baris(1).findViewById(R.id.hapus_keranjang).performClick();
        setuju();
        // After deleting, the list is reloaded from the server, leaving one row.
        tunggu(() -> rv.getAdapter().getItemCount() == 1);
        assertNull(server.find("keranjang", "id_cart", "2"));
        assertEquals("Kemeja Flanel Kotak-kotak", teks(baris(0), R.id.judul_cart));
    }

    @Test
    public void kembaliMenyimpanCatatanJumlahDanVarian() throws Exception {
        bukaKeranjang();
        View kemeja = baris(0), sepatu = baris(1);
        tunggu(() -> teks(kemeja, R.id.harga_barang).equals("Rp230.000"));
        ((EditText) kemeja.findViewById(R.id.catatan_tambahan)).setText("Kado, tanpa nota");
        ((Spinner) kemeja.findViewById(R.id.spinner_varian)).setSelection(0); // Lengan Panjang, opsi M/L/XL
        tunggu(() -> ((ChipGroup) kemeja.findViewById(R.id.chip_grup_opsi)).getChildCount() == 3);
        chip(kemeja, R.id.chip_grup_opsi, "L").setChecked(true);
        // The sneakers go from 1 to 2.
        tekan(sepatu.findViewById(R.id.tambah));
        chip(sepatu, R.id.chip_grup_warna, "Putih").setChecked(true);

        // Pressing home is what writes each row's note, quantity, variant and options back to the
        // server before the screen closes.
        keranjang.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        tunggu(() -> keranjang.isFinishing());
        JSONObject satu = server.find("keranjang", "id_cart", "1"), dua = server.find("keranjang", "id_cart", "2");
        assertEquals("Kado, tanpa nota", satu.getString("catatan_cart"));
        // Spinner position 0 is id_varian 1.
        assertEquals("1", satu.getString("id_varian"));
        assertEquals("[\"L\"]", satu.getJSONObject("data_opsi").getJSONArray("opsi").toString());
        assertEquals(2, dua.getInt("jumlah_barang"));
        // Checking a second colour adds it to the existing choice rather than replacing it.
        assertEquals("[\"Hitam\",\"Putih\"]", dua.getJSONObject("data_opsi").getJSONArray("opsi_warna").toString());
    }

    @Test
    public void lanjutMewajibkanCatatanDigital() throws Exception {
        tambahKeranjang("3", "1", "7", 1, ""); // pulsa: catatan "Nomor HP tujuan" wajib
        bukaKeranjang();
        View pulsa = baris(2);
        EditText catatan = pulsa.findViewById(R.id.catatan_tambahan);
        assertEquals("Nomor HP tujuan", catatan.getHint().toString());
        Button lanjut = keranjang.findViewById(R.id.konfirmasi_cart);
        lanjut.performClick();
        // Continuing with the required note empty marks the field and starts nothing.
        assertEquals("Silahkan isi kolom ini", catatan.getError().toString());
        assertNull(shadowOf(keranjang).getNextStartedActivity());

        catatan.setText("081311112222");
        lanjut.performClick();
        tunggu(() -> shadowOf(keranjang).peekNextStartedActivity() != null);
        assertEquals(KonfirmasiTransaksi.class.getName(), shadowOf(keranjang).getNextStartedActivity().getComponent().getClassName());
        // Continuing also saved the note into row 3's cart record.
        assertEquals("081311112222", server.find("keranjang", "id_cart", "3").getString("catatan_cart"));
    }

    @Test
    public void keranjangKosongDanTokoTutup() throws Exception {
        // With no cart rows, the screen shows the empty view, hides the continue button and shows
        // a zero total.
        server.remove("keranjang", "id_user", "1");
        bukaKeranjang();
        assertEquals(View.VISIBLE, keranjang.findViewById(R.id.keranjang_nodata).getVisibility());
        assertEquals(View.GONE, keranjang.findViewById(R.id.konfirmasi_cart).getVisibility());
        assertEquals("0,-", ((TextView) keranjang.findViewById(R.id.total_belanja)).getText().toString());

        // With the shop marked on holiday, the cart closes itself at once with a notice.
        server.toko().put("status_libur", true);
        mulaiDashboard();
        KeranjangBelanja tutup = buka(KeranjangBelanja.class, new Intent());
        assertTrue(tutup.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("sedang tutup"));
    }
}
