package co.talvirel.AKUN;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_favorite;
import co.talvirel.GueUtils;
import co.talvirel.ListVarian;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;
import co.talvirel.RECYCLE_OLAH.Recycler_Favorit;

import es.dmoral.toasty.Toasty;

import id.costum.InfoDigital;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private RecyclerView rvView;
    private ProgressBar progres_favorit;
    private LinearLayout no_data;
    ArrayList<list_favorite> listdataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setTitle("Favorit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        no_data = findViewById(R.id.favorit_nodata);
        progres_favorit = findViewById(R.id.progres_favorit);
        rvView = findViewById(R.id.favorit_recycle);

        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/favorite.php");
        data.put("r", getString(R.string.width_sign_title));
        data.put("id_user", GueUtils.id_user(FavoriteActivity.this));
        data.put("aksi", "list");
        new OkhttpRequester(FavoriteActivity.this, data, 1, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTimeOut() {
        progres_favorit.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCompleted(String response, int kode) {
        progres_favorit.setVisibility(View.GONE);
        if (kode == 1) {
            addData(response);
        }
    }

    private void addData(String response) {
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            listdataArray = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.getJSONObject(i);
                ArrayList<String> listWarna = null, listUkuran = null;
                ArrayList<ListVarian> listVarian = null;
                InfoDigital infoDigital = null;
                if (json.optString("status").equals("none")) continue;

                if (GueUtils.cekList(json.optString("warna"))) {
                    listWarna = new ArrayList<>();
                    JSONArray arrayOfString = new JSONArray(json.optString("warna"));
                    for (int k = 0; k < arrayOfString.length(); k++) {
                        listWarna.add(arrayOfString.getString(k));
                    }
                }
                if (GueUtils.cekList(json.optString("ukuran"))) {
                    listUkuran = new ArrayList<>();
                    JSONArray arrayOfString = new JSONArray(json.optString("ukuran"));
                    for (int k = 0; k < arrayOfString.length(); k++) {
                        listUkuran.add(arrayOfString.getString(k));
                    }
                }
                if (json.has("varian")) {
                    try {
                        listVarian = new ArrayList<>();
                        JSONArray listArrayVarian = json.getJSONArray("varian");
                        for (int s = 0; s < listArrayVarian.length(); s++) {
                            JSONObject jsonObject = listArrayVarian.getJSONObject(s);
                            JSONArray arrayOfOpsi = new JSONArray(jsonObject.optString("opsi_varian"));
                            ArrayList<String> opsiList = new ArrayList<>();
                            for (int f = 0; f < arrayOfOpsi.length(); f++) {
                                opsiList.add(arrayOfOpsi.optString(f));
                            }
                            listVarian.add(new ListVarian(jsonObject.optString("id_varian"),
                                    jsonObject.optString("judul_varian"), jsonObject.optInt("harga_varian"),
                                    jsonObject.optInt("stok_varian"), opsiList,
                                    jsonObject.optInt("multi_varian") == 1, GueUtils.cekVarianUtama(jsonObject.optString("tipe_varian"))));
                        }
                    } catch (Exception e) {
                        listVarian = null;
                    }
                    if (listVarian != null && listVarian.isEmpty()) listVarian = null;
                }
                if (!json.optString("setting_barang").equals("") && !json.optString("setting_barang").equals("null")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json.optString("setting_barang"));
                        if (jsonObject.has("digital")) {
                            JSONObject digital = jsonObject.getJSONObject("digital");
                            infoDigital = new InfoDigital(digital.optString("caption"), digital.optString("tipe_input"),
                                    digital.optBoolean("wajib_isi"));
                        }
                    } catch (Exception e) {
                        infoDigital = null;
                    }
                }

                list_favorite row = new list_favorite(json.optString("id_favorit"), json.optString("id_barang"),
                        json.optString("nama_barang"), json.optString("harga_barang"), json.optString("kondisi_barang"),
                        json.optString("url_gambar_barang"), json.optString("berat_barang"), json.optInt("stok_barang"), infoDigital);
                if (listVarian != null) {
                    row.setTipeKeranjang(listVarian);
                } else if (listUkuran == null && listWarna == null) {
                    row.setTipeKeranjang();
                } else {
                    row.setTipeKeranjang(listWarna, listUkuran);
                }
                listdataArray.add(row);
            }

            if (listdataArray.isEmpty()) {
                no_data.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
                return;
            }
            rvView.setLayoutManager(new LinearLayoutManager(FavoriteActivity.this));
            rvView.setAdapter(new Recycler_Favorit(FavoriteActivity.this, listdataArray));
        } catch (JSONException e) {
            Toasty.warning(FavoriteActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }
}
