package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

import co.talvirel.DATA_OBJEK.list_halaman;

// menu halaman kostum: ikon, nama dan id dari halaman
public class ListKostum extends list_halaman {

    public ListKostum(String icon_page, String nama_page, String id_page) {
        super(id_page, nama_page, icon_page, null, null, null, null, null);
    }
}
