/*
 * Adapter for the bills listed by TransaksiFragment. Each row shows the product name, payment
 * number, formatted total, payment and shipping status, and an image. Tapping a row opens
 * DetailPesanan with the same nomor_pembayaran the row shows.
 */
package co.talvirel.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.DATA_OBJEK.list_tagihan;
import co.talvirel.GueUtils;
import co.talvirel.R;
import co.talvirel.RIWAYAT_TRANSAKSI.DetailPesanan;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Recycler_Tagihan extends RecyclerView.Adapter<Recycler_Tagihan.ViewHolder> {
    private ArrayList<list_tagihan> rvData;
    private Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nama_barang, nomor_tagihan, total_tagihan, status_bayar, status_kirim;
        ImageView gambar_tagihan;
        ViewHolder(View itemView) {
            super(itemView);
            nama_barang = itemView.findViewById(R.id.nama_barang_tagihan);
            nomor_tagihan = itemView.findViewById(R.id.nomor_tagihan);
            total_tagihan = itemView.findViewById(R.id.total_tagihan);
            status_bayar = itemView.findViewById(R.id.status_bayar_tagihan);
            status_kirim = itemView.findViewById(R.id.status_kirim_tagihan);
            gambar_tagihan = itemView.findViewById(R.id.gambar_tagihan);
        }
    }

    public Recycler_Tagihan(Activity activity, ArrayList<list_tagihan> rvData) {
        this.activity = activity;
        this.rvData = rvData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_tagihan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so that the anonymous click listener below can capture it.
        final list_tagihan tagihan = rvData.get(position);
        holder.nama_barang.setText(tagihan.getNama_barang());
        holder.nomor_tagihan.setText(tagihan.getNomor_pembayaran());
        // The raw total string is passed through GueUtils.getAngkaHarga for display.
        holder.total_tagihan.setText(GueUtils.getAngkaHarga(tagihan.getTotal()));
        holder.status_bayar.setText("Pembayaran: " + tagihan.getStatus_bayar());
        holder.status_kirim.setText("Pengiriman: " + tagihan.getStatus_pengiriman());
        // Only an empty address skips loading, so getUrl_gambar_barang must not return null; fit()
        // waits for the ImageView's size and scales the image to it.
        if (!tagihan.getUrl_gambar_barang().equals("")) {
            Picasso.with(activity).load(tagihan.getUrl_gambar_barang()).fit().placeholder(R.drawable.progress_image).into(holder.gambar_tagihan);
        }
        // A new listener is set on every bind, replacing the one left on a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailPesanan.class);
                intent.putExtra("nomor_pembayaran", tagihan.getNomor_pembayaran());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }
}
