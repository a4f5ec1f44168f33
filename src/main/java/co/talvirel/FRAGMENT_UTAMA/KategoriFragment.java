package co.talvirel.FRAGMENT_UTAMA;

import androidx.fragment.app.Fragment;

public class KategoriFragment extends Fragment {
}
