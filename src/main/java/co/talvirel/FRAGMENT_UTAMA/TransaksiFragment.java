/*
 * Shows the user's transactions. Once the view exists, it POSTs the user id to
 * transaksi/get_transaksi.php through OkhttpRequester. The response callback, which runs on the
 * main thread, turns each JSON element into a list_tagihan and hands the list to a new
 * Recycler_Tagihan. The progress bar is hidden on every outcome. The no-data text shows when the
 * list is empty, when the JSON fails to parse, or when the request fails.
 */
package co.talvirel.FRAGMENT_UTAMA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_tagihan;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;
import co.talvirel.RECYCLE_OLAH.Recycler_Tagihan;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// tab transaksi: daftar pesanan user, satu baris per nomor pembayaran
public class TransaksiFragment extends Fragment implements AsyncTaskCompleteListener {

    private RecyclerView rv_transaksi;
    private ProgressBar progres_transaksi;
    private TextView transaksi_nodata;
    /**
     * Rebuilt from scratch on every response, so it never carries rows over from an earlier load.
     */
    private ArrayList<list_tagihan> listdataArray;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaksi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        rv_transaksi = view.findViewById(R.id.rv_transaksi);
        rv_transaksi.setLayoutManager(new LinearLayoutManager(getActivity()));
        progres_transaksi = view.findViewById(R.id.progres_transaksi);
        transaksi_nodata = view.findViewById(R.id.transaksi_nodata);
        // The request starts only after the view fields are found, because both callbacks use
        // them.
        getData();
    }

    private void getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "transaksi/get_transaksi.php");
        data.put("id_user", GueUtils.id_user(getActivity()));
        data.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(getActivity(), data, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // The reply can arrive after the view is destroyed; getView() is then null, and touching
        // the stale fields would update detached views.
        if (getView() == null) return;
        progres_transaksi.setVisibility(View.GONE);
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            listdataArray = new ArrayList<>();
            // A first element whose status is "none" means no transactions, so the list stays
            // empty. An empty data array makes getJSONObject(0) throw, and that path ends in
            // onTimeOut.
            if (!dataArray.getJSONObject(0).optString("status").equals("none")) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject json = dataArray.getJSONObject(i);
                    // optString gives "" for a missing key, so an absent field shows as blank
                    // instead of failing the parse.
                    listdataArray.add(new list_tagihan(json.optString("nama_barang"), json.optString("nomor_pembayaran"),
                            json.optString("total"), json.optString("url_gambar_barang"), json.optString("status_bayar"),
                            json.optString("status_pengiriman")));
                }
            }
            transaksi_nodata.setVisibility(listdataArray.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter replaces any previous one on each response.
            rv_transaksi.setAdapter(new Recycler_Tagihan(getActivity(), listdataArray));
        } catch (JSONException e) {
            // Unparseable JSON is treated like a network failure: it shows the no-data text.
            onTimeOut();
        }
    }

    @Override
    public void onTimeOut() {
        if (getView() == null) return;
        progres_transaksi.setVisibility(View.GONE);
        transaksi_nodata.setVisibility(View.VISIBLE);
    }
}
