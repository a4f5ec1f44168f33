/*
 * Shows one product from the dialog arguments: name, price, weight, image and origin city number.
 * Opening the view requests the destination cities with code 1, and the button requests costs with
 * code 2. onTaskCompleted branches on that code. Both requests post through OkhttpRequester. City
 * ids are kept in list_id_kota in the same order as the spinner items, so a spinner position maps
 * straight to a city id.
 */
package co.talvirel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Cek ongkir satu produk: kota tujuan dari server, lalu ongkir tiap layanan kurir yang dihitung server
public class DialogCekOngkir extends DialogFragment implements AsyncTaskCompleteListener {
    private Spinner spinner_tujuan;
    private TextView asal_ongkir, hasil_ongkir;
    /**
     * Index i here matches spinner item i, because both lists are filled in the same loop with the
     * same skips.
     */
    private ArrayList<String> list_id_kota = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_cek_ongkir, container, false);
        // The arguments must be set before the dialog is shown, because every product field is
        // read from this bundle, including later in the click listener.
        final Bundle bundle = getArguments();
        ImageView gambar_ongkir = view.findViewById(R.id.gambar_ongkir);
        TextView nama_ongkir = view.findViewById(R.id.nama_ongkir);
        TextView harga_ongkir = view.findViewById(R.id.harga_ongkir);
        TextView berat_ongkir = view.findViewById(R.id.berat_ongkir);
        asal_ongkir = view.findViewById(R.id.asal_ongkir);
        hasil_ongkir = view.findViewById(R.id.hasil_ongkir);
        spinner_tujuan = view.findViewById(R.id.spinner_tujuan);
        Button cek_ongkir = view.findViewById(R.id.cek_ongkir);

        nama_ongkir.setText(bundle.getString("nama_produk"));
        harga_ongkir.setText(GueUtils.getAngkaHarga(bundle.getString("harga_produk")));
        berat_ongkir.setText("Berat " + bundle.getString("berat_produk") + "gr");
        Picasso.with(getActivity())
                .load(bundle.getString("gambar"))
                .placeholder(R.drawable.progress_image)
                .into(gambar_ongkir);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", getString(R.string.helpclient) + "ongkir/kota_tujuan.php");
        hashMap.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(getActivity(), hashMap, 1, this);

        cek_ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the city list arrives, the list is empty and a tap does nothing. This
                // avoids looking up an index in an empty list.
                if (list_id_kota.isEmpty()) return;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("url", getString(R.string.helpclient) + "ongkir/cek_ongkir.php");
                hashMap.put("r", getString(R.string.width_sign_title));
                hashMap.put("origin", bundle.getString("nomor_origin_produk"));
                hashMap.put("destination", list_id_kota.get(spinner_tujuan.getSelectedItemPosition()));
                hashMap.put("weight", bundle.getString("berat_produk"));
                hasil_ongkir.setText("Menghitung ongkir...");
                new OkhttpRequester(getActivity(), hashMap, 2, DialogCekOngkir.this);
            }
        });
        return view;
    }

    @Override
    public void onTaskCompleted(String json, int code) {
        // A reply that arrives after the dialog is closed is dropped, because getActivity() and
        // the views would no longer be usable.
        if (!isAdded()) return;
        try {
            JSONObject obj = new JSONObject(json);
            if (code == 1) {
                JSONArray data = obj.getJSONArray("data");
                ArrayList<String> nama_kota = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject kota = data.getJSONObject(i);
                    // Cities whose status is "none" are left out of both lists, which keeps them
                    // aligned.
                    if (kota.optString("status").equals("none")) continue;
                    list_id_kota.add(kota.optString("id_kota"));
                    nama_kota.add(kota.optString("nama_kota") + ", " + kota.optString("provinsi"));
                    // The origin label is only set if the origin city appears in the reply and is
                    // not skipped; otherwise it keeps the text from the layout.
                    if (kota.optString("id_kota").equals(getArguments().getString("nomor_origin_produk"))) {
                        asal_ongkir.setText("Dikirim dari " + kota.optString("nama_kota"));
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nama_kota);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_tujuan.setAdapter(adapter);
            } else if (code == 2) {
                JSONObject rajaongkir = obj.getJSONObject("rajaongkir");
                // Any status code other than 200 shows the service's description instead of
                // results.
                if (rajaongkir.getJSONObject("status").optInt("code") != 200) {
                    hasil_ongkir.setText(rajaongkir.getJSONObject("status").optString("description"));
                    return;
                }
                StringBuilder builder = new StringBuilder();
                JSONArray results = rajaongkir.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONArray costs = results.getJSONObject(i).getJSONArray("costs");
                    // A courier with no services is left out entirely, with no name line.
                    if (costs.length() == 0) continue;
                    builder.append(results.getJSONObject(i).optString("name")).append("\n");
                    for (int j = 0; j < costs.length(); j++) {
                        // Only the first cost entry of each service is used. Each courier becomes
                        // a name line, then one "service (etd hari) : price" line per service,
                        // then a blank line.
                        JSONObject cost = costs.getJSONObject(j).getJSONArray("cost").getJSONObject(0);
                        builder.append(costs.getJSONObject(j).optString("service"))
                                .append(" (").append(cost.optString("etd")).append(" hari) : ")
                                .append(GueUtils.getAngkaHarga(cost.optString("value"))).append("\n");
                    }
                    builder.append("\n");
                }
                // trim drops the trailing blank line; if every courier was skipped, the text
                // becomes empty.
                hasil_ongkir.setText(builder.toString().trim());
            }
        } catch (JSONException e) {
            // A missing key in either branch ends up here; for a cost request, the "Menghitung
            // ongkir..." text stays on screen.
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        if (isAdded()) Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
