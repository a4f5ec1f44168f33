package co.talvirel;

import androidx.fragment.app.DialogFragment;

public class DialogCekOngkir extends DialogFragment {
}
