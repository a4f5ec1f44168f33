package co.talvirel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KategoriActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Kategori");
    }
}
