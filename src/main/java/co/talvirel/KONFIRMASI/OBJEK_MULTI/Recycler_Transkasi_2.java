/*
 * Adapter for the products in one checkout shipping group. Each row shows the name, a "quantity x
 * price = total" line, the total weight in grams, an optional note and an image, all taken from
 * MultiProdukCheckout getters. Rows have no click handling.
 */
package co.talvirel.KONFIRMASI.OBJEK_MULTI;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// produk-produk dalam satu kelompok pengiriman di konfirmasi keranjang
public class Recycler_Transkasi_2 extends RecyclerView.Adapter<Recycler_Transkasi_2.ViewHolder> {
    private Activity activity;
    private ArrayList<MultiProdukCheckout> rvData;

    public Recycler_Transkasi_2(Activity activity, ArrayList<MultiProdukCheckout> rvData) {
        this.activity = activity;
        this.rvData = rvData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_produk_konfirmasi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultiProdukCheckout produk = rvData.get(position);
        holder.judul_cart.setText(produk.getNama_produk());
        // With quantity 2, price "15000" and total "30000", the line reads "2 x 15000 = 30000";
        // number formatting comes from the getters.
        holder.harga_barang.setText(produk.getJumlah_produk() + " x " + produk.getHarga_produkString() + " = " + produk.totalHargaProdukString());
        // The weight is labelled in grams, unlike KostumEkspedisi, whose berat is per kilo.
        holder.total_berat.setText("Berat " + produk.getTotalBeratString() + " gram");
        holder.catatan_txt.setText(produk.getCatatan_cart());
        // The note hides when it is empty or only whitespace; getCatatan_cart must not return
        // null, because trim() would throw.
        holder.catatan_txt.setVisibility(TextUtils.isEmpty(produk.getCatatan_cart().trim()) ? View.GONE : View.VISIBLE);
        // Loading is skipped for an empty image address or the literal text "null".
        if (!TextUtils.isEmpty(produk.getGambar_produk()) && !produk.getGambar_produk().equals("null")) {
            Picasso.with(activity).load(produk.getGambar_produk()).placeholder(R.drawable.progress_image).into(holder.gambar_cart);
        }
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView judul_cart, harga_barang, total_berat, catatan_txt;
        ImageView gambar_cart;

        ViewHolder(View itemView) {
            super(itemView);
            judul_cart = (TextView) itemView.findViewById(R.id.judul_cart);
            harga_barang = (TextView) itemView.findViewById(R.id.harga_barang);
            total_berat = (TextView) itemView.findViewById(R.id.total_berat);
            catatan_txt = (TextView) itemView.findViewById(R.id.catatan_txt);
            gambar_cart = (ImageView) itemView.findViewById(R.id.gambar_cart);
        }
    }
}
