/*
 * Tests the favourites flow: adding one from Detail_Barang, listing them in FavoriteActivity, and
 * the cart and delete buttons on each row. The daftar helper opens the list with a given intent
 * and waits until it is filled or empty, and favorit counts user 1's favourite records on the
 * server.
 */
package co.talvirel;

import static co.talvirel.DetailBarangTest.baris;
import static co.talvirel.DetailBarangTest.dialog;
import static co.talvirel.DetailBarangTest.produk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.FavoriteActivity;

import java.util.List;

import org.junit.Test;

/** The favourites: added from Detail_Barang, listed by FavoriteActivity, a row's cart and delete buttons. */
public class FavoriteTest extends ShopTest {

    /**
     * The wait ends on either an adapter or the visible empty view, so the same helper serves
     * lists with and without rows.
     */
    static RecyclerView daftar(Intent intent) {
        FavoriteActivity f = buka(FavoriteActivity.class, intent);
        RecyclerView rv = f.findViewById(R.id.favorit_recycle);
        tunggu(() -> rv.getAdapter() != null || f.findViewById(R.id.favorit_nodata).getVisibility() == View.VISIBLE);
        tampil(f);
        return rv;
    }

    static int favorit() {
        synchronized (server) { return server.findAll("favorit", "id_user", "1").length(); }
    }

    @Test
    public void favouriteIsStoredThenListed() {
        masuk();
        Detail_Barang d = produk("1");
        d.findViewById(R.id.fab).performClick();
        dialog(R.id.lihat_fav).findViewById(R.id.lihat_fav).performClick();
        // The count is 2 after adding product 1, so user 1 already had one favourite before this
        // test.
        assertEquals(2, favorit());
        Intent lihat = shadowOf(d).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), lihat.getComponent().getClassName());
        List<String> t = teks(daftar(lihat));
        assertTrue(t.toString(), t.contains("Tas Ransel Laptop 15 inch") && t.contains("Kaos Polos Cotton Combed 30s") && t.contains("200gr"));
    }

    @Test
    public void rowCartButtonAddsToCart() {
        masuk();
        // On the first row, the button with id hapus_keranjang adds that product, product 5, to
        // the cart with quantity 1.
        daftar(new Intent()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hapus_keranjang).performClick();
        dialog(R.id.lihat_keranjang);
        assertEquals(1, baris("5", "").optInt("jumlah_barang"));
    }

    @Test
    public void deleteRemovesItOnTheServerThenTheListIsEmpty() {
        masuk();
        RecyclerView rv = daftar(new Intent());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hapus_fav).performClick();
        setuju();
        // The delete is confirmed in a dialog and then sent to the server, so the test waits for
        // the count to reach 0.
        tunggu(() -> favorit() == 0);
        assertEquals(0, rv.getAdapter().getItemCount());
        // Opening the list again shows the empty text, since the server now has none.
        assertTrue(teks(daftar(new Intent()).getRootView()).contains("Belum ada produk favorit"));
    }
}
