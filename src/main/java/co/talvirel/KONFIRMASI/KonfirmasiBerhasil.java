/*
 * Shows the payment number from the nomor_pembayaran extra with a leading #; a missing extra shows
 * #null. The button starts Dashboard in a new task and clears the current one, so going back does
 * not return to this screen.
 */
package co.talvirel.KONFIRMASI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.Dashboard;
import co.talvirel.R;

public class KonfirmasiBerhasil extends AppCompatActivity {
    private TextView nomor_pembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_berhasil);

        nomor_pembayaran = findViewById(R.id.konfirmasi_nomor);
        nomor_pembayaran.setText("#"+getIntent().getStringExtra("nomor_pembayaran"));

        Button home = findViewById(R.id.home2);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(KonfirmasiBerhasil.this, Dashboard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });
    }
}
