/*
 * Shows the user's favourite products, each with name, price, weight in grams and image, plus four
 * actions. Tapping the card opens the product page, and Buy opens an ItemSingleBuy dialog whose
 * confirmation comes back through OnBuyConfirmed and starts KonfirmasiTranskasiSingle. The cart
 * button posts to cart.php with request code 1, and onTaskCompleted answers with a dialog naming
 * the product stored in nama_barang_txt. Delete asks for confirmation, removes the row locally,
 * then posts to favorite.php with code 2, a code onTaskCompleted does not act on.
 */
package co.talvirel.RECYCLE_OLAH;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_favorite;
import co.talvirel.Detail_Barang;
import co.talvirel.GueUtils;
import co.talvirel.ItemSingleBuy;
import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.talvirel.OkhttpRequester;
import co.talvirel.OnBuyConfirm;
import co.talvirel.R;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recycler_Favorit extends RecyclerView.Adapter<Recycler_Favorit.ViewHolder> implements AsyncTaskCompleteListener, OnBuyConfirm
{
    private ArrayList<list_favorite> rvData;
    private Activity activity;
    /**
     * Name of the product from the most recent add-to-cart tap. It is written before the request
     * and read when its response arrives.
     */
    private String nama_barang_txt;
    private Context context;

    /**
     * Caches the favourite card's views. fav_keranjang is the add-to-cart button and hapus_fav the
     * delete button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        Button bayar_item,fav_keranjang;
        ImageButton hapus_fav;
        CardView cardview_fav;
        TextView judul_fav,berat_fav,harga_fav;
        ImageView fav_gambar;
        ViewHolder(View itemView) {
            super(itemView);
            judul_fav=itemView.findViewById(R.id.judul_cart);
            bayar_item=itemView.findViewById(R.id.bayar_btn);
            fav_keranjang=itemView.findViewById(R.id.hapus_keranjang);
            fav_gambar=itemView.findViewById(R.id.gambar_cart);
            berat_fav=itemView.findViewById(R.id.berat_fav);
            harga_fav=itemView.findViewById(R.id.harga_fav);
            cardview_fav=itemView.findViewById(R.id.cardview_fav);
            hapus_fav=itemView.findViewById(R.id.hapus_fav);
        }
    }

    /**
     * The only holder type created; it adds nothing to ViewHolder.
     */
    class DataViewHolder extends ViewHolder{
        DataViewHolder(View itemview){
            super(itemview);
        }
    }

    public Recycler_Favorit(Activity activity, ArrayList<list_favorite> rvData){
        this.rvData=rvData;
        this.activity=activity;
    }

    @Override
    public void onTaskCompleted(String hasil, int kode) {
        // Only add-to-cart responses, code 1, are handled; delete responses, code 2, are ignored
        // here.
        if(kode==1)
        {
            try {
                JSONObject jsonhasil=new JSONObject(hasil);
                // Expects a body shaped like {"cart":[{"status":"ok"}]} and reads only the first
                // array element. A missing key or an empty array ends in the JSONException toast.
                JSONArray jsonArray=jsonhasil.getJSONArray("cart");
                JSONObject jhasil=jsonArray.getJSONObject(0);

                String result=jhasil.optString("status");
                if(result.equals("ok")){
                    // The success dialog offers either continuing to browse, which just dismisses
                    // it, or opening KeranjangBelanja.
                    final android.app.Dialog settingsDialog = new android.app.Dialog(activity);
                    // The title feature must be requested before setContentView, which is why this
                    // comes first.
                    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater = activity.getLayoutInflater();
                    View viewdata = inflater.inflate(R.layout.add_keranjang_dialog, null);
                    settingsDialog.setContentView(viewdata);
                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView nama_barang = viewdata.findViewById(R.id.nama_barang_add2);
                    Button add_kontiniu = viewdata.findViewById(R.id.keranjang_add);
                    Button lihat_keranjang = viewdata.findViewById(R.id.lihat_keranjang);
                    lihat_keranjang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(activity,KeranjangBelanja.class);
                            activity.startActivity(intent);
                            settingsDialog.dismiss();

                        }
                    });
                    add_kontiniu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingsDialog.dismiss();
                        }
                    });
                    nama_barang.setText(nama_barang_txt);

                    settingsDialog.show();
                }
                else{
                    Toasty.error( activity, "Item gagal ditambahkan", Toast.LENGTH_SHORT).show();

                }

            }
            catch (JSONException e){
                // A body that cannot be parsed shows a long error toast with its icon.
                Toasty.error( activity, "Terjadi kesalahan saat mengambil data", Toasty.LENGTH_LONG,true).show();
            }
        }

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void OnBuyConfirmed(String idBarang, String jumlahItem, String catatanTambahan, String varian) {
        Intent intent=new Intent(activity, KonfirmasiTranskasiSingle.class);
        intent.putExtra("id_barang",idBarang);
        intent.putExtra("jumlah_item",jumlahItem);
        intent.putExtra("catatan_tambahan",catatanTambahan);
        // The varian extra is left out entirely when there is no variant, so the receiver finds it
        // absent rather than null.
        if(varian!=null)intent.putExtra("varian", varian);
        activity.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_fav,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.judul_fav.setText(rvData.get(position).getNama_barang());
        holder.harga_fav.setText(GueUtils.getAngkaHarga(rvData.get(position).getHarga_barang()));
        holder.berat_fav.setText(rvData.get(position).getBerat_barang()+"gr");
        holder.cardview_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail=new Intent(activity, Detail_Barang.class);
                detail.putExtra("id_barang",rvData.get(position).getId_barang());
                activity.startActivity(detail);
            }
        });
        holder.bayar_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying is gated on the account-status check; when it fails, nothing else happens
                // in this handler.
                if (GueUtils.onStatusAkunCheck(activity)) {
                    ItemSingleBuy dialog = new ItemSingleBuy(activity, rvData.get(position).getId_barang(),
                            rvData.get(position).getNama_barang(), rvData.get(position).getStok(), rvData.get(position).getInfoDigital());
                    dialog.showDialog();
                    // A non-empty variant list takes priority, and otherwise the dialog is set up
                    // from the separate colour and size chips.
                    if (rvData.get(position).getListVarian() != null
                            && !rvData.get(position).getListVarian().isEmpty()) {
                        dialog.setVarianTipe(rvData.get(position).getListVarian());
                    } else {
                        dialog.setVarianTipe(rvData.get(position).getChipWarna(),
                                rvData.get(position).getChipUkuran());
                    }
                    // Registers this adapter as the confirmation callback, which leads to
                    // OnBuyConfirmed above.
                    dialog.onBuyConfirmed(Recycler_Favorit.this);
                }
            }
        });
        holder.fav_keranjang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> postData=new HashMap<>();
                // The endpoint travels in the same map under "url", alongside the form fields
                // id_barang and id_user.
                postData.put("url",activity.getString(R.string.helpclient)+"transaksi/cart.php");
                postData.put("r",activity.getString(R.string.width_sign_title));
                postData.put("id_barang",rvData.get(position).getId_barang());
                postData.put("id_user",GueUtils.id_user(activity));
                // Saved before sending so the response handler can name the product in its dialog.
                nama_barang_txt=rvData.get(position).getNama_barang();
                // Request code 1 routes the response to the add-to-cart branch of onTaskCompleted.
                new OkhttpRequester(activity,postData,1, Recycler_Favorit.this);
                GueUtils.showSimpleProgressDialog(activity);
            }
        });
        holder.hapus_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setMessage("Hapus item dari favorit?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        "Hapus", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The bound position goes stale once earlier items are removed
                                int currentPosition = holder.getAdapterPosition();
                                // NO_POSITION means the holder is no longer bound to an item, so
                                // the delete is dropped.
                                if (currentPosition == RecyclerView.NO_POSITION) return;
                                HashMap<String,String> postData=new HashMap<>();
                                postData.put("url",activity.getString(R.string.helpclient)+"akun/favorite.php");
                                // The id is read before the row is removed, because removal shifts
                                // later items down.
                                postData.put("id_favorit",rvData.get(currentPosition).getId_favorit());
                                postData.put("aksi","hapus");
                                // The row is removed locally before the server call, so the list
                                // updates without waiting. The code-2 response is not checked.
                                rvData.remove(currentPosition);
                                notifyItemRemoved(currentPosition);
                                new OkhttpRequester(activity,postData,2, Recycler_Favorit.this);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        "Batal", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                // Showing Alert Message
                alertDialog.show();
            }
        });
        // The image is loaded on every bind with a placeholder, with no check for an empty URL.
        Picasso.with(activity)
                .load(rvData.get(position).getUrl_gambar_barang())
                .fit()
                .placeholder(R.drawable.progress_image)
                .into(holder.fav_gambar);
    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }
}
