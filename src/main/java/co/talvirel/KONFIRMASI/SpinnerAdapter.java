/*
 * Feeds a spinner with bank-account rows. getView reuses convertView when one is given, sets the
 * account name and loads the logo with Picasso. BaseAdapter's default getDropDownView calls
 * getView, so the dropdown uses the same row layout.
 */
package co.talvirel.KONFIRMASI;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.talvirel.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// daftar rekening bank toko untuk spinner: nama dan logo
public class SpinnerAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ListRekening> listRekening;

    public SpinnerAdapter(Activity activity, ArrayList<ListRekening> listRekening) {
        this.activity = activity;
        this.listRekening = listRekening;
    }

    @Override
    public int getCount() {
        return listRekening.size();
    }

    @Override
    public ListRekening getItem(int position) {
        return listRekening.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify a row only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; a reused view is refilled by the
        // lines below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_rekening, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.nama_rekening)).setText(listRekening.get(position).getNama_rekening());
        String logo = listRekening.get(position).getLogo();
        // TextUtils.isEmpty also covers null, so a missing logo skips the Picasso call.
        if (!TextUtils.isEmpty(logo)) {
            Picasso.with(activity).load(logo).into((ImageView) convertView.findViewById(R.id.logo_rekening));
        }
        return convertView;
    }
}
