package co.talvirel.AKUN;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

// tambah alamat pengiriman (dari = multi, single atau alamatsaya); alamat baru menjadi alamat pilihan
public class TambahAlamat extends AppCompatActivity implements AsyncTaskCompleteListener {
    private static final int[] ISIAN = {R.id.nama_penerima, R.id.nomor_telepon, R.id.alamat_lengkap, R.id.kecamatan, R.id.kota, R.id.provinsi, R.id.kode_pos};
    private static final String[] NAMA = {"nama_penerima", "nomor_telepon", "alamat_lengkap", "kecamatan", "kota", "provinsi", "kode_pos"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_alamat);
        setTitle("Tambah Alamat");

        findViewById(R.id.simpan_alamat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                for (int i = 0; i < ISIAN.length; i++) {
                    EditText isian = findViewById(ISIAN[i]);
                    if (TextUtils.isEmpty(isian.getText().toString().trim())) {
                        isian.setError("Wajib diisi");
                        isian.requestFocus();
                        return;
                    }
                    data.put(NAMA[i], isian.getText().toString());
                }
                data.put("url", getString(R.string.helpclient) + "akun/alamat.php");
                data.put("id_user", GueUtils.id_user(TambahAlamat.this));
                data.put("aksi", "tambah");
                GueUtils.showSimpleProgressDialog(TambahAlamat.this);
                new OkhttpRequester(TambahAlamat.this, data, 1, TambahAlamat.this);
            }
        });
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (GueUtils.cek_status(this, response)) {
            Toasty.success(this, "Alamat berhasil disimpan", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
