/*
 * Takes a delivery point as typed latitude and longitude, pre-filled from the last location stored
 * in GueUtils. It checks the street name and phone, measures the distance from the store, and
 * returns the point and price to the caller through setResult. The store position, limits and
 * prices all come from intent extras, which default to 0 when missing. The point is saved as the
 * new last location only after every check passes.
 */
package co.talvirel;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import es.dmoral.toasty.Toasty;

// lokasi delivery: titik tujuan diisi sebagai koordinat (peta butuh Google Play services), mulai dari lokasi terakhir user;
// biaya dihitung dari jarak ke toko dengan jarak dan harga minimal, lebih dari max_km ditolak
public class DeliveryMapActivity extends AppCompatActivity {
    private EditText lat_member, lng_member, nama_jalan, no_hp_delivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_map);
        setTitle("Lokasi Delivery");

        lat_member = findViewById(R.id.lat_member);
        lng_member = findViewById(R.id.lng_member);
        nama_jalan = findViewById(R.id.nama_jalan);
        no_hp_delivery = findViewById(R.id.no_hp_delivery);
        LatLng terakhir = GueUtils.getLatLng(this);
        lat_member.setText(String.valueOf(terakhir.latitude));
        lng_member.setText(String.valueOf(terakhir.longitude));
        ((TextView) findViewById(R.id.info_delivery)).setText("Jarak maksimal " + getIntent().getIntExtra("max_km", 0) + " km, "
                + GueUtils.getAngkaHarga(String.valueOf(getIntent().getIntExtra("harga_km", 0))) + "/km");

        findViewById(R.id.pilih_lokasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihLokasi();
            }
        });
    }

    private void pilihLokasi() {
        double lat, lng;
        try {
            // Empty or non-numeric text lands in the catch and shows a warning; any value that
            // parses as a double is accepted.
            lat = Double.parseDouble(lat_member.getText().toString());
            lng = Double.parseDouble(lng_member.getText().toString());
        } catch (NumberFormatException e) {
            Toasty.warning(this, "Koordinat lokasi tidak valid", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nama_jalan.getText().toString().trim())) {
            nama_jalan.setError("Masukkan nama jalan");
            return;
        }
        if (TextUtils.isEmpty(no_hp_delivery.getText().toString().trim())) {
            no_hp_delivery.setError("Masukkan nomor HP");
            return;
        }
        float[] meter = new float[1];
        // distanceBetween writes the distance in metres into meter[0]. If the store extras are
        // missing, the start point is 0,0.
        Location.distanceBetween(getIntent().getDoubleExtra("lat_client", 0), getIntent().getDoubleExtra("lng_client", 0), lat, lng, meter);
        double km = meter[0] / 1000.0;
        // The distance is a fraction of a kilometre compared against a whole-number limit. With
        // max_km 10, a distance of 10.0 km passes and 10.4 km is rejected. If max_km is missing it
        // is 0, so any point away from the store is rejected.
        if (km > getIntent().getIntExtra("max_km", 0)) {
            Toasty.warning(this, "Maaf, lokasi di luar jangkauan delivery (maksimal " + getIntent().getIntExtra("max_km", 0) + " km)", Toast.LENGTH_LONG).show();
            return;
        }
        // The distance is rounded up to whole kilometres and the minimum price is a floor. With
        // min_km 3, min_harga 10000 and harga_km 3000: 2.5 km costs 10000; 3.2 km gives 4 × 3000 =
        // 12000; 4.2 km gives 5 × 3000 = 15000.
        int harga = km <= getIntent().getIntExtra("min_km", 0) ? getIntent().getIntExtra("min_harga", 0)
                : Math.max(getIntent().getIntExtra("min_harga", 0), (int) Math.ceil(km) * getIntent().getIntExtra("harga_km", 0));
        // Saving happens here, after validation, so the next visit starts from the last accepted
        // point.
        GueUtils.setLatitude(this, lat);
        GueUtils.setLongitude(this, lng);

        Intent hasil = new Intent();
        hasil.putExtra("lat_member", lat);
        hasil.putExtra("lng_member", lng);
        // The street name is returned under the key "nama" and is not trimmed.
        hasil.putExtra("nama", nama_jalan.getText().toString());
        hasil.putExtra("no_hp_delivery", no_hp_delivery.getText().toString());
        hasil.putExtra("total_harga", harga);
        setResult(RESULT_OK, hasil);
        finish();
    }
}
