/*
 * Checks screens that show shop content. These are the custom page in its text, address, redirect
 * and inactive forms, plus contacts, rules, promos, and each target GueUtils.openNotification
 * opens. halaman opens a custom page by id. pindah waits for a redirecting page to close and
 * returns the intent it started. List screens are read back as text through teks.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.talvirel.AKUN.CHAT.ChatActivity;
import co.talvirel.AKUN.PromoActivity;
import co.talvirel.NOTIFIKASI.NotifikasiActivity;
import co.talvirel.RIWAYAT_TRANSAKSI.DetailPesanan;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Custom pages, contacts, rules, promos, notices and openNotification's targets. */
public class PagesTest extends ShopTest {

    /**
     * The page id travels as the string extra id_page.
     */
    private static KostumPage halaman(String id) {
        return buka(KostumPage.class, new Intent().putExtra("id_page", id));
    }

    /** Waits until the page has handed off and closed; gives what it started. */
    private static Intent pindah(Activity a) {
        // Redirect pages close themselves after starting their target, so a closed page marks the
        // hand-off as done.
        tunggu(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void halamanTeks() {
        KostumPage page = halaman("1");
        WebView web = page.findViewById(R.id.page_webview);
        // Text pages load their HTML through loadDataWithBaseURL, so the shadow records it there
        // rather than as a loaded URL.
        tunggu(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Toko Sahabat</h2><p>Toko pakaian &amp; aksesoris"));
        assertEquals("Tentang Kami", page.getSupportActionBar().getTitle());
    }

    @Test
    public void halamanUrl() {
        WebView web = halaman("3").findViewById(R.id.page_webview);
        // Address pages load their target URL directly.
        tunggu(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.example.com/blog", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tautanWhatsappTanpaAplikasinya() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, as a device without that app would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no app on this device takes whatsapp://
        KostumPage page = halaman("1");
        WebView web = page.findViewById(R.id.page_webview);
        // The page's WebViewClient must claim the link (true), absorb the failed start and stay
        // open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=6281234567890"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void halamanKategoriDanProduk() {
        // Page 4 hands off to category 3 and page 5 to product 12, each closing behind it.
        Intent i = pindah(halaman("4"));
        assertEquals(KategoriActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("id_kategori"));
        i = pindah(halaman("5"));
        assertEquals(Detail_Barang.class.getName(), i.getComponent().getClassName());
        assertEquals("12", i.getStringExtra("id_barang"));
    }

    @Test
    public void halamanTidakAktifDitutup() {
        // An inactive page closes itself with a toast.
        tunggu(halaman("6")::isFinishing);
        assertEquals("Halaman ini tidak aktif atau telah dihapus", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kontak() {
        KontakActivity kontak = buka(KontakActivity.class, new Intent());
        ViewGroup daftar = kontak.findViewById(R.id.daftar_kontak);
        // Three contact rows, one per channel; tapping the email row starts a mailto view intent.
        tunggu(() -> daftar.getChildCount() == 3);
        assertEquals(List.of("WhatsApp : 6281234567890", "Email : cs@tokosahabat.id", "Telepon : 022-4201234"), teks(daftar));
        daftar.getChildAt(1).performClick();
        Intent i = shadowOf(kontak).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("mailto:cs@tokosahabat.id", i.getDataString());
        kontak.findViewById(R.id.chat_admin).performClick();
        i = shadowOf(kontak).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        // The admin chat reuses the chat screen with id_barang set to admin.
        assertEquals("admin", i.getStringExtra("id_barang"));
        assertEquals("Chat ke Admin", i.getStringExtra("nama_barang"));
    }

    @Test
    public void peraturan() {
        View layar = buka(PeraturanActivity.class, new Intent()).findViewById(R.id.isi_peraturan);
        // The rules text arrives from the server, so the test waits for any text before checking
        // it.
        tunggu(() -> teks(layar).size() > 0);
        assertTrue(teks(layar).get(0), teks(layar).get(0).startsWith("Peraturan Toko")
                && teks(layar).get(0).contains("Retur hanya untuk barang cacat"));
    }

    @Test
    public void promoYangMasihBerlaku() {
        ViewGroup daftar = buka(PromoActivity.class, new Intent()).findViewById(R.id.daftar_promo);
        tunggu(() -> daftar.getChildCount() > 0);
        List<String> t = teks(daftar);
        // Only two promos are still valid, and POTONG15 is left out.
        assertEquals(2, t.size());
        assertEquals("HEMAT10\nDiskon 10% (maks. Rp25.000)\nMinimal belanja Rp100.000\nBerlaku sampai 2030-12-31 23:59:59", t.get(0));
        assertTrue(t.get(1), t.get(1).startsWith("ONGKIRGRATIS\nGratis ongkir"));
        assertFalse(t.toString().contains("POTONG15"));
    }

    @Test
    public void openNotificationKeTiapTujuan() {
        Activity a = buka(NotifikasiActivity.class, new Intent());
        // Each row holds a notification type, its value, the screen it must open, the extra
        // carrying the value (null when none is checked) and that value.
        Object[][] kasus = {
                {"kontak", "", KontakActivity.class, null, null},
                {"barang", "2", Detail_Barang.class, "id_barang", "2"},
                {"url", "https://www.example.com/promo", KostumPage.class, "id_page", "https://www.example.com/promo"},
                {"kategori", "3", KategoriActivity.class, "id_kategori", "3"},
                {"transaksi", "INV-20240310-0001", DetailPesanan.class, "nomor_pembayaran", "INV-20240310-0001"},
                {"kostum", "1", KostumPage.class, "id_page", "1"},
                {"text", "Gratis ongkir bulan ini", NotifikasiActivity.class, "tujuan", "Gratis ongkir bulan ini"}};
        Intent i = null;
        for (Object[] k : kasus) {
            GueUtils.openNotification(a, (String) k[0], (String) k[1], "Promo", "Belanja hemat");
            i = shadowOf(a).getNextStartedActivity();
            assertEquals((String) k[0], ((Class<?>) k[2]).getName(), i.getComponent().getClassName());
            if (k[3] != null) assertEquals((String) k[0], k[4], i.getStringExtra((String) k[3]));
            // The boolean extra url is true only for the url type.
            assertEquals(k[0].equals("url"), i.getBooleanExtra("url", false));
        }
        // the notice shows what it was given
        assertEquals(List.of("Promo", "Belanja hemat", "Gratis ongkir bulan ini"),
                teks(buka(NotifikasiActivity.class, i).findViewById(android.R.id.content)).subList(0, 3));
    }
}
