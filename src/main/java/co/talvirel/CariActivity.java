package co.talvirel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CariActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Cari");
    }
}
