/*
 * Chat adapter with three view types taken from getDari: null means a date separator, "u" plus the
 * user id means the user's own message, and anything else means a store message. Binding the top
 * row doubles as the paging trigger, calling ChatActivity.getNewData for older messages. Because
 * of this, the hosting activity must be a ChatActivity.
 */
package co.talvirel.RECYCLE_OLAH;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.CHAT.ChatActivity;
import co.talvirel.DATA_OBJEK.list_chat;
import co.talvirel.GueUtils;
import co.talvirel.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Recycler_Chat extends RecyclerView.Adapter<Recycler_Chat.ViewHolder> {
    private static final int TANGGAL = 0, PESAN_USER = 1, PESAN_TOKO = 2;
    private ArrayList<list_chat> rvData;
    private Activity activity;
    /**
     * List size at the last request; it starts at -1 so the first bind of row 0 always asks for
     * more.
     */
    private int ukuran_diminta = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tanggal_chat, isi_pesan, waktu_pesan;
        ImageView gambar_pesan;
        ViewHolder(View itemView) {
            super(itemView);
            tanggal_chat = itemView.findViewById(R.id.tanggal_chat);
            isi_pesan = itemView.findViewById(R.id.isi_pesan);
            waktu_pesan = itemView.findViewById(R.id.waktu_pesan);
            gambar_pesan = itemView.findViewById(R.id.gambar_pesan);
        }
    }

    public Recycler_Chat(Activity activity, ArrayList<list_chat> rvData) {
        this.rvData = rvData;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        String dari = rvData.get(position).getDari();
        if (dari == null) return TANGGAL;
        // For user id 15, dari "u15" is the user's own message, and every other non-null sender
        // counts as the store.
        return dari.equals("u" + GueUtils.id_user(activity)) ? PESAN_USER : PESAN_TOKO;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TANGGAL ? R.layout.cardview_chat_tanggal : viewType == PESAN_USER ? R.layout.cardview_chat_user : R.layout.cardview_chat_toko;
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        list_chat chat = rvData.get(position);
        // di atas daftar: minta pesan yang lebih lama, sekali per ukuran daftar, sampai habis
        ChatActivity chatActivity = (ChatActivity) activity;
        // With 30 rows, binding row 0 requests once and records 30; later binds of row 0 at 30
        // rows do nothing. Once older messages raise the count to 60, the next bind of row 0
        // requests again, until endofline is set.
        if (position == 0 && !chatActivity.endofline && rvData.size() != ukuran_diminta) {
            ukuran_diminta = rvData.size();
            chatActivity.getNewData();
        }
        if (chat.getDari() == null) {
            holder.tanggal_chat.setText(chat.getWaktu());
            // Date rows set only their label and return before the message views are touched.
            return;
        }
        String pesan = chat.getPesan_teks();
        // pesan gambar: server mengirim alamat gambarnya di pesan_teks
        boolean gambar = pesan.matches("https?://\\S+\\.(jpg|jpeg|png)");
        holder.isi_pesan.setVisibility(gambar ? View.GONE : View.VISIBLE);
        holder.gambar_pesan.setVisibility(gambar ? View.VISIBLE : View.GONE);
        // The text is set even for images, where it stays hidden.
        holder.isi_pesan.setText(pesan);
        if (gambar) {
            Picasso.with(activity).load(pesan).placeholder(R.drawable.progress_image).into(holder.gambar_pesan);
        }
        String waktu = chat.getWaktu();
        // For a "yyyy-MM-dd HH:mm:ss" timestamp, characters 11 to 16 are HH:mm; strings shorter
        // than 16 characters show no time.
        holder.waktu_pesan.setText(waktu.length() >= 16 ? waktu.substring(11, 16) : "");
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }
}
