/*
 * Checks the dashboard's category tab and one category's paged product grid, which also lists its
 * sub-category's products. tambahProduk adds a numbered series of products before the grid opens,
 * so the number added decides how many pages there are. One test reaches page two by scrolling;
 * the other relies on a short first page to pull in the next page on its own.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The categories tab of Dashboard and KategoriActivity's paged grid (a category with its sub-categories' products). */
public class KategoriTest extends ShopTest {

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void categoriesTabThenACategorysProducts() throws Exception {
        Dashboard d = mulaiDashboard();
        d.changeFragment(1);
        tunggu(() -> tampil(d).contains("Pakaian Pria"));
        List<String> t = tampil(d);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Pakaian Pria", "Celana", "Sepatu & Sandal", "Tas & Aksesoris", "Pulsa & Voucher")));
        // Kaos is a sub-category, so the tab does not list it.
        assertFalse(t.contains("Kaos"));
        RecyclerView rv = d.findViewById(R.id.rv_umum);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent kategori = shadowOf(d).getNextStartedActivity();
        assertEquals(KategoriActivity.class.getName(), kategori.getComponent().getClassName());
        assertEquals("1", kategori.getStringExtra("id_kategori"));

        // Pakaian Pria: 2 of its own, 2 of its sub-category Kaos, and 6 more Kaos: two pages
        tambahProduk("Kaos Seri", 6);
        KategoriActivity k = buka(KategoriActivity.class, kategori);
        tunggu(() -> tampil(k).contains("Kaos Seri 4"));
        t = tampil(k);
        assertTrue(t.containsAll(Arrays.asList("Kemeja Flanel Kotak-kotak", "Jaket Hoodie Fleece", "Kaos Polos Cotton Combed 30s", "Kaos Raglan Lengan 3/4")));
        // The first page stops after eight products (2 own + 2 Kaos + Kaos Seri 1–4) and holds
        // nothing from another category.
        assertFalse(t.contains("Kaos Seri 5") || t.contains("Celana Jeans Denim"));
        NestedScrollView nsv = k.findViewById(R.id.nestedScrollView);
        // Scrolling far past the end asks for the next page.
        nsv.scrollTo(0, 100000);
        tunggu(() -> tampil(k).contains("Kaos Seri 6"));
    }

    @Test
    public void aCategoryShorterThanTheScreenLoadsItsNextPageItself() throws Exception {
        tambahProduk("Kaos Seri", 8);
        KategoriActivity k = buka(KategoriActivity.class, new Intent().putExtra("id_kategori", "1"));
        tunggu(() -> tampil(k).contains("Kaos Seri 8"));
        // 2 + 2 + 8 = 12: every page arrives without a scroll because the first page does not fill
        // the screen.
        assertEquals(12, ((RecyclerView) k.findViewById(R.id.rv_produk)).getAdapter().getItemCount());
    }
}
