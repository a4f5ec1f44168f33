/*
 * Tracks one shipment in a dialog. onCreateView shows the courier, receipt number and product list
 * from the fragment arguments, then posts resi, kurir, nomor_keranjang and the user id to
 * lacak.php. The reply arrives in onTaskCompleted or onTimeOut. Both hide the spinner and add
 * TextView lines to list_lacak: one per tracking entry, a placeholder when the first entry has
 * status none, or a retry line. Both return early when the view no longer exists, since the dialog
 * can be dismissed before the reply comes.
 */
package co.talvirel.RIWAYAT_TRANSAKSI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.GueUtils;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// riwayat pengiriman satu resi (argumen: nomor_keranjang, list_produk, resi, kurir)
public class DialogLacak extends DialogFragment implements AsyncTaskCompleteListener {
    private LinearLayout list_lacak;
    private ProgressBar progres_lacak;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lacak, container, false);
        // The caller must supply these arguments; a null bundle throws on the next line.
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.kurir_lacak)).setText(arguments.getString("kurir") + " - Resi " + arguments.getString("resi"));
        ((TextView) view.findViewById(R.id.produk_lacak)).setText(arguments.getString("list_produk").replaceAll(", $", ""));
        list_lacak = view.findViewById(R.id.list_lacak);
        progres_lacak = view.findViewById(R.id.progres_lacak);
        view.findViewById(R.id.tutup_lacak).setOnClickListener(v -> dismiss());

        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "transaksi/lacak.php");
        data.put("resi", arguments.getString("resi"));
        data.put("kurir", arguments.getString("kurir"));
        data.put("nomor_keranjang", arguments.getString("nomor_keranjang"));
        data.put("id_user", GueUtils.id_user(getActivity()));
        data.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(getActivity(), data, 1, this);
        return view;
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (getView() == null) return;
        progres_lacak.setVisibility(View.GONE);
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            // An empty data array throws on getJSONObject(0) and falls through to the retry line
            // via onTimeOut.
            if (dataArray.getJSONObject(0).optString("status").equals("none")) {
                tambahBaris("Belum ada riwayat pengiriman");
                return;
            }
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.getJSONObject(i);
                // Each entry becomes a two-line row, date above description, kept in the order the
                // server sent them.
                tambahBaris(json.optString("tanggal") + "\n" + json.optString("keterangan"));
            }
        } catch (JSONException e) {
            onTimeOut();
        }
    }

    /**
     * Appends below the earlier lines and nothing clears list_lacak, so repeated calls accumulate.
     * The padding values are pixels, not dp.
     */
    private void tambahBaris(String teks) {
        TextView baris = new TextView(getActivity());
        baris.setText(teks);
        baris.setPadding(0, 8, 0, 8);
        list_lacak.addView(baris);
    }

    @Override
    public void onTimeOut() {
        if (getView() == null) return;
        progres_lacak.setVisibility(View.GONE);
        tambahBaris("Silahkan ulangi kembali");
    }
}
