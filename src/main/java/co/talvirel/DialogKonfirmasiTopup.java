/*
 * A full-screen dialog that shows the top-up amount stored under jumlah_topup in the "settings"
 * preferences. On confirm it posts that amount to akun/topup.php with the user id, token and a
 * unique code from GueUtils. It is shown through display(), which puts the title into the
 * arguments for onCreate to read. A successful reply closes the dialog; any other reply, or a
 * timeout, leaves it open with an error toast.
 */
package co.talvirel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

// konfirmasi top up: jumlah yang harus ditransfer (jumlah_topup dari DialogTopup), dikirim ke akun/topup.php bila dikonfirmasi
public class DialogKonfirmasiTopup extends DialogFragment implements AsyncTaskCompleteListener {
    private String title;
    private String jumlah;
    /**
     * Kept from onCreateView so the callbacks still have a context for toasts and GueUtils calls.
     */
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_konfirmasi_topup, container, false);
        activity = getActivity();
        // The amount is read once, when the view is created, and is "0" if none is stored. The
        // same string is shown, sent, and repeated in the success message.
        jumlah = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("jumlah_topup", "0");
        ((TextView) view.findViewById(R.id.konfirmasi_title)).setText(title);
        ((TextView) view.findViewById(R.id.jumlah_transfer)).setText(GueUtils.getAngkaHarga(jumlah));
        view.findViewById(R.id.button_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_konfirmasi_topup).setOnClickListener(v -> {
            HashMap<String, String> post = new HashMap<>();
            post.put("url", getString(R.string.helpclient) + "akun/topup.php");
            post.put("id_user", GueUtils.id_user(activity));
            post.put("token", GueUtils.token(activity));
            post.put("jumlah", jumlah);
            // The unique code is sent as its own field; the amount on screen is jumlah alone.
            post.put("kode_unik", String.valueOf(GueUtils.getTopUpKodeUnik(activity)));
            post.put("r", getString(R.string.width_sign_title));
            new OkhttpRequester(activity, post, 1, DialogKonfirmasiTopup.this);
            GueUtils.showSimpleProgressDialog(activity);
        });
        return view;
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        if (GueUtils.cek_status(activity, response)) {
            Toasty.success(activity, "Permintaan top up " + GueUtils.getAngkaHarga(jumlah) + " telah dikirim, silahkan transfer", Toast.LENGTH_LONG).show();
            dismiss();
        } else {
            Toasty.error(activity, "Silahkan coba kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.error(activity, "Silahkan coba kembali", Toast.LENGTH_LONG).show();
    }

    /**
     * The receiver instance is not used: a new dialog is built and shown under the tag
     * "konfirmasi_topup".
     */
    public DialogKonfirmasiTopup display(FragmentManager fragmentManager, String title) {
        DialogKonfirmasiTopup dialog = new DialogKonfirmasiTopup();
        // as an argument, so that a dialog the system recreates keeps it
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, "konfirmasi_topup");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs arguments, so the dialog must come from display() or be given a "title"
        // argument some other way.
        title = getArguments().getString("title");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is set in onStart because the dialog window exists by then. getDialog()
            // returns null when the fragment is used without a dialog, hence the check.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
