package co.talvirel.RIWAYAT_TRANSAKSI;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import co.talvirel.R;

public class DetailPesanan extends AppCompatActivity {
    public LinearLayout linier_detail_delivery, linier_detail_pengiriman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pesanan);
        linier_detail_delivery = (LinearLayout) findViewById(R.id.linier_detail_delivery);
        linier_detail_pengiriman = (LinearLayout) findViewById(R.id.linier_detail_pengiriman_pesanan);
    }
}
