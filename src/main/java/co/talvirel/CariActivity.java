package co.talvirel;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.talvirel.DATA_OBJEK.list_data_barang_utama;
import co.talvirel.FRAGMENT_UTAMA.RecyclerUmum;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// hasil pencarian "query" dalam grid produk, 8 per halaman; FilterClass mempersempit hasilnya
public class CariActivity extends AppCompatActivity implements AsyncTaskCompleteListener, InfiniteScrollListener.OnLoadMoreListener {

    ArrayList<list_data_barang_utama> listbarang = new ArrayList<>();
    HashMap<String, String> post = new HashMap<>();
    RecyclerUmum adapter;
    RecyclerView.LayoutManager grid;
    InfiniteScrollListener infiniteScrollListener;
    NestedScrollView nestedScrollView;
    TextView txt_kosong;
    FilterClass filterClass = new FilterClass();
    int sort = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        txt_kosong = (TextView) findViewById(R.id.txt_kosong);
        RecyclerView rv_produk = (RecyclerView) findViewById(R.id.rv_produk);
        if (GueUtils.getPengaturanLanjutanBool(this, "stage")) {
            grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            grid = new GridLayoutManager(this, 2);
        }
        rv_produk.setLayoutManager(grid);
        rv_produk.setNestedScrollingEnabled(false);
        adapter = new RecyclerUmum(this, listbarang, 1, 6);
        rv_produk.setAdapter(adapter);

        post.put("r", getString(R.string.width_sign_title));
        if (GueUtils.getShowEmpty(this)) {
            post.put("show_empty", "e");
        }
        setPost();
        getData();
    }

    protected void setPost() {
        setTitle(getIntent().getStringExtra("query"));
        post.put("url", getString(R.string.helpclient) + "cari_barang.php");
        post.put("query", getIntent().getStringExtra("query"));
    }

    // dipanggil tombol gunakan_filter
    public void setFilter(String kondisi, String penawaran, String jasa, String minimal, String maksimal) {
        post.put("kondisi", kondisi);
        post.put("penawaran", penawaran);
        post.put("jasa", jasa);
        post.put("minimal", minimal);
        post.put("maksimal", maksimal);
        getData();
    }

    // halaman pertama: loadmore dimulai lagi dari awal
    void getData() {
        sort = 0;
        if (grid instanceof GridLayoutManager) {
            infiniteScrollListener = new InfiniteScrollListener((GridLayoutManager) grid, this);
        } else {
            infiniteScrollListener = new InfiniteScrollListener((StaggeredGridLayoutManager) grid, this);
        }
        nestedScrollView.setOnScrollChangeListener(infiniteScrollListener);
        GueUtils.showSimpleProgressDialog(this);
        post.put("sort", "0");
        new OkhttpRequester(this, post, 1, this);
    }

    @Override
    public void onLoadMore() {
        sort = sort + 8;
        post.put("sort", String.valueOf(sort));
        new OkhttpRequester(this, post, 2, this);
    }

    @Override
    public void onTaskCompleted(String result, int requestCode) {
        infiniteScrollListener.setLoaded();
        infiniteScrollListener.pauseScrollListener(false);
        try {
            JSONArray data = new JSONObject(result).getJSONArray("data");
            if (requestCode == 1) {
                listbarang.clear();
            }
            if (data.getJSONObject(0).optString("status").equals("none")) {
                infiniteScrollListener.addEndOfRequests();
            } else {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject brg = data.getJSONObject(i);
                    listbarang.add(new list_data_barang_utama(brg.optString("id_barang"),
                            brg.optString("nama_barang"), brg.optString("harga_barang"),
                            brg.optString("kondisi_barang"), brg.optString("url_gambar_barang")
                            , brg.optString("harga_barang_asli")
                            , brg.optString("kota"), brg.optString("harga_grosir")
                            , brg.optString("delivery_setting"), brg.optString("setting_barang")));
                }
                // hasil belum memenuhi layar: tidak ada scroll yang memanggil loadmore, halaman berikutnya diminta di sini
                // (kecuali scroll sudah memintanya); selama itu scroll tidak meminta lagi
                int halaman = sort;
                nestedScrollView.post(() -> {
                    if (halaman == sort && !nestedScrollView.canScrollVertically(1)) {
                        infiniteScrollListener.pauseScrollListener(true);
                        onLoadMore();
                    }
                });
            }
            txt_kosong.setVisibility(listbarang.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        infiniteScrollListener.setLoaded();
        infiniteScrollListener.pauseScrollListener(false);
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, "Filter").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == 1) {
            filterClass.show(getSupportFragmentManager(), FilterClass.TAG);
        }
        return super.onOptionsItemSelected(item);
    }
}
