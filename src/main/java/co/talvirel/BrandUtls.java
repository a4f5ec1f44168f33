package co.talvirel;

import android.content.Context;

public class BrandUtls {

    // tipe tampilan utama disimpan Dashboard lewat GueUtils.setVersiTampilan: 0 biasa, 1 banner di tampilan v2
    public static int getTipeTampilanUtama(Context context) {
        String versi = GueUtils.getVersiTampilan(context);
        if (!versi.matches("[0-9]+")) return 0;
        return Integer.parseInt(versi);
    }
}
