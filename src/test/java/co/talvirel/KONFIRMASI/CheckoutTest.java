package co.talvirel.KONFIRMASI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import co.talvirel.R;
import co.talvirel.ShopTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the two checkouts' tests: cart setup, voucher entry, placing the order and reading it back. */
abstract class CheckoutTest extends ShopTest {

    /** User 1's cart becomes these lines: id_barang, jumlah, id_varian ("" none). */
    static void keranjang(String... baris) throws Exception {
        server.remove("keranjang", "id_user", "1");
        for (int i = 0; i < baris.length; i += 3)
            server.list("keranjang").put(new JSONObject().put("id_cart", "9" + i).put("id_user", "1").put("id_barang", baris[i])
                    .put("jumlah_barang", Integer.parseInt(baris[i + 1])).put("id_varian", baris[i + 2]).put("catatan_cart", "").put("data_opsi", ""));
    }

    static void isi(Activity a, int id, String teks) {
        ((EditText) a.findViewById(id)).setText(teks);
    }

    static String teksDari(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void pilih(Activity a, int id) {
        ((CompoundButton) a.findViewById(id)).setChecked(true);
        tunggu(() -> true);
    }

    /** Turns the voucher switch on, types the code in its dialog and asks the server. */
    static Dialog voucher(Activity a, String kode) {
        Switch promo = a.findViewById(R.id.switch_promo);
        promo.setChecked(false);
        promo.setChecked(true);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.isi_voucher)).setText(kode);
        d.findViewById(R.id.cek_voucher).performClick();
        tunggu(() -> !d.isShowing() || d.findViewById(R.id.no_voucher).isShown());
        return d;
    }

    /** Clicks the confirm button; gives the "order placed" screen's intent. */
    static Intent pesan(Activity a) {
        a.findViewById(R.id.konfirmasi_belanja).performClick();
        tunggu(() -> a.isFinishing());
        Intent berhasil = shadowOf(a).getNextStartedActivity();
        assertEquals(KonfirmasiBerhasil.class.getName(), berhasil.getComponent().getClassName());
        return berhasil;
    }

    /** The order records of a payment number. */
    static JSONArray pesanan(Intent berhasil) {
        return server.findAll("pesanan", "nomor_pembayaran", berhasil.getStringExtra("nomor_pembayaran"));
    }
}
