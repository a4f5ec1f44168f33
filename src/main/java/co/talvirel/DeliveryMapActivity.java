package co.talvirel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeliveryMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Lokasi Delivery");
    }
}
