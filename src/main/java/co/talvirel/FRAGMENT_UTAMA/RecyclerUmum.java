/*
 * Renders one block of the home screen from an untyped list, and tipe decides how each element is
 * read. Tipe 2 reads each element as a ListKategori and tipe 4 as a list_halaman. Every other tipe
 * reads a list_data_barang_utama and also shows its prices. Each bound row gets a name, an
 * optional Picasso image, and a click that starts the matching activity with the item's id as an
 * extra. orientasi only affects width: any value other than 1 fixes each item at 140 dp.
 */
package co.talvirel.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.DATA_OBJEK.list_data_barang_utama;
import co.talvirel.DATA_OBJEK.list_halaman;
import co.talvirel.Detail_Barang;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.talvirel.GueUtils;
import co.talvirel.KategoriActivity;
import co.talvirel.KostumPage;
import co.talvirel.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// isi satu blok tampilan utama: 2 kategori, 3 unggulan, 4 menu kostum, 6 produk, 8 flash sale
public class RecyclerUmum extends RecyclerView.Adapter<RecyclerUmum.ViewHolder> {

    /**
     * Raw list: every element must be the class that tipe expects, or the cast in onBindViewHolder
     * throws ClassCastException.
     */
    private ArrayList rvData;
    private Activity activity;
    /**
     * orientasi 1 keeps the width from item_umum; tipe is fixed per adapter, so one adapter never
     * mixes the three kinds of element.
     */
    private int orientasi, tipe;

    public RecyclerUmum(Activity activity, ArrayList rvData, int orientasi, int tipe) {
        this.activity = activity;
        this.rvData = rvData;
        this.orientasi = orientasi;
        this.tipe = tipe;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_umum, parent, false);
        if (orientasi != 1) {
            // The params exist here because inflate was given the parent with attachToRoot false,
            // so the parent's layout params are already attached.
            v.getLayoutParams().width = GueUtils.dpToPx(140, activity);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object data = rvData.get(position);
        String gambar;
        Intent intent;
        // Both price views are hidden first because holders are recycled: a holder that showed
        // prices may be reused for a category or page row, which has none.
        holder.harga_umum.setVisibility(View.GONE);
        holder.harga_asli_umum.setVisibility(View.GONE);
        if (tipe == 2) {
            ListKategori kategori = (ListKategori) data;
            holder.nama_umum.setText(kategori.getNama_kategori());
            gambar = kategori.getGambar_kategori();
            intent = new Intent(activity, KategoriActivity.class);
            intent.putExtra("id_kategori", kategori.getId_kategori());
        } else if (tipe == 4) {
            list_halaman kostum = (list_halaman) data;
            holder.nama_umum.setText(kostum.getNama_page());
            gambar = kostum.getIcon_page();
            intent = new Intent(activity, KostumPage.class);
            intent.putExtra("id_page", kostum.getId_page());
        } else {
            list_data_barang_utama barang = (list_data_barang_utama) data;
            holder.nama_umum.setText(barang.getNama_barang());
            holder.harga_umum.setText(GueUtils.getAngkaHarga(barang.getHarga_barang()));
            holder.harga_umum.setVisibility(View.VISIBLE);
            String asli = barang.getHarga_asli();
            // The struck-through original price appears only when GueUtils.getJumlah(asli) is not
            // "0"; otherwise it stays hidden from the reset above.
            if (!GueUtils.getJumlah(asli).equals("0")) {
                holder.harga_asli_umum.setText(GueUtils.getAngkaHarga(asli));
                // OR adds the strike-through flag while keeping any paint flags the view already
                // has.
                holder.harga_asli_umum.setPaintFlags(holder.harga_asli_umum.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.harga_asli_umum.setVisibility(View.VISIBLE);
            }
            gambar = barang.getUrl_gambar_barang();
            intent = new Intent(activity, Detail_Barang.class);
            intent.putExtra("id_barang", barang.getId_barang());
        }
        // Loading is skipped for a null or empty address and for the literal text "null".
        if (!TextUtils.isEmpty(gambar) && !gambar.equals("null")) {
            Picasso.with(activity).load(gambar).placeholder(R.drawable.progress_image).into(holder.gambar_umum);
        }
        // Each branch above assigns intent exactly once, so the lambda can capture it; each tap
        // starts a new instance of the target activity.
        holder.itemView.setOnClickListener(v -> activity.startActivity(intent));
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gambar_umum;
        TextView nama_umum, harga_umum, harga_asli_umum;

        ViewHolder(View itemView) {
            super(itemView);
            gambar_umum = (ImageView) itemView.findViewById(R.id.gambar_umum);
            nama_umum = (TextView) itemView.findViewById(R.id.nama_umum);
            harga_umum = (TextView) itemView.findViewById(R.id.harga_umum);
            harga_asli_umum = (TextView) itemView.findViewById(R.id.harga_asli_umum);
        }
    }
}
