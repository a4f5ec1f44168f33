/*
 * Robolectric tests of the search flow against the local server. They cover suggestions in the
 * dashboard's search box, the search action, CariActivity's result list, narrowing through
 * FilterClass, and paging on scroll. Each test acts on views and then waits with tunggu until the
 * expected texts appear in what tampil reads from the screen.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

/** The search: autocomplete from cari.php (3 letters on), the search action, CariActivity's results and FilterClass. */
public class CariTest extends ShopTest {

    @Test
    public void autocompleteFromThreeLettersThenSearchAction() throws Exception {
        Dashboard d = HomeTest.beranda();
        AutoCompleteTextView cari = d.findViewById(R.id.cari);
        cari.setText("Ka");
        cari.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Nothing happens when nothing is sent, so there is nothing to poll for. A fixed 400 ms
        // wait gives a wrongly sent request time to show up before the null checks.
        long sampai = System.currentTimeMillis() + 400;
        tunggu(() -> System.currentTimeMillis() > sampai);
        assertNull(cari.getAdapter());                           // nothing asked for 2 letters
        assertNull(shadowOf(d).getNextStartedActivity());         // and the search action opens nothing

        cari.setText("kao");
        tunggu(() -> cari.getAdapter() != null);
        // Exactly two products match "kao", and the suggestions keep the server's order.
        assertEquals(2, cari.getAdapter().getCount());
        assertEquals("Kaos Polos Cotton Combed 30s", cari.getAdapter().getItem(0));
        assertEquals("Kaos Raglan Lengan 3/4", cari.getAdapter().getItem(1));
        cari.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent hasil = shadowOf(d).getNextStartedActivity();
        assertEquals(CariActivity.class.getName(), hasil.getComponent().getClassName());
        // The query reaches CariActivity exactly as typed, in lower case.
        assertEquals("kao", hasil.getStringExtra("query"));
    }

    @Test
    public void resultsNarrowedByTheFilter() {
        CariActivity c = buka(CariActivity.class, new Intent().putExtra("query", "sepatu"));
        tunggu(() -> tampil(c).contains("Sepatu Boots Kulit (Bekas)") && tampil(c).contains("Sepatu Sneakers Kanvas"));

        View filter = saring(c);
        filter.findViewById(R.id.btn_kondisi_bekas).performClick();
        filter.findViewById(R.id.gunakan_filter).performClick();
        // Choosing the used condition drops the new sneakers from the results, while the used
        // boots must stay.
        tunggu(() -> !tampil(c).contains("Sepatu Sneakers Kanvas"));
        assertTrue(tampil(c).contains("Sepatu Boots Kulit (Bekas)"));

        filter = saring(c);
        filter.findViewById(R.id.btn_kondisi_baru).performClick();
        ((EditText) filter.findViewById(R.id.maksimal)).setText("180000");
        filter.findViewById(R.id.gunakan_filter).performClick();
        // With new condition and a 180000 maximum, neither shoe qualifies, so the empty-result
        // text appears.
        tunggu(() -> tampil(c).contains("Produk tidak ditemukan"));
        List<String> t = tampil(c);
        assertFalse(t.contains("Sepatu Boots Kulit (Bekas)") || t.contains("Sepatu Sneakers Kanvas"));
    }

    @Test
    public void resultsShorterThanTheScreenLoadTheNextPagesUntilTheEndMarker() throws Exception {
        tambahProduk("Lampu LED", 11);
        CariActivity c = buka(CariActivity.class, new Intent().putExtra("query", "lampu"));
        tunggu(() -> tampil(c).contains("Lampu LED 11"));
        // All eleven matches fit on the first page, as the item count shows.
        assertEquals(11, ((RecyclerView) c.findViewById(R.id.rv_produk)).getAdapter().getItemCount());

        // 11 cards fill the screen once their pictures load, then scrolling asks for sort 16; either way the end marker comes there
        ((NestedScrollView) c.findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
        tunggu(() -> c.sort == 16);
        long sampai = System.currentTimeMillis() + 400;
        // The extra 400 ms shows that no further page request moves sort beyond 16 once the end
        // marker has come.
        tunggu(() -> System.currentTimeMillis() > sampai);
        assertEquals(16, c.sort);
    }

    /** Opens FilterClass from CariActivity's menu and gives its view. */
    static View saring(CariActivity c) {
        // Menu item id 1 is the filter entry in CariActivity's menu.
        shadowOf(c).clickMenuItem(1);
        // The fragment is added before its view is created, so the wait covers both before the
        // view is returned.
        tunggu(() -> c.getSupportFragmentManager().findFragmentByTag(FilterClass.TAG) != null
                && c.getSupportFragmentManager().findFragmentByTag(FilterClass.TAG).getView() != null);
        return c.getSupportFragmentManager().findFragmentByTag(FilterClass.TAG).getView();
    }
}
