package co.talvirel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.talvirel.server.ShopServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Base of the app's tests: the local shop server per test class, its seed restored before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ShopTest {
    protected static ShopServer server;

    @BeforeClass
    public static void mulaiServer() {
        server = ShopServer.start();
    }

    @AfterClass
    public static void hentikanServer() {
        server.stop();
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void tunggu(BooleanSupplier kondisi) {
        long batas = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kondisi.getAsBoolean()) return;
            if (System.currentTimeMillis() > batas) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper with its clock moved on by ms (0: runs what is due now). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the email and password into a new LoginActivity and presses login. */
    public static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((Button) login.findViewById(R.id.tombol_login)).performClick();
        return login;
    }

    /** Logs in through LoginActivity, then lets Dashboard load the shop's and the user's settings. */
    public static Dashboard masuk(String email, String password) {
        LoginActivity login = login(email, password);
        tunggu(() -> shadowOf(login).getNextStartedActivity() != null);
        return mulaiDashboard();
    }

    public static Dashboard masuk() {
        return masuk("budi@contoh.id", "rahasia1");
    }

    public static Dashboard mulaiDashboard() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        tunggu(() -> !GueUtils.getVersiTampilan(dashboard).equals("none"));
        return dashboard;
    }

    public static <T extends Activity> T buka(Class<T> kelas, Intent intent) {
        return Robolectric.buildActivity(kelas, intent.setClass(RuntimeEnvironment.getApplication(), kelas)).setup().get();
    }

    /** The texts of the visible TextViews (buttons and fields included) under a view, in order. */
    public static List<String> teks(View view) {
        List<String> hasil = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return hasil;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) hasil.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) hasil.addAll(teks(((ViewGroup) view).getChildAt(i)));
        }
        return hasil;
    }

    /** Lays the screen out and gives its visible texts. */
    public static List<String> tampil(Activity a) {
        View layar = a.getWindow().getDecorView();
        layar.measure(View.MeasureSpec.makeMeasureSpec(layar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layar.getHeight(), View.MeasureSpec.EXACTLY));
        layar.layout(0, 0, layar.getWidth(), layar.getHeight());
        return teks(layar);
    }

    /** A finger press (down, up) on a view, for buttons that act on touch. */
    public static void tekan(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Clicks the positive button of the latest AlertDialog. */
    public static void setuju() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Puts n copies of product 1 (category Kaos, under Pakaian Pria) on the server, named nama + " 1" to nama + " n". */
    public static void tambahProduk(String nama, int n) throws JSONException {
        JSONArray produk = server.data().getJSONArray("produk");
        for (int i = 1; i <= n; i++) produk.put(new JSONObject(produk.getJSONObject(0).toString()).put("id_barang", "10" + i).put("nama_barang", nama + " " + i));
    }

    /** Puts a cart line on the server, as transaksi/cart.php stores one; idVarian "" for none. */
    public static void tambahKeranjang(String idCart, String idUser, String idBarang, int jumlah, String idVarian) throws JSONException {
        server.list("keranjang").put(new JSONObject().put("id_cart", idCart).put("id_user", idUser).put("id_barang", idBarang)
                .put("jumlah_barang", jumlah).put("id_varian", idVarian).put("catatan_cart", "").put("data_opsi", "").put("tanggal", ShopServer.now()));
    }
}
