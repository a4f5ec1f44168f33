/*
 * Full-screen dialog that shows a current balance under a caller-given title and collects a top-up
 * amount, either typed or prefilled by six preset chips. display puts the balance and title into
 * fragment arguments, onCreate reads them back, and onCreateView binds them to the views.
 * Confirming may first create a new unique code through checkSaldo, then saves the amount plus
 * that code and a hold flag in the "settings" preferences, closes this dialog and opens
 * DialogKonfirmasiTopup with the same title.
 */
package co.talvirel;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.chip.Chip;

import id.costum.EditTextCurrency;

public class DialogTopup extends DialogFragment{
    private Button btn_lakukan_topup;
    private EditTextCurrency jumlah_topup;
    /**
     * Both this and title are read from the fragment arguments in onCreate, which runs before
     * onCreateView uses them.
     */
    private String jumlah_sekarang;
    private String title;
    /**
     * Fragment tag passed to show in display.
     */
    private static final String TAG = "example_dialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_topup, container, false);
        ImageButton buttonClose = (ImageButton)view.findViewById(R.id.button_close);
        TextView saldo_title = (TextView)view.findViewById(R.id.saldo_title);
        TextView saldo_sekarang = (TextView)view.findViewById(R.id.saldo_sekarang);
        saldo_title.setText(title);
        // The raw balance string is formatted by GueUtils.getAngkaHarga for display, and the title
        // is reused as the confirm button's label below.
        saldo_sekarang.setText(GueUtils.getAngkaHarga(jumlah_sekarang));
        jumlah_topup = (EditTextCurrency)view.findViewById(R.id.jumlah_topup);
        btn_lakukan_topup = (Button) view.findViewById(R.id.btn_lakukan_topup);
        btn_lakukan_topup.setText(title);
        Chip a20 = (Chip) view.findViewById(R.id.a20);
        Chip a50 = (Chip) view.findViewById(R.id.a50);
        Chip a100 = (Chip) view.findViewById(R.id.a100);
        Chip a150 = (Chip) view.findViewById(R.id.a150);
        Chip a200 = (Chip) view.findViewById(R.id.a200);
        Chip a250 = (Chip) view.findViewById(R.id.a250);
        // Each chip overwrites the amount field with a fixed plain-digit value, and the confirm
        // handler reads the field back through getCleanIntValue.
        a20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("20000");
            }
        });

        a50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("50000");
            }
        });

        a100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("100000");
            }
        });

        a150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("150000");
            }
        });

        a200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("200000");
            }
        });

        a250.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumlah_topup.setText("250000");
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_lakukan_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences setting = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = setting.edit();
                // Order matters: when GueUtils.getSaldoUnik is true, a fresh unique code is stored
                // before getTopUpKodeUnik is read, so the saved total includes the new code.
                if(GueUtils.getSaldoUnik(getActivity())){
                    GueUtils.setTopUpKodeUnik(getActivity(),checkSaldo(jumlah_topup.getCleanIntValue()));

                }
                // The saved value is the entered amount plus the current unique code as text, e.g.
                // 50000 with a code of 173 is stored as "50173".
                edt.putString("jumlah_topup", String.valueOf(jumlah_topup.getCleanIntValue()+GueUtils.getTopUpKodeUnik(getActivity())));
                // The hold flag and the total are committed together by apply, which updates the
                // in-memory preferences at once, before the confirmation dialog is shown.
                edt.putBoolean("topup_hold",true);
                edt.apply();
                dismiss();
                DialogKonfirmasiTopup dialog = new DialogKonfirmasiTopup();
                dialog.display(getActivity().getSupportFragmentManager(),title);

            }
        });
        return view;
    }
    /**
     * Returns 0 for amounts up to 999, a value from GueUtils.generateAngka(100, 300) for whole
     * thousands, and 0 otherwise. For example 50000 gets a generated code, while 50500 and 999
     * both get 0.
     */
    public int checkSaldo(int jml_topup){
        if(jml_topup <= 999){
            return 0;
        }
        else if(jml_topup > 999){
            if(jml_topup % 1000 == 0){
                return GueUtils.generateAngka(100,300);
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Builds and shows a separate new instance under TAG and returns it, leaving the instance this
     * is called on unchanged. The balance comes before the title in the parameters.
     */
    public DialogTopup display(FragmentManager fragmentManager, String jumlah_sekarang,String title) {
        DialogTopup exampleDialog = new DialogTopup();
        // as arguments, so that a dialog the system recreates (rotation, restored process) keeps them
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("jumlah_sekarang", jumlah_sekarang);
        exampleDialog.setArguments(arguments);
        exampleDialog.show(fragmentManager, TAG);
        return exampleDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments as set by display; without them getArguments returns null and this
        // line throws.
        title = getArguments().getString("title");
        jumlah_sekarang = getArguments().getString("jumlah_sekarang");
        // The full-screen style is set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no window is
        // sized.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Size and slide animation are applied in onStart because the dialog window exists by
            // then, and they replace the window's default size.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }
}
