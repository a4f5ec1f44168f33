package co.talvirel.RIWAYAT_TRANSAKSI;

import androidx.fragment.app.DialogFragment;

public class DialogLacak extends DialogFragment {
}
