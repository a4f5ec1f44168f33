package co.talvirel.AKUN;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TambahAlamat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Tambah Alamat");
    }
}
