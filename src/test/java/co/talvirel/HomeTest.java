/*
 * Tests the Dashboard home screen against the local server: its sections, the slider tap, paging
 * by scroll, the flash-sale countdown, pull to refresh with the cached reply shown first on the
 * next start, the layout type, and the HTML block's links. Tests change server data before
 * building the screen, so the first load already sees the change. Several of them hold
 * synchronized(server) so that replies wait while the screen is built, closed or checked.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.talvirel.server.ShopServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** HomeFragmentNew in Dashboard: sections, load-more paging, flash-sale countdown, pull to refresh with cache, slide tap. */
public class HomeTest extends ShopTest {

    /**
     * Returns the Dashboard once the home list has its adapter, and lays it out so its text can be
     * read.
     */
    static Dashboard beranda() {
        Dashboard d = mulaiDashboard();
        RecyclerView home = d.findViewById(R.id.recycle_home_utama);
        tunggu(() -> home.getAdapter() != null);
        tampil(d);
        return d;
    }

    @Test
    public void sectionsPagingAndSlideTap() throws Exception {
        // The data is changed before the Dashboard starts, so the first load gets only one slide.
        JSONArray slide = server.data().getJSONArray("slide");
        while (slide.length() > 1) slide.remove(1);   // one slide: every page of the slider is slide 1 (produk 2)
        Dashboard d = beranda();
        RecyclerView home = d.findViewById(R.id.recycle_home_utama);
        List<String> t = tampil(d);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Kategori", "Pakaian Pria", "Produk Unggulan", "Flash Sale",
                "Tentang Kami", "Produk", "Celana Jeans Denim", "Rp165.000", "Rp175.000")));
        assertFalse(t.contains("Kaos") || t.contains("Kaos Raglan Lengan 3/4"));
        // The first load gives seven sections.
        assertEquals(7, home.getAdapter().getItemCount());

        ViewGroup pager = d.findViewById(R.id.home_slider).findViewById(R.id.daimajia_slider_viewpager);
        pager.getChildAt(0).performClick();
        Intent buka = shadowOf(d).getNextStartedActivity();
        assertEquals(Detail_Barang.class.getName(), buka.getComponent().getClassName());
        assertEquals("2", buka.getStringExtra("id_barang"));

        // load more: sort 8 gives the last 3 products, sort 16 the end marker, after which scrolling asks nothing
        NestedScrollView nsv = d.findViewById(R.id.nestedScrollView);
        // Each pass scrolls to the top and then to the bottom, so the bottom is reached again and
        // can start the next page.
        for (int halaman = 0; halaman < 3; halaman++) {
            nsv.scrollTo(0, 0);
            nsv.scrollTo(0, 100000);
            idleFor(1500);
            // After the 1.5 s wait the count is 8 on passes 0 and 1, and 7 on pass 2 once the end
            // marker has come. It then settles at 7 each time.
            assertEquals(halaman < 2 ? 8 : 7, home.getAdapter().getItemCount());
            tunggu(() -> home.getAdapter().getItemCount() == 7);
            if (halaman == 0) assertTrue(tampil(d).contains("Kaos Raglan Lengan 3/4"));
        }
    }

    @Test
    public void loadMoreThatFailsIsAskedAgainOnTheNextScroll() {
        Dashboard d = beranda();
        RecyclerView home = d.findViewById(R.id.recycle_home_utama);
        NestedScrollView nsv = d.findViewById(R.id.nestedScrollView);
        // The page request is made while the server is stopped, so it fails.
        server.stop();   // the page's request fails
        nsv.scrollTo(0, 100000);
        idleFor(1500);
        // The failed page leaves the list at its seven sections.
        tunggu(() -> home.getAdapter().getItemCount() == 7);
        // The new server replaces the stopped one, and the shared field now points to it.
        server = ShopServer.start();
        // Going back to the top first makes the next bottom scroll count as a new reach of the
        // end, so the failed page is asked for again.
        nsv.scrollTo(0, 0);
        nsv.scrollTo(0, 100000);
        idleFor(1500);
        tunggu(() -> tampil(d).contains("Kaos Raglan Lengan 3/4"));
    }

    /** The screen closes while the shop's settings, load-more's 1.5 s wait or a search suggestion is on its way. */
    @Test
    public void closingWithARequestOnItsWay() {
        ActivityController<Dashboard> c;
        synchronized (server) {   // replies wait until the block ends
            c = Robolectric.buildActivity(Dashboard.class).setup();
            // The first screen is destroyed while its settings reply is still held.
            c.pause().stop().destroy();
        }
        // The settings reply still arrives and is stored after the screen is gone.
        tunggu(() -> !GueUtils.getVersiTampilan(RuntimeEnvironment.getApplication()).equals("none"));
        ActivityController<Dashboard> lagi = Robolectric.buildActivity(Dashboard.class).setup();
        RecyclerView home = lagi.get().findViewById(R.id.recycle_home_utama);
        tunggu(() -> home.getAdapter() != null);
        tampil(lagi.get());
        ((NestedScrollView) lagi.get().findViewById(R.id.nestedScrollView)).scrollTo(0, 100000);
        synchronized (server) {
            ((TextView) lagi.get().findViewById(R.id.cari)).setText("Kao");
            lagi.pause().stop().destroy();
        }
        // The load-more wait and the held replies finish after the second screen is destroyed.
        idleFor(1500);
        // A fresh home screen still loads after those late replies.
        beranda();   // answered after the suggestion
    }

    @Test
    public void flashSaleCountsDownThenHides() throws Exception {
        // The end is set one minute from now, in the format written into the server data, with
        // Locale.US so the digits stay ASCII.
        String akhir = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 60000));
        // Index 3 of tampilan is taken to be the flash-sale block.
        server.data().getJSONArray("tampilan").getJSONObject(3).put("tgl_flash", akhir);
        Dashboard d = beranda();
        TextView txt_flash = d.findViewById(R.id.txt_flash);
        String awal = txt_flash.getText().toString();
        // With about 60 s left, the timer reads 00:01:00 or 00:00:59 by the time it is first
        // shown.
        assertTrue(awal, awal.matches("00:0[01]:\\d\\d"));
        idleFor(1000);
        assertNotEquals(awal, txt_flash.getText().toString());
        assertTrue(tampil(d).contains("Flash Sale"));
        // 61 s more passes the end, and the section is hidden.
        idleFor(61000);
        assertFalse(tampil(d).contains("Flash Sale"));
    }

    @Test
    public void pullToRefreshThenCacheFirstOnNextStart() throws Exception {
        Dashboard d = beranda();
        // Index 8 of the product list is renamed so the refresh can be seen on screen.
        JSONObject produk = server.data().getJSONArray("produk").getJSONObject(8);
        produk.put("nama_barang", "Celana Jeans Baru");
        // the pull gesture ends in SwipeRefreshLayout's listener, which its spinner animation calls (not run here)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(d.findViewById(R.id.swipe_container))).onRefresh();
        tunggu(() -> tampil(d).contains("Celana Jeans Baru"));

        produk.put("nama_barang", "Celana Jeans Lagi");
        // On the first start the cache holds the reply from the pull ("Baru"). That start then
        // caches "Lagi", which the second start shows first.
        for (String tampak : new String[]{"Celana Jeans Baru", "Celana Jeans Lagi"}) {
            Dashboard lagi;
            synchronized (server) {   // the server answers only once this block ends: each start shows the last reply first
                lagi = Robolectric.buildActivity(Dashboard.class).setup().get();
                assertTrue(tampil(lagi).contains(tampak));
            }
            // Once the block ends, the server's reply replaces the cached text.
            tunggu(() -> tampil(lagi).contains("Celana Jeans Lagi"));
        }
    }

    @Test
    public void layoutTypeOneShowsTheFirstSlideBlockInTheBanner() throws Exception {
        // With layout type 1 the banner is shown, and the home list has six sections instead of
        // seven.
        server.data().getJSONObject("toko").put("tampilan", 1);
        Dashboard d = beranda();
        assertEquals(View.VISIBLE, d.findViewById(R.id.banner_dashboard).getVisibility());
        assertEquals(6, ((RecyclerView) d.findViewById(R.id.recycle_home_utama)).getAdapter().getItemCount());
    }

    @Test
    public void htmlBlockLinkOpensThePageWhenTheShopHasNoWebsite() {
        Dashboard d = beranda();
        WebView html = d.findViewById(R.id.web_html);
        // The link is given straight to the WebView's client. With no shop website set, it opens
        // KostumPage with the URL as id_page and url set to true.
        shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "https://contoh.id/promo");
        Intent buka = shadowOf(d).getNextStartedActivity();
        assertEquals(KostumPage.class.getName(), buka.getComponent().getClassName());
        assertEquals("https://contoh.id/promo", buka.getStringExtra("id_page"));
        assertTrue(buka.getBooleanExtra("url", false));
    }
}
