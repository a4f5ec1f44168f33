/*
 * Contact screen. onCreate wires the admin button to ChatActivity with fixed extras, then POSTs to
 * akun/kontak.php. The response adds one TextView per contact that has a non-empty link, and
 * tapping a contact opens its link with ACTION_VIEW. Parse errors and network failures both show
 * the same retry toast.
 */
package co.talvirel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.AKUN.CHAT.ChatActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// kontak toko dari server: tiap kontak membuka aplikasinya lewat link; chat ke admin lewat ChatActivity
public class KontakActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private LinearLayout daftar_kontak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontak);
        setTitle("Kontak");
        daftar_kontak = findViewById(R.id.daftar_kontak);
        // ChatActivity gets "admin" under the id_barang key and a fixed title under nama_barang.
        findViewById(R.id.chat_admin).setOnClickListener(v -> {
            Intent chat = new Intent(KontakActivity.this, ChatActivity.class);
            chat.putExtra("id_barang", "admin");
            chat.putExtra("nama_barang", "Chat ke Admin");
            startActivity(chat);
        });
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/kontak.php");
        data.put("r", getString(R.string.width_sign_title));
        // The request is sent last, after daftar_kontak is found, because the callback appends
        // rows to it.
        new OkhttpRequester(this, data, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            JSONArray hasil = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < hasil.length(); i++) {
                JSONObject d = hasil.getJSONObject(i);
                // Entries with no link are not shown at all, even if they have a name and content.
                if (d.optString("link").equals("")) continue;
                TextView kontak = new TextView(this);
                // Padding values are raw pixels, not dp.
                kontak.setPadding(0, 24, 0, 24);
                // A contact with nama X and isi Y shows as "X : Y".
                kontak.setText(d.optString("nama") + " : " + d.optString("isi"));
                // Each lambda captures its own d, so every row opens its own link.
                kontak.setOnClickListener(v -> {
                    try {
                        // startActivity throws when no installed app handles the URI; the catch
                        // covers that and any other exception, showing a warning instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(d.optString("link"))));
                    } catch (Exception e) {
                        Toasty.warning(KontakActivity.this, "Aplikasi tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                });
                daftar_kontak.addView(kontak);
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
