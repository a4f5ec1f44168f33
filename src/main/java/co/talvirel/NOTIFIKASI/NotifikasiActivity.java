/*
 * Shows one text notification: the "judul", "isi" and "tujuan" string extras of the launching
 * intent fill three TextViews, and a missing extra shows as empty text.
 */
package co.talvirel.NOTIFIKASI;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.R;

// satu notifikasi teks dari GueUtils.openNotification("text", tujuan, judul, isi)
public class NotifikasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
        setTitle("Notifikasi");
        ((TextView) findViewById(R.id.judul_notifikasi)).setText(getIntent().getStringExtra("judul"));
        ((TextView) findViewById(R.id.isi_notifikasi)).setText(getIntent().getStringExtra("isi"));
        ((TextView) findViewById(R.id.tujuan_notifikasi)).setText(getIntent().getStringExtra("tujuan"));
    }
}
