/*
 * Shows one store page in a WebView, either by loading a URL passed in the intent or by asking the
 * server for the page record and rendering it. The inner WebViewClient routes link taps:
 * messaging-app schemes go to external apps, links under the shop's base URL that match known
 * paths open the matching native screen, and everything else loads in the WebView, dimmed with the
 * progress bar visible until onPageFinished restores it. onTaskCompleted handles the server reply
 * by its type: a URL sent through the same path table, escaped HTML, or a category or product id
 * handed to another screen before this one closes.
 */
package co.talvirel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.AKUN.FavoriteActivity;
import co.talvirel.AKUN.InformasiUser;
import co.talvirel.AKUN.PromoActivity;
import co.talvirel.AKUN.TambahAlamat;
import co.talvirel.KONFIRMASI.KeranjangBelanja;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

public class KostumPage extends AppCompatActivity implements AsyncTaskCompleteListener {

    /**
     * Shared by the link client, the server-reply handler and the open-in-browser menu item, which
     * reads its current URL.
     */
    private WebView webview;
    private ProgressBar progressKostum;
    private WebSettings mWebSettings;

    private String tipe_req;
    /**
     * Holds either a full URL or a page id for the server, depending on the boolean "url" extra
     * read in onCreate.
     */
    private String id_page;

    /**
     * Decides per navigation whether the WebView loads the link (return false) or the app handles
     * it natively (return true).
     */
    private class myWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A WebView cannot load these schemes, so they are handed to whatever app handles
            // ACTION_VIEW (with no such app installed nothing opens), and true stops the WebView
            // from trying.
            if (url.startsWith("whatsapp://")||url.startsWith("tg:")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            String merchName;
            final Uri uri = Uri.parse(url);
            try {
                // A website code of 0 means there is no shop host to match against, so every
                // remaining link loads in place.
                int website = GueUtils.getWebsite(KostumPage.this);
                if (website == 0) {
                    progressKostum.setVisibility(View.VISIBLE);
                    webview.setAlpha(0.5f);
                    return false;
                }
                merchName = getPackageName().substring(4);
                String base = "";
                switch (website) {
                    case 1:
                        base = "https://" + merchName + ".bukaolshop.site/";
                        break;
                    case 2:
                        base = "https://" + merchName + ".tokowebku.com/";
                        break;
                    case 3:
                        base = "https://" + merchName + ".jualan.me/";
                        break;
                    case 4:
                        base = "https://" + merchName + ".tokosip.com/";
                        break;
                    // An unknown code leaves base empty, so the checks below compare against bare
                    // paths that ordinary http links never equal, and those links fall through to
                    // loading in the WebView.
                    default:
                        break;
                }
                // Matching here still reaches the return true below, so the WebView stays on the
                // current page and nothing opens.
                if (url.equals(base + "kategori")) {
                    // the category index is swallowed without opening anything
                } else if (url.startsWith(base+"cari?kategori=")) {
                    String cat = uri.getQueryParameter("kategori");
                    // Only a purely numeric category id opens KategoriActivity; anything else is
                    // passed to GueUtils.openNotification as a "url" item.
                    if (!TextUtils.isEmpty(cat)&&TextUtils.isDigitsOnly(cat)) {
                        Intent iknew = new Intent(KostumPage.this, KategoriActivity.class);
                        iknew.putExtra("id_kategori", cat);
                        startActivity(iknew);
                    } else {
                        GueUtils.openNotification(KostumPage.this, "url", url, "", "");
                    }
                } else if (url.startsWith(base+"produk?")) {
                    // The product id is the text after the last hyphen, e.g.
                    // "produk?sepatu-merah-125" gives "125"; with no hyphen lastIndexOf returns -1
                    // and the whole URL is used.
                    String eid = url.substring(url.lastIndexOf("-") + 1);
                    Intent ibarang = new Intent(KostumPage.this, Detail_Barang.class);
                    ibarang.putExtra("id_barang", eid.trim());
                    startActivity(ibarang);
                } else if (url.equals(base+"pages?peraturan") || url.equals(base+"user?page=peraturan")) {
                    Intent peraturan = new Intent(KostumPage.this, PeraturanActivity.class);
                    startActivity(peraturan);
                } else if (url.equals(base+"pages?voucher")) {
                    Intent promo = new Intent(KostumPage.this, PromoActivity.class);
                    startActivity(promo);
                } else if (url.equals(base+"cart")) {
                    // onStatusAkunCheck gates the account screens; when it returns false nothing
                    // opens, but the link is still reported as handled.
                    if (GueUtils.onStatusAkunCheck(KostumPage.this)) {
                        Intent ikeranjang = new Intent(KostumPage.this,KeranjangBelanja.class);
                        startActivity(ikeranjang);
                    }
                } else if (url.equals(base+"user?page=favorit")) {
                    if (GueUtils.onStatusAkunCheck(KostumPage.this)) {
                        Intent iselanjutnya = new Intent(KostumPage.this, FavoriteActivity.class);
                        startActivity(iselanjutnya);
                    }
                } else if (url.equals(base+"user")) {
                    if (GueUtils.onStatusAkunCheck(KostumPage.this)) {
                        Intent iselanjutnya = new Intent(KostumPage.this, InformasiUser.class);
                        startActivityForResult(iselanjutnya, 889);
                    }
                } else if (url.equals(base+"user?page=transaksi")) {
                    // The transaction link only runs the account check and opens no screen.
                    GueUtils.onStatusAkunCheck(KostumPage.this);
                } else if (url.equals(base+"user?page=alamat")) {
                    if (GueUtils.onStatusAkunCheck(KostumPage.this)) {
                        Intent iselanjutnya = new Intent(KostumPage.this, AlamatSaya.class);
                        startActivity(iselanjutnya);
                    }
                } else if (url.equals(base+"user?page=alamat&add_alamat")) {
                    if (GueUtils.onStatusAkunCheck(KostumPage.this)) {
                        Intent iselanjutnya = new Intent(KostumPage.this, TambahAlamat.class);
                        iselanjutnya.putExtra("dari", "alamatsaya");
                        startActivityForResult(iselanjutnya, 401);
                    }
                } else if (url.equals(base + "user?page=kontak") || url.equals(base + "pages?kontak")) {
                    Intent kontak = new Intent(KostumPage.this, KontakActivity.class);
                    startActivity(kontak);
                } else {
                    // Unmatched links load in the WebView; the dimming and spinner stay until
                    // onPageFinished undoes them.
                    progressKostum.setVisibility(View.VISIBLE);
                    webview.setAlpha(0.5f);
                    return false;
                }
                // Every matched branch ends here, telling the WebView the tap was handled
                // natively.
                return true;
            } catch (Exception e) {
                progressKostum.setVisibility(View.VISIBLE);
                webview.setAlpha(0.5f);
                return false;
            }
        }

        /**
         * Undoes the loading state set in shouldOverrideUrlLoading and replaces the action bar
         * title with the page's own HTML title, which overrides the title set from the server
         * reply.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressKostum.setVisibility(View.GONE);
            webview.setAlpha(1f);
            getSupportActionBar().setTitle(view.getTitle());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kostum_page);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webview = (WebView)findViewById(R.id.page_webview);
        // The client is attached before any load so that link taps in the first page are already
        // routed through it.
        webview.setWebViewClient(new KostumPage.myWebClient());
        mWebSettings = webview.getSettings();
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        id_page = getIntent().getStringExtra("id_page");
        // With the boolean "url" extra set, id_page is loaded directly and no server request is
        // made.
        if (getIntent().getBooleanExtra("url",false)) {
            webview.loadUrl(id_page);
        } else {
            tipe_req = getIntent().getStringExtra("tipe_req");
            HashMap<String, String> data_page = new HashMap<>();
            // The map carries the endpoint under "url" along with the other fields; the reply
            // comes back to onTaskCompleted with request code 1.
            data_page.put("url", getString(R.string.helpclient) + "akun/kostumpage.php");
            data_page.put("r", getString(R.string.width_sign_title));
            data_page.put("id_page", id_page);
            new OkhttpRequester(KostumPage.this, data_page, 1, KostumPage.this);
        }
        progressKostum = findViewById(R.id.progressKostum);
    }

    /**
     * Expects an object whose "data" array holds the page record at index 0; a status of "none"
     * shows a toast and closes the screen instead.
     */
    @Override
    public void onTaskCompleted(String response, int request_code) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray hasil = json.getJSONArray("data");
            JSONObject d = hasil.getJSONObject(0);
            if (!d.optString("status").equals("none")) {
                switch (d.optString("tipe")) {
                    case "url":
                        String base = "";
                        switch (GueUtils.getWebsite(this)) {
                            case 1:
                                base = "https://" + getPackageName() + ".bukaolshop.site/";
                                break;
                            case 2:
                                base = "https://" + getPackageName() + ".tokowebku.com/";
                                break;
                            case 3:
                                base = "https://" + getPackageName() + ".jualan.me/";
                                break;
                            case 4:
                                base = "https://" + getPackageName() + ".tokosip.com/";
                                break;
                            default:
                                break;
                        }
                        final String base0 = base.replace("com.", "");
                        String url = d.optString("isi_page");
                        final Uri uri = Uri.parse(url);
                        // Follows the same path table as the link client, except that a
                        // non-numeric category or an unmatched URL is loaded into the WebView, and
                        // the transaction link does nothing at all.
                        if (url.equals(base0 + "kategori")) {
                            // the category index is ignored
                        } else if (url.startsWith(base0 + "cari?kategori=")) {
                            String cat = uri.getQueryParameter("kategori");
                            if (!TextUtils.isEmpty(cat)&&TextUtils.isDigitsOnly(cat)) {
                                Intent iknew = new Intent(this, KategoriActivity.class);
                                iknew.putExtra("id_kategori", cat);
                                startActivity(iknew);
                            } else {
                                webview.loadUrl(d.optString("isi_page"));
                            }
                        } else if (url.startsWith(base0 + "produk?")) {
                            String eid = url.substring(url.lastIndexOf("-") + 1);
                            Intent ibarang = new Intent(this, Detail_Barang.class);
                            ibarang.putExtra("id_barang", eid.trim());
                            startActivity(ibarang);
                        } else if (url.equals(base0 + "pages?peraturan") || url.equals(base0 + "user?page=peraturan")) {
                            Intent peraturan = new Intent(this, PeraturanActivity.class);
                            startActivity(peraturan);
                        } else if (url.equals(base0 + "pages?voucher")) {
                            Intent promo = new Intent(this, PromoActivity.class);
                            startActivity(promo);
                        } else if (url.equals(base0 + "cart")) {
                            if (GueUtils.onStatusAkunCheck(this)) {
                                Intent ikeranjang = new Intent(this,KeranjangBelanja.class);
                                startActivity(ikeranjang);
                            }
                        } else if (url.equals(base0 + "user?page=favorit")) {
                            if (GueUtils.onStatusAkunCheck(this)) {
                                Intent iselanjutnya = new Intent(this, FavoriteActivity.class);
                                startActivity(iselanjutnya);
                            }
                        } else if (url.equals(base0 + "user")) {
                            if (GueUtils.onStatusAkunCheck(this)) {
                                Intent iselanjutnya = new Intent(this, InformasiUser.class);
                                startActivityForResult(iselanjutnya, 889);
                            }
                        } else if (url.equals(base0 + "user?page=transaksi")) {
                            // no screen is opened for transactions
                        } else if (url.equals(base0 + "user?page=alamat")) {
                            if (GueUtils.onStatusAkunCheck(this)) {
                                Intent iselanjutnya = new Intent(this, AlamatSaya.class);
                                startActivity(iselanjutnya);
                            }
                        } else if (url.equals(base0 + "user?page=alamat&add_alamat")) {
                            if (GueUtils.onStatusAkunCheck(this)) {
                                Intent iselanjutnya = new Intent(this, TambahAlamat.class);
                                iselanjutnya.putExtra("dari", "alamatsaya");
                                startActivityForResult(iselanjutnya, 401);
                            }
                        } else if (url.equals(base0 + "user?page=kontak") || url.equals(base0 + "pages?kontak")) {
                            Intent kontak = new Intent(this, KontakActivity.class);
                            startActivity(kontak);
                        } else {
                            webview.loadUrl(d.optString("isi_page"));
                        }
                        break;
                    case "text":
                        // The stored page body is HTML-escaped, so it is unescaped before loading;
                        // the null base URL leaves relative links in it with no host to resolve
                        // against.
                        webview.loadDataWithBaseURL(null, HtmlEscape.unescapeHtml(d.optString("isi_page")), "text/html", "UTF-8", null);
                        break;
                    // Category and product pages carry their id in isi_lainnya; this screen hands
                    // off and finishes so Back does not return to an empty page.
                    case "kategori":
                        Intent intent = new Intent(this, KategoriActivity.class);
                        intent.putExtra("id_kategori",HtmlEscape.unescapeHtml(d.optString("isi_lainnya")));
                        startActivity(intent);
                        finish();
                        break;
                    case "produk":
                        Intent iprod = new Intent(this, Detail_Barang.class);
                        iprod.putExtra("id_barang",HtmlEscape.unescapeHtml(d.optString("isi_lainnya")));
                        startActivity(iprod);
                        finish();
                        break;
                }
                // Runs for every non-"none" type; for URL and text pages onPageFinished later
                // replaces this title with the HTML title.
                getSupportActionBar().setTitle(d.optString("nama_page"));
            } else {
                Toasty.error(this, "Halaman ini tidak aktif atau telah dihapus", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen; the browser item opens the WebView's current URL in an external app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.buka_browser:
                // Failures such as no URL having loaded yet, or no app to handle the intent, are
                // swallowed silently.
                try {
                    Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse(webview.getUrl()));
                    startActivity(url);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }

        // The superclass is still called after every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A timed-out request does nothing here, so the screen stays as it was.
     */
    @Override
    public void onTimeOut() {

    }
}
