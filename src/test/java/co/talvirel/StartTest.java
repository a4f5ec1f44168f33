/*
 * Starts a Dashboard against the local shop server and waits until the home list's adapter holds
 * items. It then lays the screen out, prints its visible texts and draws the decor view into
 * target/dashboard.png. Finally it checks that the texts include "Produk" and the name of the
 * server's first product.
 */
package co.talvirel;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): Dashboard with the home sections the local server computed; prints its texts, writes a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ShopTest {

    @Test
    public void dashboardShowsTheHomeSections() throws Exception {
        Dashboard dashboard = mulaiDashboard();
        RecyclerView home = dashboard.findViewById(R.id.recycle_home_utama);
        tunggu(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        List<String> teks = tampil(dashboard);
        View layar = dashboard.getWindow().getDecorView();
        System.out.println("Dashboard shows:\n  " + String.join("\n  ", teks));
        // The bitmap takes the decor view's current size, and GraphicsMode NATIVE lets draw put
        // real pixels into it.
        Bitmap gambar = Bitmap.createBitmap(layar.getWidth(), layar.getHeight(), Bitmap.Config.ARGB_8888);
        layar.draw(new Canvas(gambar));
        // The path is relative to the working directory, so FileOutputStream throws if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            gambar.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dashboard.png");

        String nama = server.data().getJSONArray("produk").getJSONObject(0).getString("nama_barang");
        assertTrue(teks.toString(), teks.contains("Produk") && teks.contains(nama));
    }
}
