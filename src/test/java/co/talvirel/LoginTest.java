/*
 * Tests the login screen against the local server. A correct login stores the session and opens
 * the dashboard. Wrong credentials and the screen's own format checks stop with field errors. The
 * forgot-password dialog answers differently for known and unknown emails, and a shop notice from
 * the server appears as a dialog. Session values are read back through GueUtils.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity against the local server: login, its own checks, the password reset and the notice. */
public class LoginTest extends ShopTest {

    /**
     * Reads the message text of an alert dialog through the platform's android.R.id.message view.
     */
    private static String pesan(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginBenarMenyimpanSesiDanMembukaDashboard() {
        LoginActivity login = login("budi@contoh.id", "rahasia1");
        // The dashboard opens only after the server answers, so the test waits for a started
        // activity.
        tunggu(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("new", dashboard.getStringExtra("new"));
        assertEquals("1", GueUtils.id_user(login));
        assertEquals("tkn-budi-7f3a", GueUtils.token(login));
        assertEquals("budi@contoh.id", GueUtils.getEmail(login));
    }

    @Test
    public void passwordSalahAtauEmailTakDikenalDitolak() {
        // A wrong password and an unknown email must give the same message, so both cases run
        // through one loop.
        for (String[] salah : new String[][]{{"budi@contoh.id", "salah123"}, {"tidakada@contoh.id", "rahasia1"}}) {
            LoginActivity login = login(salah[0], salah[1]);
            EditText email = login.findViewById(R.id.login_email);
            tunggu(() -> email.getError() != null);
            assertEquals("Email atau password salah", email.getError().toString());
            // The progress bar is hidden again after the server's refusal.
            assertEquals(View.GONE, login.findViewById(R.id.progress_login).getVisibility());
            assertNull(shadowOf(login).getNextStartedActivity());
            // No user was stored, so id_user still gives "none".
            assertEquals("none", GueUtils.id_user(login));
        }
    }

    @Test
    public void pemeriksaanLayarMenahanPermintaan() {
        // An email without @ and a four-character password are rejected at once, without any wait,
        // and the progress bar stays hidden.
        LoginActivity tanpaAt = login("budi.contoh.id", "rahasia1");
        assertEquals(tanpaAt.getString(R.string.error_invalid_email), ((EditText) tanpaAt.findViewById(R.id.login_email)).getError().toString());
        assertEquals(View.GONE, tanpaAt.findViewById(R.id.progress_login).getVisibility());
        LoginActivity pendek = login("budi@contoh.id", "abcd");
        assertEquals(pendek.getString(R.string.error_invalid_password), ((EditText) pendek.findViewById(R.id.login_password)).getError().toString());
        assertEquals(View.GONE, pendek.findViewById(R.id.progress_login).getVisibility());
    }

    @Test
    public void lupaPasswordOkUntukEmailTerdaftarSaja() {
        for (String email : new String[]{"budi@contoh.id", "tidakada@contoh.id"}) {
            // A fresh screen for each email, so each pass starts with its own dialog.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.lupa_password).performClick();
            Dialog reset = ShadowDialog.getLatestDialog();
            ((EditText) reset.findViewById(R.id.email_reset)).setText(email);
            reset.findViewById(R.id.reset_password_btn).performClick();
            // setuju confirms the follow-up question, and the reset dialog closes once the server
            // has answered.
            setuju();
            tunggu(() -> !reset.isShowing());
            // A registered email gets a confirmation dialog; an unknown one gets only a retry
            // toast.
            if (email.startsWith("budi")) {
                assertEquals("Email Reset Password telah dikirim, silahkan cek email anda.", pesan(ShadowDialog.getLatestDialog()));
            } else {
                assertEquals("Silahkan coba kembali", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void pemberitahuanServerDitampilkan() throws Exception {
        // The info text set on the server before the screen opens is shown in a dialog, prefixed
        // with the shop's name.
        server.data().getJSONObject("toko").put("info", "libur sampai Senin");
        Robolectric.buildActivity(LoginActivity.class).setup();
        tunggu(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Toko Talvirel libur sampai Senin", pesan(ShadowDialog.getLatestDialog()));
    }
}
