/*
 * Builds a two-column grid backed by RecyclerUmum over list_kategori and requests kategori.php
 * each time the view is created. The reply refills that same list in place with top-level
 * categories only, then notifies the adapter. Because the adapter holds the same list object,
 * changing it in place keeps the grid in step. Dashboard creates a new instance on each switch to
 * this tab, so each visit fetches again.
 */
package co.talvirel.FRAGMENT_UTAMA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// tab kategori Dashboard: kategori utama toko (id_parent "0"), tap membuka KategoriActivity
public class KategoriFragment extends Fragment implements AsyncTaskCompleteListener {

    /**
     * Shared by reference with the adapter, so it must be changed in place and never replaced.
     */
    ArrayList<ListKategori> list_kategori = new ArrayList<>();
    RecyclerUmum adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_umum, container, false);
        ((TextView) view.findViewById(R.id.txt_umum)).setText("Kategori");
        RecyclerView rv_umum = (RecyclerView) view.findViewById(R.id.rv_umum);
        rv_umum.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new RecyclerUmum(getActivity(), list_kategori, 1, 2);
        rv_umum.setAdapter(adapter);

        HashMap<String, String> post = new HashMap<String, String>();
        post.put("url", getString(R.string.helpclient) + "kategori.php");
        post.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(getActivity(), post, 1, this);
        return view;
    }

    @Override
    public void onTaskCompleted(String result, int requestCode) {
        // Replies that arrive after the fragment is detached are ignored, since getActivity()
        // would no longer be usable.
        if (!isAdded()) return;
        try {
            JSONArray dataArr = new JSONObject(result).getJSONArray("data");
            // The array is read before clearing, so a reply without "data" leaves the old grid as
            // it was. Clearing avoids duplicates when the reply is processed again.
            list_kategori.clear();
            for (int zz = 0; zz < dataArr.length(); zz++) {
                JSONObject a = dataArr.getJSONObject(zz);
                // An id_parent of "0" is kept; any other value, or a missing one (read as ""), is
                // skipped. For example, "5" is left out.
                if (a.optString("id_parent").equals("0")) {
                    list_kategori.add(new ListKategori(a.optString("id_kategori"), a.optString("nama_kategori"), a.optString("gambar_kategori")));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        // On timeout the grid keeps whatever it showed before.
        if (isAdded()) Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
