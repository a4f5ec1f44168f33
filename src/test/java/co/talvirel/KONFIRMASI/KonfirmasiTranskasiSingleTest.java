/*
 * Drives the single-product checkout screen end to end against the local test server, one scenario
 * per test. Each scenario ends in a placed order, a refusal or a closed screen. Each test logs in
 * with masuk, opens the screen through beli, then sets address, courier, payment or voucher on the
 * screen's own views. It places the order with pesan and reads the stored order back through
 * pesanan. Edits to server.user, server.toko or server.produk made before beli change what the
 * screen loads; edits made afterwards change only how the server answers the order.
 */
package co.talvirel.KONFIRMASI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.DeliveryMapActivity;
import co.talvirel.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying one product now (KonfirmasiTranskasiSingle) against the local server, to "order placed". */
public class KonfirmasiTranskasiSingleTest extends CheckoutTest {

    /** Opens the single checkout as Detail_Barang's buy dialog does, once its shipping is priced. */
    static KonfirmasiTranskasiSingle beli(String idBarang, int jumlah, String varian) {
        // The quantity travels as a string extra, and the note is always "Catatan: -", which
        // reaches the order line with a leading space.
        Intent i = new Intent().putExtra("id_barang", idBarang).putExtra("jumlah_item", String.valueOf(jumlah)).putExtra("catatan_tambahan", "Catatan: -");
        // A null variant leaves the extra out entirely, so the screen sees no variant at all.
        if (varian != null) i.putExtra("varian", varian);
        KonfirmasiTranskasiSingle a = buka(KonfirmasiTranskasiSingle.class, i);
        Spinner layanan = a.findViewById(R.id.spinner_ongkir);
        // The screen is ready in one of three ways: it closed itself, its shipping-service spinner
        // has at least one priced service, or the shipping card is hidden, as for a digital
        // product. Checking only the spinner would never be met in the other two cases.
        tunggu(() -> a.isFinishing() || layanan.getCount() > 0 || !a.findViewById(R.id.card_ongkir).isShown());
        return a;
    }

    @Test
    public void pilihAlamatLaluBayarSaldoDenganKurirBiasa() throws Exception {
        masuk();
        KonfirmasiTranskasiSingle a = beli("1", 2, null);
        a.findViewById(R.id.pilih_alamat_single).performClick();
        // Robolectric only records the started intent, so the test opens AlamatSaya itself from
        // that intent and later feeds its result back.
        Intent pilih = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("konfirmasi", pilih.getStringExtra("dari"));
        AlamatSaya alamat = buka(AlamatSaya.class, pilih);
        RecyclerView rv = alamat.findViewById(R.id.rv_alamat);
        // The user has two saved addresses; the second row is id_alamat 2, which the order later
        // carries.
        tunggu(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).performClick();
        tunggu(() -> alamat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alamat).getResultCode());
        // The result is handed back by hand because no real activity stack links the two screens;
        // the checkout then loads the chosen address and reprices shipping for it.
        shadowOf(a).receiveResult(pilih, Activity.RESULT_OK, null);
        tunggu(() -> teksDari(a, R.id.alamat_lengkap).equals("Jl. Gajah Mada No. 45 Lt. 3"));
        idleFor(0);
        // Shipping for two units to that address is 7,000, so a 117,000 total means a 110,000
        // subtotal.
        assertEquals("Ongkos kirim : Rp7.000", teksDari(a, R.id.ongkir_keranjang));
        assertEquals("Rp117.000", teksDari(a, R.id.total_transaksi));

        Intent berhasil = pesan(a);
        assertEquals("jnt", berhasil.getStringExtra("tipe_cod"));
        JSONObject p = pesanan(berhasil).getJSONObject(0);
        assertEquals("2", p.getString("id_alamat"));
        assertEquals("JNE OKE", p.getString("nama_ekspedisi"));
        assertEquals("lunas", p.getString("status_bayar"));
        assertEquals(" Catatan: -", p.getJSONArray("produk").getJSONObject(0).getString("catatan"));
        // Paying from balance takes the whole total: 150,000 − 117,000 leaves 33,000.
        assertEquals(150000 - 117000, server.user("1").getLong("saldo"));
    }

    @Test
    public void produkDigitalTanpaOngkirBayarTransfer() throws Exception {
        masuk();
        KonfirmasiTranskasiSingle a = beli("7", 1, null);
        // Product 7 is digital, with no courier and no shipping, so the total is its 51,000 alone.
        pilih(a, R.id.radio_transfer);
        assertEquals("Rp51.000", teksDari(a, R.id.total_transaksi));
        Intent berhasil = pesan(a);
        assertEquals(null, berhasil.getStringExtra("tipe_cod"));
        JSONObject p = pesanan(berhasil).getJSONObject(0);
        assertEquals("PRODUK DIGITAL", p.getString("nama_ekspedisi"));
        assertEquals(0, p.getInt("ongkos_kirim"));
        assertEquals("BCA 1234567890 a.n. Toko Sahabat", p.getString("rekening"));
        // A transfer total adds the order's unique code, so it is checked against the code the
        // server stored rather than a fixed number.
        assertEquals(51000 + p.getInt("kode_unik"), p.getInt("total_bayar"));
    }

    @Test
    public void transferTanpaRekeningTokoDitolakDanPesananGagalDilaporkan() throws Exception {
        // With no bank account on the shop, transfer is refused on the screen before any order
        // request.
        server.toko().remove("rekening");
        masuk();
        KonfirmasiTranskasiSingle a = beli("7", 1, null);
        pilih(a, R.id.radio_transfer);
        a.findViewById(R.id.konfirmasi_belanja).performClick();
        assertEquals("Pembayaran dengan transfer tidak tersedia", ShadowToast.getTextOfLatestToast());

        pilih(a, R.id.radio_saldo);
        server.user("1").put("saldo", 0); // spent elsewhere meanwhile: the server refuses the order
        a.findViewById(R.id.konfirmasi_belanja).performClick();
        // A server refusal is reported by toast, and the screen stays open for another try.
        tunggu(() -> "Pesanan gagal dibuat, silahkan ulangi kembali".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void kurirTokoMenurutBeratDenganDropshipDanVoucherGratisOngkir() throws Exception {
        masuk();
        KonfirmasiTranskasiSingle a = beli("12", 2, null);
        Spinner kurir = a.findViewById(R.id.spinner_ekspedisi);
        // Product 12 offers the shop's own courier as the fourth choice.
        assertEquals("Kurir Toko", kurir.getItemAtPosition(3));
        kurir.setSelection(3);
        pilih(a, R.id.radio_transfer);
        // Two units by shop courier cost 20,000 shipping.
        assertEquals("Ongkos kirim : Rp20.000", teksDari(a, R.id.ongkir_keranjang));
        ((Switch) a.findViewById(R.id.switch_dropship)).setChecked(true);
        isi(a, R.id.nama_pengirim, "Toko Ani");
        a.findViewById(R.id.konfirmasi_belanja).performClick(); // sender's phone still empty: held, no order is being made
        assertEquals("Masukkan nomor telepon pengirim", ((EditText) a.findViewById(R.id.no_hp_dropship)).getError().toString());
        // No dialog is showing, so no order request started while the dropship phone was missing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        isi(a, R.id.no_hp_dropship, "0811111");
        // The free-shipping voucher cancels the whole 20,000, leaving the 350,000 subtotal as the
        // total; the order records the cut as jumlah_potongan with voucher id 3.
        voucher(a, "ONGKIRGRATIS");
        assertEquals("Rp350.000", teksDari(a, R.id.total_transaksi));

        JSONObject p = pesanan(pesan(a)).getJSONObject(0);
        assertEquals("Kurir Toko", p.getString("nama_ekspedisi"));
        assertEquals(20000, p.getInt("jumlah_potongan"));
        assertEquals("3", p.getString("id_voucher"));
        assertTrue(p.getString("data_dropship").contains("Toko Ani"));
    }

    @Test
    public void hargaVarianDenganDeliveryCod() throws Exception {
        masuk();
        // Variant 2 costs 115,000 a unit, so two units make 230,000, and the title gains the
        // variant name in brackets.
        KonfirmasiTranskasiSingle a = beli("2", 2, "2");
        assertEquals("Kemeja Flanel Kotak-kotak (Lengan Pendek)", teksDari(a, R.id.judul_cart));
        assertEquals("Sub total : Rp230.000", teksDari(a, R.id.harga_produk_total));
        // Delivery is set on the map screen: the test opens it from the started intent, fills in
        // street and phone, and titik gives the chosen point.
        a.findViewById(R.id.button_pilih_delivery).performClick();
        Intent peta = shadowOf(a).getNextStartedActivity();
        DeliveryMapActivity m = buka(DeliveryMapActivity.class, peta);
        isi(m, R.id.nama_jalan, "Jl. Braga 1");
        isi(m, R.id.no_hp_delivery, "0812");
        titik(a, peta, m, "-6.92", "107.61");
        pilih(a, R.id.radio_cod);
        // Local delivery adds 10,000: 230,000 + 10,000 = 240,000.
        assertEquals("Rp240.000", teksDari(a, R.id.total_transaksi));

        Intent berhasil = pesan(a);
        JSONObject p = pesanan(berhasil).getJSONObject(0);
        assertEquals("DELIVERY COD", p.getString("nama_ekspedisi"));
        assertEquals(10000, p.getInt("ongkos_kirim"));
        assertEquals("cod", p.getString("status_bayar"));
        JSONObject baris = p.getJSONArray("produk").getJSONObject(0);
        assertEquals("2", baris.getString("id_varian"));
        assertEquals(230000, baris.getInt("total_harga"));
    }

    @Test
    public void codDenganOngkirJnt() throws Exception {
        masuk();
        KonfirmasiTranskasiSingle a = beli("10", 1, null);
        pilih(a, R.id.radio_cod);
        // Ordering waits until the COD type view is shown.
        tunggu(() -> a.findViewById(R.id.tipe_cod).isShown());
        JSONObject p = pesanan(pesan(a)).getJSONObject(0);
        assertEquals("COD JNT", p.getString("nama_ekspedisi"));
        assertEquals(8500, p.getInt("ongkos_kirim"));
        assertEquals("cod", p.getString("status_bayar"));
    }

    @Test
    public void cashbackDiBawahMinimalDiAtasnyaDanSampaiBatas() throws Exception {
        masuk();
        // One unit earns 9,450 cashback.
        assertEquals("Anda mendapatkan cashback Rp9.450.\nCashback akan masuk ke saldo  setelah transaksi selesai.", teksDari(beli("3", 1, null), R.id.cashback_txt));
        KonfirmasiTranskasiSingle a = beli("3", 2, null);
        // Two units would earn more, but cashback stops at 10,000.
        assertTrue(teksDari(a, R.id.cashback_txt).startsWith("Anda mendapatkan cashback Rp10.000."));
        pilih(a, R.id.radio_transfer);
        JSONObject p = pesanan(pesan(a)).getJSONObject(0);
        assertEquals(10000, new JSONObject(p.getString("cashback")).getInt("jumlah_cashback"));

        // Raising the minimum purchase to 400,000 puts two units below it, so the cashback line is
        // hidden.
        server.produk("3").getJSONObject("setting_barang").getJSONObject("cashback").put("minimum_pembelian", 400000);
        assertFalse(beli("3", 2, null).findViewById(R.id.cashback_txt).isShown());
    }

    @Test
    public void jumlahMelebihiStokDikurangiSampaiStok() {
        masuk();
        KonfirmasiTranskasiSingle a = beli("8", 3, null);
        assertEquals("Jumlah pemesanan melebihi stok", ShadowToast.getTextOfLatestToast());
        // Asking for three of product 8 cuts the quantity to the one in stock, making the subtotal
        // 150,000.
        assertEquals("1", teksDari(a, R.id.detail_jumlah));
        assertEquals("Sub total : Rp150.000", teksDari(a, R.id.harga_produk_total));
    }

    @Test
    public void settingBarangRusakMenutupLayarDanDilaporkan() throws Exception {
        masuk();
        server.produk("5").put("setting_barang", "{rusak");
        KonfirmasiTranskasiSingle a = beli("5", 1, null);
        assertTrue(a.isFinishing());
        // The screen is already finishing, but its error report and shipping load still complete,
        // so the test waits for both before reading the first report.
        tunggu(() -> server.list("error").length() > 0 && ((Spinner) a.findViewById(R.id.spinner_ongkir)).getCount() > 0);
        JSONObject e = server.list("error").getJSONObject(0);
        assertEquals("KonfirmasiTransaksiSingle.java", e.getString("nama_file"));
        assertEquals("add data bagian setting barang", e.getString("other"));
    }
}
