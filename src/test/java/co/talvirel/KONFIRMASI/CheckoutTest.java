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

import co.talvirel.DeliveryMapActivity;
import co.talvirel.R;
import co.talvirel.ShopTest;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the two checkouts' tests: cart setup, voucher entry, placing the order and reading it back. */
abstract class CheckoutTest extends ShopTest {

    /** User 1's cart becomes these lines: id_barang, jumlah, id_varian ("" none). */
    static void keranjang(String... baris) throws Exception {
        server.remove("keranjang", "id_user", "1");
        for (int i = 0; i < baris.length; i += 3) tambahKeranjang("9" + i, "1", baris[i], Integer.parseInt(baris[i + 1]), baris[i + 2]);
    }

    static void isi(Activity a, int id, String teks) {
        ((EditText) a.findViewById(id)).setText(teks);
    }

    static String teksDari(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void pilih(Activity a, int id) {
        ((CompoundButton) a.findViewById(id)).setChecked(true);
        idleFor(0);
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

    /** Sets the delivery point on the map the checkout opened (street and phone as already filled), picks it and hands
     *  the map's result back to the checkout. */
    static void titik(Activity a, Intent peta, DeliveryMapActivity m, String lat, String lng) {
        isi(m, R.id.lat_member, lat);
        isi(m, R.id.lng_member, lng);
        m.findViewById(R.id.pilih_lokasi).performClick();
        shadowOf(a).receiveResult(peta, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        idleFor(0);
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
