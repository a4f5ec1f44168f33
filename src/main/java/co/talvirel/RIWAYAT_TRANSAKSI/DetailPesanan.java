/*
 * Shows one order's details. onCreate opens a progress dialog and posts the payment number from
 * the launching intent, the user id and a fixed value to detail_transaksi.php through
 * OkhttpRequester, which calls back onTaskCompleted or onTimeOut on this activity. The reply's
 * pembayaran object fills the header views. Each element of its data array becomes one list_detail
 * row handed to Recycler_Detail. If the first data element has status none, the order was not
 * found, so a warning shows and the screen closes.
 */
package co.talvirel.RIWAYAT_TRANSAKSI;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_detail;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;
import co.talvirel.RECYCLE_OLAH.Recycler_Detail;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// detail satu pesanan (nomor_pembayaran): baris produk per kelompok pengiriman lewat Recycler_Detail
public class DetailPesanan extends AppCompatActivity implements AsyncTaskCompleteListener {
    public LinearLayout linier_detail_delivery, linier_detail_pengiriman;
    private RecyclerView rv_detail_pesanan;
    /**
     * Built anew on every reply, so a second reply replaces the rows instead of adding to them.
     */
    private ArrayList<list_detail> listdataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pesanan);
        linier_detail_delivery = (LinearLayout) findViewById(R.id.linier_detail_delivery);
        linier_detail_pengiriman = (LinearLayout) findViewById(R.id.linier_detail_pengiriman_pesanan);
        rv_detail_pesanan = findViewById(R.id.rv_detail_pesanan);
        rv_detail_pesanan.setLayoutManager(new LinearLayoutManager(this));

        GueUtils.showSimpleProgressDialog(this);
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "transaksi/detail_transaksi.php");
        // getStringExtra gives null when the launching intent lacks this extra, and that null is
        // what goes into the request map.
        data.put("nomor_pembayaran", getIntent().getStringExtra("nomor_pembayaran"));
        data.put("id_user", GueUtils.id_user(this));
        data.put("r", getString(R.string.width_sign_title));
        // Request code 1 is the only one this activity sends, which is why onTaskCompleted never
        // looks at requestCode.
        new OkhttpRequester(this, data, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            JSONObject jsonObjectResult = new JSONObject(response);
            JSONArray dataArray = jsonObjectResult.getJSONArray("data");
            // Only the first element is checked for the not-found marker. An empty data array
            // makes getJSONObject(0) throw JSONException, so that case ends in the retry toast
            // instead.
            if (dataArray.getJSONObject(0).optString("status").equals("none")) {
                Toasty.warning(this, "Pesanan tidak ditemukan", Toast.LENGTH_LONG).show();
                // finish() only schedules the close, so the return is needed to stop the header
                // and list being filled from the marker element.
                finish();
                return;
            }
            // A reply without a pembayaran array throws here and reaches the catch, leaving the
            // header views as the layout set them.
            JSONObject bayar = jsonObjectResult.getJSONArray("pembayaran").getJSONObject(0);
            ((TextView) findViewById(R.id.nomor_pembayaran_detail)).setText("No. Pembayaran " + bayar.optString("nomor_pembayaran"));
            ((TextView) findViewById(R.id.total_bayar_detail)).setText("Total bayar " + GueUtils.getAngkaHarga(bayar.optString("total_bayar")));
            ((TextView) findViewById(R.id.status_bayar_detail)).setText("Pembayaran: " + bayar.optString("status_bayar")
                    + (bayar.optString("rekening").isEmpty() ? "" : ", " + bayar.optString("rekening")));
            ((TextView) findViewById(R.id.alamat_detail)).setText(bayar.optString("alamat"));

            listdataArray = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.getJSONObject(i);
                // optString and optInt return an empty string or 0 for absent keys, so a row with
                // missing fields is still built rather than aborting the loop.
                list_detail row = new list_detail(json.optString("nomor_keranjang"), json.optString("nomor_pembayaran"),
                        json.optInt("ongkos_kirim"), json.optString("ekspedisi"), json.optString("nama_barang"),
                        json.optString("jumlah_barang"), json.optInt("harga_barang"), json.optString("url_gambar_barang"),
                        json.optString("id_barang"), json.optString("catatan"), json.optString("nama_pengirim"),
                        json.optString("provinsi"), json.optString("kota"), json.optString("kode_pos"), json.optString("no_hp"),
                        json.optString("resi"), json.optString("status_pengiriman"), json.optInt("dihapus"),
                        json.optString("delivery_data"));
                // An absent cashback key also gives an empty string, so setCashback is called only
                // for rows whose cashback has a value.
                if (!json.optString("cashback").equals("")) {
                    row.setCashback(json.optString("cashback"), json.optString("status_cashback"));
                }
                listdataArray.add(row);
            }
            // A fresh adapter is attached for each reply rather than notifying an existing one.
            rv_detail_pesanan.setAdapter(new Recycler_Detail(this, listdataArray));
        } catch (JSONException e) {
            // Any malformed reply lands here; the activity stays open and shows whatever was set
            // before the failure.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
