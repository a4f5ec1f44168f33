/*
 * Binds the rows of an order detail list, where each row is one purchased product, to the
 * cardview_detail_pesanan layout. Consecutive rows that share a cart number form one group, and
 * only the first row of a group shows the shipping card. To find that first row, each bind
 * compares the row's cart number with the previous row's, using the shared field cek. Rows whose
 * shipping status is dikirim, diterima or selesai get a tracking button that opens DialogLacak.
 * The tracking and delivery branches cast the activity to DetailPesanan, so the adapter must be
 * hosted there.
 */
package co.talvirel.RECYCLE_OLAH;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.DATA_OBJEK.list_detail;
import co.talvirel.Detail_Barang;
import co.talvirel.GueUtils;
import co.talvirel.R;
import co.talvirel.RIWAYAT_TRANSAKSI.DetailPesanan;
import co.talvirel.RIWAYAT_TRANSAKSI.DialogLacak;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Recycler_Detail extends RecyclerView.Adapter<Recycler_Detail.ViewHolder> {
    private ArrayList<list_detail> rvData;
    private Activity activity;
    private Context context;
    /**
     * Scratch value rewritten on every bind: the previous row's cart number, or the literal empty
     * string for row 0. It then takes the current row's cart number when a new group starts.
     */
    private String cek = "";

    /**
     * Caches the views of one order row. The same row layout serves both product rows and
     * group-leading rows that also show the shipping card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView detail_ongkir,detail_cardview_keranjang;
        TextView detail_judul,detail_harga_ongkir,detail_harga_barang,detail_jumlah,detail_ekspedisi,nama_pengirim,no_hp,
                lokasi_kirim,catatan,cashback_info;
        ImageView detail_gambar;
        LinearLayout linier_detail_pengiriman;
        Button btn_cek_resi;
        ViewHolder(View itemView) {
            super (itemView);
            detail_harga_ongkir=itemView.findViewById(R.id.detail_harga_ongkir);
            detail_ekspedisi=itemView.findViewById(R.id.detail_ekspedisi);
            detail_judul=itemView.findViewById(R.id.judul_cart);
            detail_harga_barang=itemView.findViewById(R.id.total_berat);
            detail_jumlah=itemView.findViewById(R.id.detail_jumlah);
            catatan=itemView.findViewById(R.id.catatan_detail);
            linier_detail_pengiriman=itemView.findViewById(R.id.linier_detail_pengiriman);
            detail_gambar=itemView.findViewById(R.id.gambar_cart);
            lokasi_kirim=itemView.findViewById(R.id.lokasi_kirim);
            nama_pengirim=itemView.findViewById(R.id.nama_pemesan);
            no_hp=itemView.findViewById(R.id.no_hp);
            detail_ongkir=itemView.findViewById(R.id.cardview_detail_ongkir);
            detail_cardview_keranjang=itemView.findViewById(R.id.detail_cardview_keranjang);
            btn_cek_resi=itemView.findViewById(R.id.btn_cek_resi);
            cashback_info=itemView.findViewById(R.id.cashback_info);
        }
    }

    /**
     * The only holder type that onCreateViewHolder builds; it adds nothing to ViewHolder.
     */
    class DataViewHolder extends ViewHolder{
        DataViewHolder(View itemview){
            super(itemview);
        }
    }

    public Recycler_Detail(Activity act, ArrayList<list_detail> rv){
        rvData=rv;
        activity=act;
    }

    @Override
    public Recycler_Detail.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_detail_pesanan,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Recycler_Detail.ViewHolder holder, final int position) {
        holder.detail_judul.setText(rvData.get(position).getNama_barang());
        // The price is converted to a String before formatting, because getAngkaHarga takes text.
        holder.detail_harga_barang.setText(GueUtils.getAngkaHarga(String.valueOf(rvData.get(position).getHarga_barang())));
        holder.detail_jumlah.setText(rvData.get(position).getJumlah_barang());

        // A URL that is the text "null" or empty counts as no image, and Picasso is not called.
        if(!rvData.get(position).getUrl_gambar_barang().equals("null") && !rvData.get(position).getUrl_gambar_barang().equals("")){
            Picasso.with(activity)
                    .load(rvData.get(position).getUrl_gambar_barang())
                    .fit()
                    .placeholder(R.drawable.progress_image)
                    .into(holder.detail_gambar);
        }
        String status_pengiriman = rvData.get(position).getStatus_pengiriman();
        // Tracking is offered only once goods have left the seller, meaning statuses dikirim,
        // diterima or selesai. Both visibility states are set because holders are recycled between
        // rows.
        if (status_pengiriman.equals("dikirim") || status_pengiriman.equals("diterima")
                || status_pengiriman.equals("selesai")) {
            holder.btn_cek_resi.setVisibility(View.VISIBLE);
            holder.btn_cek_resi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arguments = new Bundle();
                    arguments.putString("nomor_keranjang", rvData.get(position).getNomor_keranjang());
                    String noKeranjangCek = rvData.get(position).getNomor_keranjang();
                    StringBuilder sb = new StringBuilder();
                    // Collects the names of every row sharing the tapped row's cart number, each
                    // followed by ", ". For example, rows (A, Botol), (A, Kardus), (B, Kaleng)
                    // give "Botol, Kardus, " when either A row is tapped.
                    for(int m = 0; m < rvData.size(); m++){
                        if(noKeranjangCek.equals(rvData.get(m).getNomor_keranjang())){
                            sb.append(rvData.get(m).getNama_barang()).append(", ");
                        }
                    }
                    arguments.putString("list_produk", sb.toString());
                    arguments.putString("resi", rvData.get(position).getResi());
                    arguments.putString("kurir", rvData.get(position).getEkspedisi());
                    // This cast requires the hosting activity to be DetailPesanan.
                    FragmentManager fragmentManager = ((DetailPesanan)activity).getSupportFragmentManager();
                    DialogLacak dialogLacak = new DialogLacak();
                    dialogLacak.setArguments(arguments);
                    dialogLacak.show(fragmentManager, "LACAK");
                }
            });
        }
        else {
            holder.btn_cek_resi.setVisibility(View.GONE);
        }

        if(!rvData.get(position).getCatatan().equals("") && !rvData.get(position).getCatatan().equals("null")){
            holder.catatan.setVisibility(View.VISIBLE);
            holder.catatan.setText("Catatan :" + rvData.get(position).getCatatan());
        }
        else {
            holder.catatan.setVisibility(View.GONE);
        }

        // Row 0 has no predecessor, so cek starts as the empty-string literal. That makes the test
        // below true, and the first row always gets the full shipping block.
        cek = position == 0 ? "" : rvData.get(position - 1).getNomor_keranjang();
        // Reset before deciding, since a recycled holder may have had the card hidden by an
        // earlier bind.
        holder.detail_ongkir.setVisibility(View.VISIBLE);
        if(cek==""){
            cek=rvData.get(position).getNomor_keranjang();
            holder.detail_harga_ongkir.setText(GueUtils.getAngkaHarga(String.valueOf(rvData.get(position).getOngkos_kirim())));
            // An exact "DELIVERY" courier is shown bare, and any other courier gets an "Ekspedisi"
            // label line.
            if(rvData.get(position).getEkspedisi().equals("DELIVERY")){
                holder.detail_ekspedisi.setText(rvData.get(position).getEkspedisi());
            }
            else {
                holder.detail_ekspedisi.setText("Ekspedisi\n"+rvData.get(position).getEkspedisi());
            }
            // Uses contains rather than equals, and also needs non-empty delivery data that is not
            // the text "null". When this holds, the address comes from the JSON in the activity's
            // own delivery section, not from the row.
            if(rvData.get(position).getEkspedisi().contains("DELIVERY") &&
                !rvData.get(position).getDelivery_data().equals("")
                && !rvData.get(position).getDelivery_data().equals("null")) {

                try {
                    // Shows the activity-level delivery panel and hides the activity's shipping
                    // panel, not the holder's. Only the nama_jalan field of the JSON is used.
                    JSONObject deliveryObject = new JSONObject(rvData.get(position).getDelivery_data());
                    ((DetailPesanan)activity).linier_detail_delivery.setVisibility(View.VISIBLE);
                    ((DetailPesanan)activity).linier_detail_pengiriman.setVisibility(View.GONE);
                    ((TextView)activity.findViewById(R.id.lokasi_delivery_txt)).setText(deliveryObject.optString("nama_jalan"));
                }
                catch (JSONException e){
                    // A malformed delivery JSON leaves both panels as they were and only shows a
                    // warning toast.
                    Toasty.warning(activity, "Silahkan ulangi kembali", Toasty.LENGTH_LONG).show();
                }


            }
            else {
                holder.linier_detail_pengiriman.setVisibility(View.VISIBLE);
                holder.lokasi_kirim.setText(rvData.get(position).getKota()+", "+rvData.get(position).getProvinsi()+", Kode Pos "+rvData.get(position).getKode_pos());
                holder.nama_pengirim.setText(rvData.get(position).getNama_pengirim());
                holder.no_hp.setText(rvData.get(position).getNo_hp());
            }
        }
        else{
            // Same cart as the previous row, so the shipping cost was already shown above. For
            // carts A, A, B, row 1 hides its card and row 2 shows one.
            if(cek.equals(rvData.get(position).getNomor_keranjang())){
                holder.detail_ongkir.setVisibility(View.GONE);
            }
            else if(!cek.equals(rvData.get(position).getNomor_keranjang())){
                // Starts a new group. This branch always adds the "Ekspedisi" prefix and the row's
                // address, without the DELIVERY handling used for row 0.
                cek=rvData.get(position).getNomor_keranjang();
                holder.detail_harga_ongkir.setText(GueUtils.getAngkaHarga(String.valueOf(rvData.get(position).getOngkos_kirim())));
                holder.detail_ekspedisi.setText("Ekspedisi\n"+rvData.get(position).getEkspedisi());
                holder.linier_detail_pengiriman.setVisibility(View.VISIBLE);
                holder.lokasi_kirim.setText(rvData.get(position).getKota()+", "+rvData.get(position).getProvinsi()+", Kode Pos "+rvData.get(position).getKode_pos());
                holder.nama_pengirim.setText(rvData.get(position).getNama_pengirim());
                holder.no_hp.setText(rvData.get(position).getNo_hp());
            }
        }
        // A dihapus value of 0 means the product still exists, so tapping opens its detail page by
        // id_barang. Any other value only shows a warning that the product was removed.
        if(rvData.get(position).getDihapus() == 0){
            holder.detail_cardview_keranjang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detail=new Intent(activity, Detail_Barang.class);
                    detail.putExtra("id_barang",rvData.get(position).getId_barang());
                    activity.startActivity(detail);
                }
            });
        }
        else{
            holder.detail_cardview_keranjang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toasty.warning(activity, "Produk ini telah dihapus", Toasty.LENGTH_LONG).show();
                }
            });
        }

        // The cashback line appears only when the cashback text is non-null and non-empty, and it
        // is formatted as a price first.
        if(rvData.get(position).getCashback()!= null && !rvData.get(position).getCashback().equals("")){
            setCashbackInfo(holder.cashback_info, GueUtils.getAngkaHarga(rvData.get(position).getCashback()), rvData.get(position).getStatus());
        }
        else {
            holder.cashback_info.setVisibility(View.GONE);
        }
    }

    /**
     * selesai is the row's status flag. False gives the "will be credited once the transaction
     * completes" text, and true gives the "has been credited" text.
     */
    private void setCashbackInfo(TextView cashbackInfo, String cashback, Boolean selesai){
        cashbackInfo.setVisibility(View.VISIBLE);
        // When the configured balance name is exactly "Saldo", an empty name is inserted so the
        // word is not repeated after the literal "saldo" in the message.
        String saldoName =
                GueUtils.getNamaSaldo(activity).equals("Saldo") ? "" : GueUtils.getNamaSaldo(activity);
        if(!selesai){
            cashbackInfo.setText("Anda mendapatkan cashback senilai "+cashback+".\n" +
                    "Cashback akan masuk ke saldo "+saldoName+" setelah transaksi selesai.");
        }
        else{
            cashbackInfo.setText("Cashback senilai "+cashback+" telah ditambahkan ke saldo "+saldoName+" anda.");
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, counting both group leaders and follow-up items.
        return rvData.size();
    }
}
