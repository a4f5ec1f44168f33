/*
 * Hosts the home fragment and the bottom-navigation tabs. onCreate adds HomeFragmentNew, then
 * requests store and account settings. The reply is written into GueUtils before muatBeranda asks
 * the home fragment for its data, so home loads after those values are stored. A timeout skips
 * straight to the home load. Switching tabs shows or hides the home fragment and swaps a single
 * fragment tagged "tab".
 */
package co.talvirel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.talvirel.AKUN.InformasiUser;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListSlide;
import co.talvirel.FRAGMENT_UTAMA.HomeFragmentNew;
import co.talvirel.FRAGMENT_UTAMA.KategoriFragment;
import co.talvirel.FRAGMENT_UTAMA.TransaksiFragment;
import co.talvirel.KONFIRMASI.KeranjangBelanja;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements AsyncTaskCompleteListener {

    /**
     * This stays null unless the main display type is 1, and it is only set after the settings
     * reply or never on timeout. Callers must check it for null.
     */
    public TampilanV2 tampilanV2;
    private HomeFragmentNew homeFragment;
    private BottomNavigationView menu_bawah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        menu_bawah = (BottomNavigationView) findViewById(R.id.menu_bawah);
        menu_bawah.setOnNavigationItemSelectedListener(item -> {
            // Maps menu ids to tab numbers; any id other than category or transaction falls back
            // to 0, the home tab.
            tampilkanTab(item.getItemId() == R.id.tab_kategori ? 1 : item.getItemId() == R.id.tab_transaksi ? 2 : 0);
            return true;
        });

        homeFragment = new HomeFragmentNew();
        // commitNow attaches the fragment at once instead of scheduling it, so it is in place
        // before muatBeranda calls into it.
        getSupportFragmentManager().beginTransaction().add(R.id.container_dashboard, homeFragment).commitNow();

        // pengaturan toko dan akun dimuat dulu, lalu tampilan utama
        HashMap<String, String> post = new HashMap<>();
        post.put("url", getString(R.string.helpclient) + "pengaturan.php");
        post.put("r", getString(R.string.width_sign_title));
        post.put("id_user", GueUtils.id_user(this));
        new OkhttpRequester(this, post, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            // Only the first element of "data" is read. If parsing fails partway, the setters that
            // already ran keep their new values, the rest keep the old ones, and the home screen
            // still loads below.
            JSONObject d = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            GueUtils.setStatusAkun(this, d.optBoolean("status_akun"));
            // The opt defaults fill missing keys: for example, a missing jumlah_saldo becomes "0"
            // and a missing nama_saldo becomes "Saldo".
            GueUtils.setSaldo(this, d.optBoolean("saldo"), d.optString("jumlah_saldo", "0"));
            GueUtils.setNamaSaldo(this, d.optString("nama_saldo", "Saldo"));
            GueUtils.setSaldoUnik(this, d.optBoolean("saldo_unik"));
            GueUtils.setLibur(this, d.optBoolean("libur"));
            GueUtils.setAllInteger(this, d.optInt("show_produk"), d.optInt("website"), d.optInt("show_lokasi"), d.optInt("dropship"));
            GueUtils.setPengaturanLanjutan(this, d.optString("pengaturan_lanjutan", "none"));
            GueUtils.setTipePremium(this, d.optString("tipe_premium", "free"));
            GueUtils.setShowEmpty(this, d.optBoolean("show_empty"));
            GueUtils.setVersiTampilan(this, d.optString("tampilan", "0"));
        } catch (JSONException e) {
        }
        // This runs after the settings are written, whether or not the parse succeeded.
        if (BrandUtls.getTipeTampilanUtama(this) == 1) {
            tampilanV2 = new TampilanV2();
        }
        muatBeranda();
    }

    @Override
    public void onTimeOut() {
        muatBeranda();
    }

    // beranda dari server; balasannya menggantikan dan menyimpan ulang cache yang sudah tampil (seperti tarik untuk refresh)
    private void muatBeranda() {
        homeFragment.cache = false;
        homeFragment.getdataTampilan();
    }

    // 0 beranda, 1 kategori, 2 transaksi
    public void changeFragment(int tab) {
        // Selecting the menu item fires the listener set in onCreate, so the switch itself happens
        // in tampilkanTab. For example, changeFragment(2) selects tab_transaksi, which calls
        // tampilkanTab(2).
        menu_bawah.setSelectedItemId(tab == 1 ? R.id.tab_kategori : tab == 2 ? R.id.tab_transaksi : R.id.tab_beranda);
    }

    // beranda tetap terpasang (disembunyikan) agar balasan yang datang belakangan tetap punya activity
    private void tampilkanTab(int tab) {
        FragmentTransaction transaksi = getSupportFragmentManager().beginTransaction();
        // At most one non-home tab exists, under the tag "tab". It is removed on every switch, so
        // returning to a tab always builds a fresh fragment, and that fragment sends its own
        // request again.
        Fragment tabLain = getSupportFragmentManager().findFragmentByTag("tab");
        if (tabLain != null) transaksi.remove(tabLain);
        if (tab == 0) {
            transaksi.show(homeFragment);
        } else {
            transaksi.hide(homeFragment).add(R.id.container_dashboard, tab == 1 ? new KategoriFragment() : new TransaksiFragment(), "tab");
        }
        transaksi.commit();
        // The search view is only visible on the home tab.
        findViewById(R.id.cari).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Because of short-circuiting, onStatusAkunCheck is only called for the cart and account
        // items.
        if (item.getItemId() == R.id.menu_keranjang && GueUtils.onStatusAkunCheck(this)) {
            startActivity(new Intent(this, KeranjangBelanja.class));
        } else if (item.getItemId() == R.id.menu_akun && GueUtils.onStatusAkunCheck(this)) {
            startActivity(new Intent(this, InformasiUser.class));
        }
        return super.onOptionsItemSelected(item);
    }

    // banner slide di atas tab (tampilan utama tipe 1)
    public class TampilanV2 {
        /**
         * The banner is looked up when a TampilanV2 is constructed, so the object must be created
         * after setContentView.
         */
        private SliderLayout banner = (SliderLayout) findViewById(R.id.banner_dashboard);

        public void setSlideDashboard(ArrayList<ListSlide> listSlide, BaseSliderView.OnSliderClickListener listener) {
            // Clearing first means repeated calls replace the slides instead of stacking
            // duplicates.
            banner.removeAllSliders();
            for (ListSlide slide : listSlide) {
                DefaultSliderView sliderView = new DefaultSliderView(Dashboard.this);
                sliderView.image(slide.getUrl_gambar()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(listener);
                // Each slide's bundle carries tujuan and tipe, so the shared click listener can
                // tell which slide was tapped and where it leads.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("tujuan", slide.getTujuan());
                sliderView.getBundle().putString("tipe", slide.getTipe());
                banner.addSlider(sliderView);
            }
            banner.setVisibility(View.VISIBLE);
        }
    }
}
