/*
 * Full-screen filter dialog for a search screen in which the user picks an item condition, one
 * offer type, a courier from a spinner, and a minimum and maximum price. The choices live in the
 * fields kondisi, penawaran and jasa. Each choice button turns itself yellow and resets the other
 * buttons in its group to white. onCreateView first repaints the buttons from the current field
 * values, so rebuilding the view on the same instance shows earlier picks. The apply button passes
 * all five values to the host CariActivity and closes the dialog.
 */
package co.talvirel;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

public class FilterClass extends DialogFragment {
    public final static String TAG = "FullScreenDialog";
    int posisi_klik = 0;
    int sort = 0;
    /**
     * Starts as "acak", which matches none of the highlight branches, so neither condition button
     * is recolored until one is tapped; penawaran starts the same way.
     */
    private String kondisi = "acak";
    private String penawaran = "acak";
    /**
     * Courier name. It stays empty until the spinner reports a selection, then holds the chosen
     * entry's text, such as "JNE".
     */
    private String jasa = "";
    /**
     * Spinner entries in display order; the selected text, not its index, is what reaches
     * setFilter.
     */
    private String[] list_ekspedisi = {"Semua", "JNE","TIKI","POS"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform's light full-screen theme without an action bar, and onStart then
        // stretches the window to match the parent in both directions.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated through the activity's inflater rather than the inflater parameter.
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View v = mInflater.inflate(R.layout.dialog_filter, container, false);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list_ekspedisi);

        final EditText minimal = (EditText) v.findViewById(R.id.minimal);
        final EditText maksimal = (EditText) v.findViewById(R.id.maksimal);
        final Button btn_kondisi_baru = (Button) v.findViewById(R.id.btn_kondisi_baru);
        final Button btn_kondisi_bekas = (Button) v.findViewById(R.id.btn_kondisi_bekas);
        final Button btn_diskon = (Button) v.findViewById(R.id.btn_diskon);
        final Button btn_promo = (Button) v.findViewById(R.id.btn_promo);
        final Button btn_ongkir = (Button) v.findViewById(R.id.btn_ongkir);
        Button gunakan_filter = (Button) v.findViewById(R.id.gunakan_filter);
        final Spinner jasa_spinner = (Spinner)v.findViewById(R.id.jasa_spinner);
        jasa_spinner.setAdapter(spinnerArrayAdapter);

        // Restores the highlight from the stored state; any value other than "baru" or "bekas"
        // leaves both buttons with the colors from the layout.
        if(kondisi.equals("baru")){
            btn_kondisi_bekas.setTextColor(Color.WHITE);
            btn_kondisi_baru.setTextColor(Color.YELLOW);
        }
        else if(kondisi.equals("bekas")){
            btn_kondisi_baru.setTextColor(Color.WHITE);
            btn_kondisi_bekas.setTextColor(Color.YELLOW);
        }
        // There is no default branch, so "acak" or any other value leaves all three offer buttons
        // untouched.
        switch(penawaran){
            case "diskon":
                btn_diskon.setTextColor(Color.YELLOW);
                btn_promo.setTextColor(Color.WHITE);
                btn_ongkir.setTextColor(Color.WHITE);
                break;
            case "promo":
                btn_diskon.setTextColor(Color.WHITE);
                btn_promo.setTextColor(Color.YELLOW);
                btn_ongkir.setTextColor(Color.WHITE);
                break;
            case "ongkir":
                btn_diskon.setTextColor(Color.WHITE);
                btn_promo.setTextColor(Color.WHITE);
                btn_ongkir.setTextColor(Color.YELLOW);
                break;
        }

        // The condition buttons form a two-way exclusive choice: the tapped one turns yellow, the
        // other turns white, and the field records the choice for setFilter.
        btn_kondisi_baru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_kondisi_bekas.setTextColor(Color.WHITE);
                btn_kondisi_baru.setTextColor(Color.YELLOW);
                kondisi = "baru";
            }
        });
        btn_kondisi_bekas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_kondisi_baru.setTextColor(Color.WHITE);
                btn_kondisi_bekas.setTextColor(Color.YELLOW);
                kondisi = "bekas";
            }
        });

        // The offer buttons follow the same pattern across three buttons; each listener repaints
        // all three, so exactly one is yellow after any tap.
        btn_diskon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_diskon.setTextColor(Color.YELLOW);
                btn_promo.setTextColor(Color.WHITE);
                btn_ongkir.setTextColor(Color.WHITE);
                penawaran = "diskon";
            }
        });
        btn_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_diskon.setTextColor(Color.WHITE);
                btn_promo.setTextColor(Color.YELLOW);
                btn_ongkir.setTextColor(Color.WHITE);
                penawaran = "promo";
            }
        });
        btn_ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_diskon.setTextColor(Color.WHITE);
                btn_promo.setTextColor(Color.WHITE);
                btn_ongkir.setTextColor(Color.YELLOW);
                penawaran = "ongkir";
            }
        });
        // Stores the text of the selected entry, and onNothingSelected keeps the previous value.
        jasa_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                jasa = jasa_spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only the minimum field is reformatted, through GueUtils.getAngkaHarga, when it loses
        // focus; the maximum field keeps what was typed.
        minimal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    minimal.setText(GueUtils.getAngkaHarga(minimal.getText().toString()));
                }
            }
        });
        // The cast requires the host activity to be CariActivity, or a ClassCastException is
        // thrown. Prices are passed as the fields' current text, so the minimum may already be in
        // its formatted form.
        gunakan_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CariActivity) getActivity()).setFilter(kondisi, penawaran, jasa, minimal.getText().toString(), maksimal.getText().toString());
                dismiss();
            }
        });
        return v;
    }
}
