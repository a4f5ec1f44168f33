/*
 * Robolectric tests that drive the account screens against the local server kept by ShopTest. They
 * cover registration, the account page with logout, the balance top-up with its unique code, the
 * top-up dialogs surviving recreation, and a progress dialog cancelled with Back. Each test opens
 * screens with buka after logging in with masuk where needed, acts on their views, and waits with
 * tunggu for a condition. The server's tables are then read back to check what the app stored.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.talvirel.AKUN.InformasiUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, the account page and the balance top-up against the local server. */
public class AkunTest extends ShopTest {

    /**
     * Fills the form and submits, but returns before the server answers, so callers wait for the
     * outcome themselves.
     */
    private static DaftarActivity daftar(String email) {
        DaftarActivity daftar = buka(DaftarActivity.class, new Intent());
        ((EditText) daftar.findViewById(R.id.daftar_nama)).setText("Rina Wati");
        ((EditText) daftar.findViewById(R.id.daftar_email)).setText(email);
        ((EditText) daftar.findViewById(R.id.daftar_no_hp)).setText("081300001111");
        ((EditText) daftar.findViewById(R.id.daftar_password)).setText("rahasia3");
        daftar.findViewById(R.id.tombol_daftar).performClick();
        return daftar;
    }

    private static InformasiUser akun() {
        masuk();
        InformasiUser akun = buka(InformasiUser.class, new Intent());
        // The name view is filled only once the account reply arrives, so a non-empty length marks
        // the page as loaded.
        tunggu(() -> ((TextView) akun.findViewById(R.id.nama_user)).length() > 0);
        return akun;
    }

    @Test
    public void daftarBerhasilLaluEmailDuplikat() {
        DaftarActivity baru = daftar("rina@contoh.id");
        tunggu(baru::isFinishing);
        assertEquals("Pendaftaran berhasil, silahkan login", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(baru).getNextStartedActivity().getComponent().getClassName());
        JSONObject rina = server.find("users", "email", "rina@contoh.id");
        assertEquals("Rina Wati rahasia3 081300001111", rina.optString("nama") + " " + rina.optString("password") + " " + rina.optString("no_hp"));

        // This address already belongs to a seeded user, so the second registration must be
        // refused with an error on the email field.
        DaftarActivity lagi = daftar("budi@contoh.id");
        EditText email = lagi.findViewById(R.id.daftar_email);
        tunggu(() -> email.getError() != null);
        assertEquals("Email sudah terdaftar", email.getError().toString());
        // The count stays at three, the seeded users plus the first registration, proving the
        // refused attempt stored no row.
        assertEquals(3, server.list("users").length());
    }

    @Test
    public void akunMenampilkanNamaEmailSaldoLaluLogout() {
        InformasiUser akun = akun();
        List<String> teks = teks(akun.findViewById(android.R.id.content));
        assertTrue(teks.toString(), teks.containsAll(List.of("Budi Santoso", "budi@contoh.id", "Saldo", "Rp150.000")));
        akun.findViewById(R.id.tombol_logout).performClick();
        // Logout resets the stored user id to the string none.
        assertEquals("none", GueUtils.id_user(akun));
        assertEquals(Dashboard.class.getName(), shadowOf(akun).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topupDenganKodeUnikTercatatDiServer() throws Exception {
        InformasiUser akun = akun();
        akun.findViewById(R.id.tombol_topup).performClick();
        // Idling the main looper lets the dialog fragment transaction commit so findFragmentByTag
        // can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment topup = (DialogFragment) akun.getSupportFragmentManager().findFragmentByTag("example_dialog");
        assertEquals("Rp150.000", ((TextView) topup.getView().findViewById(R.id.saldo_sekarang)).getText().toString());
        topup.getView().findViewById(R.id.a100).performClick();
        topup.getView().findViewById(R.id.btn_lakukan_topup).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int kode = GueUtils.getTopUpKodeUnik(akun);
        // The unique code lies between 100 and 300 inclusive. With code 157, the transfer shown
        // must be getAngkaHarga of 100157.
        assertTrue(String.valueOf(kode), kode >= 100 && kode <= 300);
        DialogFragment konfirmasi = (DialogFragment) akun.getSupportFragmentManager().findFragmentByTag("konfirmasi_topup");
        assertEquals(GueUtils.getAngkaHarga(String.valueOf(100000 + kode)),
                ((TextView) konfirmasi.getView().findViewById(R.id.jumlah_transfer)).getText().toString());
        konfirmasi.getView().findViewById(R.id.btn_konfirmasi_topup).performClick();
        JSONArray dicatat = server.list("topup");
        // The server's list is read once and polled, so its length grows as the request is stored;
        // the confirmation dialog must also have been removed.
        tunggu(() -> dicatat.length() == 1 && !konfirmasi.isAdded());
        JSONObject t = dicatat.getJSONObject(0);
        // A single joined string checks user 1, the amount of 100000 plus the code, and the code
        // itself in one assertion.
        assertEquals("1 " + (100000 + kode) + " " + kode, t.optString("id_user") + " " + t.optLong("jumlah") + " " + t.optInt("kode_unik"));
    }

    /** recreate() is a rotation: the system makes both top-up dialogs anew. */
    @Test
    public void topupDialogsKeepTheirTextsWhenTheScreenRotates() {
        masuk();
        // Built through ActivityController so recreate() can be called on the same activity later.
        ActivityController<InformasiUser> c = Robolectric.buildActivity(InformasiUser.class).setup();
        tunggu(() -> ((TextView) c.get().findViewById(R.id.nama_user)).length() > 0);
        c.get().findViewById(R.id.tombol_topup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        View topup = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("example_dialog")).getView();
        // Only the first three texts are compared: title, label and current balance at the top of
        // the recreated dialog.
        assertEquals(List.of("Top Up Saldo", "Saldo sekarang", "Rp150.000"), teks(topup).subList(0, 3));
        topup.findViewById(R.id.a100).performClick();
        topup.findViewById(R.id.btn_lakukan_topup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second recreation happens while the confirmation dialog is showing, to check that it
        // also rebuilds its texts.
        c.recreate();
        View konfirmasi = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("konfirmasi_topup")).getView();
        assertEquals("Top Up Saldo", ((TextView) konfirmasi.findViewById(R.id.konfirmasi_title)).getText().toString());
    }

    @Test
    public void progressCancelledWithBackThenTheNextScreenShowsItsOwn() {
        masuk();
        Detail_Barang d = DetailBarangTest.produk("1");
        synchronized (server) {   // the favourite's reply comes after its progress is cancelled with Back
            d.findViewById(R.id.fab).performClick();
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        DetailBarangTest.dialog(R.id.lihat_fav);
        synchronized (server) {
            buka(InformasiUser.class, new Intent());
            // Holding the server lock again keeps the account reply from arriving. The dialog
            // checked is therefore this new screen's own progress dialog, with its Loading...
            // message.
            assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        }
    }
}
