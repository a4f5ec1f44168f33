/*
 * Tests the transactions tab, the order detail screen and shipment tracking, with each test logged
 * in as the default user against the local server. Helpers add orders straight into the server's
 * pesanan list before a screen loads them. Rows are read by laying the RecyclerView out at a fixed
 * size and collecting the visible texts of one row's view.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.RIWAYAT_TRANSAKSI.DetailPesanan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The transactions tab, the order detail and the shipment tracking, against the local server. */
public class TransaksiTest extends ShopTest {

    /** An order of user 1 as the checkouts store it (one shipping group, one product); given back for more fields. */
    private static JSONObject pesanan(String nomor, String ekspedisi, String idBarang) throws Exception {
        // Every order made here has id_pesanan "9", nomor_keranjang "K-" + nomor and status
        // menunggu/belum; total_bayar 80000 is expected on screen as "Rp80.000".
        JSONObject p = new JSONObject().put("id_pesanan", "9").put("nomor_pembayaran", nomor).put("nomor_keranjang", "K-" + nomor)
                .put("id_user", "1").put("tanggal", "2024-05-08 10:00:00").put("status", "menunggu").put("status_bayar", "belum")
                .put("total_bayar", 80000).put("ongkos_kirim", 10000).put("nama_ekspedisi", ekspedisi).put("resi", "").put("id_alamat", "1")
                .put("delivery_data", "").put("cashback", "").put("lacak", new JSONArray())
                .put("produk", new JSONArray().put(new JSONObject().put("id_barang", idBarang).put("nama_barang", "Kaos " + nomor)
                        .put("jumlah", 1).put("harga", 70000).put("total_harga", 70000).put("catatan", "")));
        // The returned object is the same one held in the server's list, so later put calls on it,
        // as the tests make, change the order the server sends.
        server.data().getJSONArray("pesanan").put(p);
        return p;
    }

    private static List<String> baris(RecyclerView rv, int i) {
        // A 400×2000 px layout binds view holders for the rows that fit;
        // findViewHolderForAdapterPosition gives null for a row not laid out, and teks then throws
        // a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 2000);
        return teks(rv.findViewHolderForAdapterPosition(i).itemView);
    }

    private static DetailPesanan detail(String nomor) {
        // The login comes first, so the detail screen's requests go out as user 1.
        masuk();
        DetailPesanan detail = buka(DetailPesanan.class, new Intent().putExtra("nomor_pembayaran", nomor));
        RecyclerView rv = detail.findViewById(R.id.rv_detail_pesanan);
        // This waits only for an adapter to be set, not for any given row content.
        tunggu(() -> rv.getAdapter() != null);
        return detail;
    }

    @Test
    public void transaksiTabListsTheUsersOrders() throws Exception {
        // The added order is expected at position 0, ahead of the seeded INV-20240310-0001, giving
        // a count of 2.
        pesanan("INV-BARU-1", "JNE REG", "1");
        Dashboard dashboard = masuk();
        dashboard.changeFragment(2);
        // The tab's fragment view may not exist yet, so the wait checks both that the view can be
        // found and that it has an adapter.
        tunggu(() -> dashboard.findViewById(R.id.rv_transaksi) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rv_transaksi)).getAdapter() != null);
        RecyclerView rv = dashboard.findViewById(R.id.rv_transaksi);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("[Kaos INV-BARU-1, INV-BARU-1, Rp80.000, Pembayaran: belum, Pengiriman: menunggu]", baris(rv, 0).toString());
        assertTrue(baris(rv, 1).toString(), baris(rv, 1).contains("INV-20240310-0001"));

        // A tap on a row should start DetailPesanan, with the order's number passed as
        // nomor_pembayaran.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent buka = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailPesanan.class.getName(), buka.getComponent().getClassName());
        assertEquals("INV-BARU-1", buka.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void detailShowsTheLinesAndCekResiTheHistory() {
        DetailPesanan detail = detail("INV-20240310-0001");
        RecyclerView rv = detail.findViewById(R.id.rv_detail_pesanan);
        List<String> teks = baris(rv, 0);
        // The seeded order's first line is expected to show the product, the courier, the address
        // and its variant note.
        assertTrue(teks.toString(), teks.contains("Celana Jeans Denim Reguler") && teks.contains("Ekspedisi\nJNE REG")
                && teks.contains("Bandung, Jawa Barat, Kode Pos 40111") && teks.contains("Catatan :Varian : Reguler"));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cek_resi).performClick();
        // The tracking dialog is a DialogFragment tagged "LACAK", and its view is filled later.
        // The wait therefore re-reads its texts until the expected history entry appears.
        tunggu(() -> {
            DialogFragment lacak = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("LACAK");
            return lacak != null && lacak.getView() != null && teks(lacak.getView()).contains("2024-03-12 07:15:00\nPaket tiba di JNE Jakarta Pusat, dibawa kurir");
        });
    }

    @Test
    public void aRemovedProductsLineSaysSo() throws Exception {
        // Product 13 stands for a removed product. cashback and delivery_data are JSON strings
        // that the screen parses, with 5000 expected as "Rp5.000" and nama_jalan expected in
        // lokasi_delivery_txt.
        pesanan("INV-HAPUS-1", "DELIVERY", "13").put("cashback", "{\"jumlah_cashback\":5000}").put("delivery_data", "{\"nama_jalan\":\"Jl. Braga 5\"}");
        DetailPesanan detail = detail("INV-HAPUS-1");
        RecyclerView rv = detail.findViewById(R.id.rv_detail_pesanan);
        List<String> teks = baris(rv, 0);
        // The toast must not appear while the line is only being shown; it appears only after the
        // card is tapped.
        assertNotEquals("Produk ini telah dihapus", ShadowToast.getTextOfLatestToast()); // told on a tap, not on showing
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_cardview_keranjang).performClick();
        assertEquals("Produk ini telah dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals("Jl. Braga 5", ((TextView) detail.findViewById(R.id.lokasi_delivery_txt)).getText().toString());
        assertTrue(teks.toString(), teks.contains("Anda mendapatkan cashback senilai Rp5.000.\nCashback akan masuk ke saldo  setelah transaksi selesai."));
    }

    @Test
    public void scrolledLinesKeepTheirOwnNoteCourierTrackingAndCashback() throws Exception {
        JSONObject dikirim = pesanan("INV-GULIR-1", "JNE REG", "1").put("status", "dikirim").put("resi", "JNE0123456789")
                .put("cashback", "{\"jumlah_cashback\":5000}");
        // This uses the same nomor_pembayaran with another nomor_keranjang, so the detail screen
        // gets two shipping groups.
        pesanan("INV-GULIR-1", "POS KILAT", "13").put("nomor_keranjang", "K-2"); // a second group, not shipped, of a removed product
        // Products 2 to 7 join the shipped group, 7 lines in all, and only the even ones (2, 4, 6)
        // carry the note "Varian : Merah". With the second group's single line the list has 8
        // rows.
        for (int i = 2; i <= 7; i++) dikirim.getJSONArray("produk").put(new JSONObject().put("id_barang", String.valueOf(i))
                .put("nama_barang", "Barang " + i).put("jumlah", 1).put("harga", 10000).put("catatan", i % 2 == 0 ? "Varian : Merah" : ""));
        DetailPesanan detail = detail("INV-GULIR-1");
        RecyclerView rv = detail.findViewById(R.id.rv_detail_pesanan);
        List<List<String>> awal = new ArrayList<>();
        for (int i = 0; i < 8; i++) awal.add(baris(rv, i)); // all 8 lines fit on 2000 px, each in its own view
        // At 300 px tall only a few rows fit, so scrolling recycles row views. After every 50 px
        // step (40 steps is 2000 px down, then back up, then down again), each attached row must
        // match what was recorded for its adapter position. A mismatch means state left over from
        // a recycled row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 300);
        for (int dy : new int[] {50, -50, 50}) {
            for (int k = 0; k < 40; k++) {
                rv.scrollBy(0, dy);
                for (int i = 0; i < rv.getChildCount(); i++) assertEquals(awal.get(rv.getChildAdapterPosition(rv.getChildAt(i))), teks(rv.getChildAt(i)));
            }
        }
        // Position 7 is the second group's line, the removed product's, and tapping it is expected
        // to start no activity.
        rv.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.detail_cardview_keranjang).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
