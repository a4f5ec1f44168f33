/*
 * Tests checking out the whole cart in KonfirmasiTransaksi against the local server. Most tests
 * change the server's cart, product, shop or user data first. They then open the checkout with
 * bukaKeranjang and choose a courier, payment, voucher or delivery point. Finally they place the
 * order with pesan and read the saved order records back through pesanan. Other tests cover failed
 * shipping-cost replies, groups that offer only COD, and the add-address flow for a user with no
 * address.
 */
package co.talvirel.KONFIRMASI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.AKUN.TambahAlamat;
import co.talvirel.Dashboard;
import co.talvirel.DeliveryMapActivity;
import co.talvirel.GueUtils;
import co.talvirel.R;
import co.talvirel.server.ShopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checking out the whole cart (KonfirmasiTransaksi) against the local server, to "order placed". */
public class KonfirmasiTransaksiTest extends CheckoutTest {

    /** Logs user 1 in and opens the cart checkout once every shipping group has its shipping price (or delivery is offered). */
    static KonfirmasiTransaksi bukaKeranjang() {
        // The order is made for user 1.
        masuk();
        KonfirmasiTransaksi a = buka(KonfirmasiTransaksi.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_list_transaksi);
        // Each shipping group must show an "Ongkir : " line, so two groups need two such lines.
        // The delivery button appearing also ends the wait, because delivery groups have no such
        // line.
        tunggu(() -> rv.getAdapter() != null && (a.findViewById(R.id.button_pilih_delivery).isShown()
                || teks(rv).stream().filter(t -> t.startsWith("Ongkir : ")).count() == rv.getAdapter().getItemCount()));
        return a;
    }

    /**
     * Returns the row view of the shipping group at that position in the checkout list.
     */
    static View grup(Activity a, int posisi) {
        return ((RecyclerView) a.findViewById(R.id.rv_list_transaksi)).findViewHolderForAdapterPosition(posisi).itemView;
    }

    @Test
    public void transferKurirBiasaDanKurirTokoMenurutBeratDenganDropship() throws Exception {
        server.find("keranjang", "id_cart", "2").put("jumlah_barang", 2);
        KonfirmasiTransaksi a = bukaKeranjang();
        Spinner kurir = grup(a, 1).findViewById(R.id.spinner_ekspedisi);
        // "Kurir Toko" is the fourth entry of the second group's courier spinner.
        assertEquals("Kurir Toko", kurir.getItemAtPosition(3));
        kurir.setSelection(3);
        pilih(a, R.id.radio_transfer);
        ((Switch) a.findViewById(R.id.switch_dropship)).setChecked(true);
        isi(a, R.id.nama_pengirim, "Toko Ani");
        a.findViewById(R.id.konfirmasi_belanja).performClick(); // sender's phone still empty: held, no order is being made
        assertEquals("Masukkan nomor telepon pengirim", ((EditText) a.findViewById(R.id.no_hp_dropship)).getError().toString());
        // No dialog is showing, which means no order request was started.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        isi(a, R.id.no_hp_dropship, "0811111");
        assertEquals("Rp635.000", teksDari(a, R.id.total_transaksi));

        Intent berhasil = pesan(a);
        JSONArray p = pesanan(berhasil);
        // One order record is made for each shipping group, in the list's order.
        assertEquals(2, p.length());
        assertEquals("JNE OKE", p.getJSONObject(0).getString("nama_ekspedisi"));
        assertEquals(7000, p.getJSONObject(0).getInt("ongkos_kirim"));
        assertEquals("Kurir Toko", p.getJSONObject(1).getString("nama_ekspedisi"));
        assertEquals(20000, p.getJSONObject(1).getInt("ongkos_kirim"));
        // The bank account text comes from the shop's settings.
        assertEquals("BCA 1234567890 a.n. Toko Sahabat", p.getJSONObject(0).getString("rekening"));
        assertEquals("belum", p.getJSONObject(0).getString("status_bayar"));
        assertTrue(p.getJSONObject(1).getString("data_dropship").contains("Toko Ani"));
        // A placed order empties user 1's cart on the server.
        assertEquals(0, server.findAll("keranjang", "id_user", "1").length());

        // The success screen opened with the same intent shows the payment number after a "#", and
        // its home button goes back to Dashboard.
        KonfirmasiBerhasil layar = buka(KonfirmasiBerhasil.class, berhasil);
        assertEquals("#" + berhasil.getStringExtra("nomor_pembayaran"), teksDari(layar, R.id.konfirmasi_nomor));
        layar.findViewById(R.id.home2).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(layar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferTanpaRekeningTokoDitolak() throws Exception {
        // With no shop bank account, transfer is refused with a toast and the checkout stays open.
        server.toko().remove("rekening");
        KonfirmasiTransaksi a = bukaKeranjang();
        pilih(a, R.id.radio_transfer);
        a.findViewById(R.id.konfirmasi_belanja).performClick();
        assertEquals("Pembayaran dengan transfer tidak tersedia", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Opens the cart checkout; waits until both shipping groups have their couriers and no dialog is left open. */
    static void bukaSampaiOngkir() {
        // The wait needs two rows, each with a filled courier spinner, and no dialog showing. So a
        // failed cost reply must still leave couriers in place and close any dialog.
        RecyclerView rv = buka(KonfirmasiTransaksi.class, new Intent()).findViewById(R.id.rv_list_transaksi);
        tunggu(() -> rv.getChildCount() == 2 && ((Spinner) rv.getChildAt(0).findViewById(R.id.spinner_ekspedisi)).getAdapter() != null
                && ((Spinner) rv.getChildAt(1).findViewById(R.id.spinner_ekspedisi)).getAdapter() != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void ongkirGagalAtauTerputusTidakMengunciLayar() throws Exception {
        server.find("tarif", "code", "jne").remove("layanan"); // the cost reply is the server's error page
        masuk();
        bukaSampaiOngkir();
        server.route("ongkir/new_api/hitung_ongkir_multi_new.php", (form, files) -> null); // the connection drops with no reply
        try {
            bukaSampaiOngkir();
        } finally {
            // The server is stopped even if the wait fails, so the route that drops connections is
            // not kept.
            server.stop();
            server = ShopServer.start(); // its routes as registered
        }
    }

    @Test
    public void kelompokYangHanyaCodDihapusDariKeranjang() throws Exception {
        // Product 8 offers only manual COD. The cart becomes product 1 and product 8, one each.
        server.produk("8").put("ekspedisi", new JSONArray().put("COD MANUAL"));
        keranjang("1", "1", "", "8", "1", "");
        masuk();
        KonfirmasiTransaksi a = buka(KonfirmasiTransaksi.class, new Intent());
        tunggu(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Agreeing to the dialog removes the COD-only group from the screen and from the server's
        // cart.
        setuju();
        RecyclerView rv = a.findViewById(R.id.rv_list_transaksi);
        tunggu(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals(1, server.findAll("keranjang", "id_user", "1").length());
        assertEquals("1", server.findAll("keranjang", "id_user", "1").getJSONObject(0).getString("id_barang"));
    }

    @Test
    public void saldoDenganVoucherSampaiBatasnya() throws Exception {
        server.user("1").put("saldo", 500000);
        KonfirmasiTransaksi a = bukaKeranjang();
        // The code is typed in lower case and still applies.
        voucher(a, "hemat10");
        assertTrue(teksDari(a, R.id.txt_voucher), teksDari(a, R.id.txt_voucher).endsWith("Rp25.000"));
        assertEquals("Rp422.000", teksDari(a, R.id.total_transaksi));

        Intent berhasil = pesan(a);
        // tipe_cod is "jnt" on the success intent even though the order is paid from the balance.
        assertEquals("jnt", berhasil.getStringExtra("tipe_cod"));
        JSONObject p = pesanan(berhasil).getJSONObject(0);
        assertEquals("lunas", p.getString("status_bayar"));
        assertEquals(25000, p.getInt("jumlah_potongan"));
        assertEquals("1", p.getString("id_voucher"));
        // The balance is reduced by the total shown: 500000 − 422000 leaves 78000.
        assertEquals(500000 - 422000, server.user("1").getLong("saldo"));
    }

    @Test
    public void voucherDiBawahMinimalDanYangTidakAda() throws Exception {
        // Only one of product 10 is in the cart, which is below the voucher's minimum spend.
        keranjang("10", "1", "");
        KonfirmasiTransaksi a = bukaKeranjang();
        voucher(a, "HEMAT10");
        assertEquals("Minimal belanja harus senilai Rp100.000 untuk menggunakan voucher ini", ShadowToast.getTextOfLatestToast());
        // A rejected voucher turns the switch back off.
        assertFalse(((Switch) a.findViewById(R.id.switch_promo)).isChecked());
        // An unknown code shows the no-voucher view inside the dialog.
        assertTrue(voucher(a, "TIDAKADA").findViewById(R.id.no_voucher).isShown());
    }

    @Test
    public void codDenganOngkirJnt() throws Exception {
        keranjang("10", "2", "");
        KonfirmasiTransaksi a = bukaKeranjang();
        pilih(a, R.id.radio_cod);
        tunggu(() -> a.findViewById(R.id.tipe_cod).isShown());
        // With COD, the courier is fixed to J&T and its cost is shown.
        assertEquals("Ekspedisi menggunakan J&T dengan ongkos kirim Rp8.500,-", teksDari(a, R.id.tipe_cod));

        Intent berhasil = pesan(a);
        JSONObject p = pesanan(berhasil).getJSONObject(0);
        assertEquals("COD JNT", p.getString("nama_ekspedisi"));
        assertEquals(8500, p.getInt("ongkos_kirim"));
        assertEquals("cod", p.getString("status_bayar"));
    }

    @Test
    public void deliveryDenganTitikDiLuarBatasLaluDidalamnya() throws Exception {
        // The cart holds product 2, variant "2", quantity 1, and the group offers delivery.
        keranjang("2", "1", "2");
        KonfirmasiTransaksi a = bukaKeranjang();
        a.findViewById(R.id.button_pilih_delivery).performClick();
        Intent peta = shadowOf(a).getNextStartedActivity();
        // The map is limited to 20 km.
        assertEquals(20, peta.getIntExtra("max_km", 0));
        DeliveryMapActivity m = buka(DeliveryMapActivity.class, peta);
        // The map starts at a preset point.
        assertEquals("-6.21462", teksDari(m, R.id.lat_member));
        isi(m, R.id.nama_jalan, "Jl. Dago 5");
        isi(m, R.id.no_hp_delivery, "0812");
        m.findViewById(R.id.pilih_lokasi).performClick();
        // Choosing the preset point is refused as beyond 20 km, and the map stays open.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("maksimal 20 km"));
        assertFalse(m.isFinishing());
        titik(a, peta, m, "-6.95", "107.60981");
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // The accepted point gives a delivery price of 12000, and the point is saved as the stored
        // location.
        assertEquals(12000, shadowOf(m).getResultIntent().getIntExtra("total_harga", 0));
        assertEquals(-6.95, GueUtils.getLatLng(m).latitude, 0);

        JSONObject p = pesanan(pesan(a)).getJSONObject(0);
        assertEquals("DELIVERY COD", p.getString("nama_ekspedisi"));
        assertEquals(12000, p.getInt("ongkos_kirim"));
        // The street typed on the map is kept in the order's delivery data.
        assertTrue(p.getString("delivery_data").contains("Jl. Dago 5"));
        assertEquals(115000, p.getInt("total_harga"));
    }

    @Test
    public void penggunaTanpaAlamatDibawaKeTambahAlamat() throws Exception {
        masuk("siti@contoh.id", "rahasia2");
        tambahKeranjang("50", "2", "1", 1, "");
        KonfirmasiTransaksi a = buka(KonfirmasiTransaksi.class, new Intent());
        // With no address, the checkout opens TambahAlamat for a result, with dari set to "multi".
        tunggu(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent tambah = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TambahAlamat.class.getName(), tambah.getComponent().getClassName());
        assertEquals("multi", tambah.getStringExtra("dari"));

        TambahAlamat t = buka(TambahAlamat.class, tambah);
        int[] isian = {R.id.nama_penerima, R.id.nomor_telepon, R.id.alamat_lengkap, R.id.kecamatan, R.id.kota, R.id.provinsi, R.id.kode_pos};
        String[] nilai = {"Siti", "0857", "Jl. Pemuda 3", "Tegalsari", "Surabaya", "Jawa Timur", "60262"};
        for (int i = 0; i < isian.length; i++) isi(t, isian[i], nilai[i]);
        t.findViewById(R.id.simpan_alamat).performClick();
        tunggu(() -> t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // The saved address carries id_kota "444".
        assertEquals("444", server.findAll("alamat", "id_user", "2").getJSONObject(0).getString("id_kota"));

        // Handing back RESULT_OK makes the checkout show the new address.
        shadowOf(a).receiveResult(tambah, Activity.RESULT_OK, null);
        tunggu(() -> teksDari(a, R.id.alamat_lengkap).equals("Jl. Pemuda 3"));
    }

    @Test
    public void alamatSayaDaftarBiasaDenganTombolTambah() {
        masuk();
        AlamatSaya a = buka(AlamatSaya.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_alamat);
        tunggu(() -> rv.getChildCount() == 2);
        // The first row is marked as the chosen address.
        assertTrue(teks(rv.getChildAt(0)).contains("Alamat dipilih"));
        rv.getChildAt(1).performClick();
        // Opened normally, the list does not close when a row is clicked.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tambah_alamat).performClick();
        // The add button passes "alamatsaya" as dari.
        assertEquals("alamatsaya", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("dari"));
    }
}
