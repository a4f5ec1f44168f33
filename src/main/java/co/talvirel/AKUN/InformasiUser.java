package co.talvirel.AKUN;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.Dashboard;
import co.talvirel.DialogTopup;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// halaman akun: nama dan email dari server, saldo (bila toko memakai saldo) dengan tombol top up, dan logout
public class InformasiUser extends AppCompatActivity implements AsyncTaskCompleteListener {

    private TextView nama_user, email_user, jumlah_saldo;
    private View linier_saldo;
    private String saldo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasi_user);
        setTitle("Akun");

        nama_user = (TextView) findViewById(R.id.nama_user);
        email_user = (TextView) findViewById(R.id.email_user);
        jumlah_saldo = (TextView) findViewById(R.id.jumlah_saldo);
        linier_saldo = findViewById(R.id.linier_saldo);
        ((TextView) findViewById(R.id.nama_saldo)).setText(GueUtils.getNamaSaldo(this));

        findViewById(R.id.tombol_topup).setOnClickListener(v ->
                new DialogTopup().display(getSupportFragmentManager(), saldo, "Top Up " + GueUtils.getNamaSaldo(this)));
        findViewById(R.id.tombol_logout).setOnClickListener(v -> {
            GueUtils.logout(InformasiUser.this);
            Intent i = new Intent(InformasiUser.this, Dashboard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        });

        HashMap<String, String> post = new HashMap<>();
        post.put("url", getString(R.string.helpclient) + "akun/informasi_user.php");
        post.put("id_user", GueUtils.id_user(this));
        post.put("token", GueUtils.token(this));
        post.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(InformasiUser.this, post, 1, InformasiUser.this);
        GueUtils.showSimpleProgressDialog(InformasiUser.this);
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        try {
            JSONObject d = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            if (d.optString("status").equals("ok")) {
                nama_user.setText(d.optString("nama"));
                email_user.setText(d.optString("email"));
                saldo = d.optString("saldo");
                jumlah_saldo.setText(GueUtils.getAngkaHarga(saldo));
                linier_saldo.setVisibility(GueUtils.getStatusSaldo(this) ? View.VISIBLE : View.GONE);
            } else {
                Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
