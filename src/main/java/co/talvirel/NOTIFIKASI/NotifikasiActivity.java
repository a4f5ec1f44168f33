package co.talvirel.NOTIFIKASI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotifikasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Notifikasi");
    }
}
