package co.talvirel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;



import co.talvirel.server.ShopServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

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

    /** Logs in through LoginActivity, then lets Dashboard load the shop's and the user's settings. */
    public static Dashboard masuk(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((Button) login.findViewById(R.id.tombol_login)).performClick();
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
}
