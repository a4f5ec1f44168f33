package co.talvirel;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogKonfirmasiTopup extends DialogFragment {

    public DialogKonfirmasiTopup display(FragmentManager fragmentManager, String title) {
        DialogKonfirmasiTopup dialog = new DialogKonfirmasiTopup();
        dialog.show(fragmentManager, "konfirmasi_topup");
        return dialog;
    }
}
