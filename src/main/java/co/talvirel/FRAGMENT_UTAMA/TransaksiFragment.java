package co.talvirel.FRAGMENT_UTAMA;

import androidx.fragment.app.Fragment;

public class TransaksiFragment extends Fragment {
}
