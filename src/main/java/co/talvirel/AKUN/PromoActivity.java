package co.talvirel.AKUN;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_promo;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// voucher toko yang masih berlaku
public class PromoActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private ArrayList<list_promo> listPromo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        setTitle("Promo");
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/voucher.php");
        data.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(this, data, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            JSONArray hasil = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < hasil.length(); i++) {
                JSONObject d = hasil.getJSONObject(i);
                if (d.optString("kode_voucher").equals("")) continue;
                listPromo.add(new list_promo(d.optString("kode_voucher"), d.optString("tanggal_berakhir"), d.optString("jumlah_potongan"),
                        d.optString("limit_voucher"), d.optString("tipe"), d.optString("minimal_belanja")));
            }
            LinearLayout daftar = findViewById(R.id.daftar_promo);
            for (list_promo p : listPromo) {
                String potongan;
                switch (p.getTipe()) {
                    case "diskon":
                        potongan = "Diskon " + p.getJumlah_potongan() + "%";
                        break;
                    case "potongan":
                        potongan = "Potongan " + GueUtils.getAngkaHarga(p.getJumlah_potongan());
                        break;
                    default:
                        potongan = "Gratis ongkir";
                        break;
                }
                if (!GueUtils.getJumlah(p.getLimit_voucher()).equals("0")) {
                    potongan += " (maks. " + GueUtils.getAngkaHarga(p.getLimit_voucher()) + ")";
                }
                TextView baris = new TextView(this);
                baris.setPadding(0, 16, 0, 16);
                baris.setText(p.getKode_voucher() + "\n" + potongan + "\nMinimal belanja " + GueUtils.getAngkaHarga(p.getMinimal_belanja())
                        + "\nBerlaku sampai " + p.getTanggal_berakhir());
                daftar.addView(baris);
            }
            if (listPromo.isEmpty()) {
                TextView kosong = new TextView(this);
                kosong.setText("Belum ada promo");
                daftar.addView(kosong);
            }
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
