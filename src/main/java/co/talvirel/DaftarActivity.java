/*
 * Collects the four registration fields and checks them on the device. It then posts them through
 * OkhttpRequester with request code 1 and shows a progress dialog. GueUtils classifies the reply
 * in onTaskCompleted. On success the user is sent back to LoginActivity and this screen finishes.
 * A duplicate email only marks the email field, so the user can correct it and send again.
 */
package co.talvirel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

// pendaftaran: nama, email, nomor hp dan password dikirim ke daftar.php; email yang sudah ada dijawab "duplikat"
public class DaftarActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private EditText daftar_nama, daftar_email, daftar_no_hp, daftar_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        setTitle("Daftar");

        daftar_nama = (EditText) findViewById(R.id.daftar_nama);
        daftar_email = (EditText) findViewById(R.id.daftar_email);
        daftar_no_hp = (EditText) findViewById(R.id.daftar_no_hp);
        daftar_password = (EditText) findViewById(R.id.daftar_password);
        findViewById(R.id.tombol_daftar).setOnClickListener(v -> attemptDaftar());
    }

    // pemeriksaan sama dengan LoginActivity: email berisi "@", password lebih dari 4 huruf
    private void attemptDaftar() {
        // The fields are checked in on-screen order, and the method returns at the first one that
        // is blank after trimming, so only one error shows at a time. For example, if both name
        // and phone are blank, only the name field is flagged.
        for (EditText isian : new EditText[]{daftar_nama, daftar_email, daftar_no_hp, daftar_password}) {
            if (TextUtils.isEmpty(isian.getText().toString().trim())) {
                isian.setError(getString(R.string.error_field_required));
                isian.requestFocus();
                return;
            }
        }
        if (!daftar_email.getText().toString().contains("@")) {
            daftar_email.setError(getString(R.string.error_invalid_email));
            daftar_email.requestFocus();
            return;
        }
        // A password of exactly 4 characters such as "abcd" is rejected and "abcde" passes. The
        // password is never trimmed, so spaces count toward its length.
        if (daftar_password.getText().toString().length() <= 4) {
            daftar_password.setError(getString(R.string.error_invalid_password));
            daftar_password.requestFocus();
            return;
        }
        HashMap<String, String> post = new HashMap<>();
        // The endpoint travels in the same map under "url", next to the form fields. The password
        // is put in untrimmed, unlike the other three fields.
        post.put("url", getString(R.string.helpclient) + "daftar.php");
        post.put("nama", daftar_nama.getText().toString().trim());
        post.put("email", daftar_email.getText().toString().trim());
        post.put("no_hp", daftar_no_hp.getText().toString().trim());
        post.put("password", daftar_password.getText().toString());
        post.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(DaftarActivity.this, post, 1, DaftarActivity.this);
        GueUtils.showSimpleProgressDialog(DaftarActivity.this);
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        // The duplicate check runs first, and the status is only checked when the reply is not a
        // duplicate.
        if (GueUtils.cek_duplikat(this, response)) {
            daftar_email.setError("Email sudah terdaftar");
            daftar_email.requestFocus();
            Toasty.warning(this, "Email sudah terdaftar, silahkan login", Toast.LENGTH_LONG).show();
        } else if (GueUtils.cek_status(this, response)) {
            Toasty.success(this, "Pendaftaran berhasil, silahkan login", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(DaftarActivity.this, LoginActivity.class);
            // If LoginActivity is already on the back stack, CLEAR_TOP drops the screens above it.
            // Together with finish(), this means Back does not return to registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Toasty.error(this, "Silahkan coba kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        // A timeout only shows an error; the typed fields stay filled so the user can try again.
        Toasty.error(this, "Silahkan coba kembali", Toast.LENGTH_LONG).show();
    }
}
