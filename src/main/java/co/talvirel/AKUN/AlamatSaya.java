package co.talvirel.AKUN;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_alamat;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// alamat pengiriman user; dengan dari=konfirmasi, alamat yang diketuk menjadi alamat pilihan checkout
public class AlamatSaya extends AppCompatActivity implements AsyncTaskCompleteListener {
    private RecyclerView rv_alamat;
    private TextView no_alamat;
    private ArrayList<list_alamat> listAlamat = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamat_saya);
        setTitle("Alamat Saya");

        rv_alamat = findViewById(R.id.rv_alamat);
        no_alamat = findViewById(R.id.no_alamat);
        rv_alamat.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tambah_alamat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlamatSaya.this, TambahAlamat.class);
                intent.putExtra("dari", "alamatsaya");
                startActivityForResult(intent, 401);
            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/alamat.php");
        data.put("id_user", GueUtils.id_user(this));
        GueUtils.showSimpleProgressDialog(this);
        new OkhttpRequester(this, data, 1, this);
    }

    private void pilihAlamat(list_alamat alamat) {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/alamat.php");
        data.put("id_user", GueUtils.id_user(this));
        data.put("aksi", "pilih");
        data.put("id_alamat", String.valueOf(alamat.getId_alamat()));
        GueUtils.showSimpleProgressDialog(this);
        new OkhttpRequester(this, data, 2, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (requestCode == 1) {
            try {
                listAlamat.clear();
                JSONArray array = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.optString("status").equals("none")) break;
                    listAlamat.add(new list_alamat(obj.optInt("id_alamat"),
                            obj.optString("kecamatan") + ", " + obj.optString("kota") + ", " + obj.optString("provinsi") + ", " + obj.optString("kode_pos"),
                            obj.optString("alamat_lengkap"), obj.optString("nama_penerima") + ", " + obj.optString("nomor_telepon"), obj.optInt("pilih")));
                }
                no_alamat.setVisibility(listAlamat.isEmpty() ? View.VISIBLE : View.GONE);
                rv_alamat.setAdapter(new AlamatAdapter());
            } catch (JSONException e) {
                Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            if (GueUtils.cek_status(this, response)) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 401 && resultCode == RESULT_OK) {
            getData();
        }
    }

    class AlamatAdapter extends RecyclerView.Adapter<AlamatAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_alamat, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final list_alamat alamat = listAlamat.get(position);
            holder.alamat_lengkap.setText(alamat.getAlamat_rumah());
            holder.alamat_kota.setText(alamat.getAlamat_kota());
            holder.kontak_detail.setText(alamat.getAlamat_kontak());
            holder.alamat_utama.setVisibility(alamat.getDefault_ekspedisi() == 1 ? View.VISIBLE : View.GONE);
            if ("konfirmasi".equals(getIntent().getStringExtra("dari"))) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pilihAlamat(alamat);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return listAlamat.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView alamat_lengkap, alamat_kota, kontak_detail, alamat_utama;

            ViewHolder(View itemView) {
                super(itemView);
                alamat_lengkap = itemView.findViewById(R.id.alamat_lengkap);
                alamat_kota = itemView.findViewById(R.id.alamat_kota);
                kontak_detail = itemView.findViewById(R.id.kontak_detail);
                alamat_utama = itemView.findViewById(R.id.alamat_utama);
            }
        }
    }
}
