/*
 * Robolectric tests of ChatActivity against the local server. They cover loading a conversation
 * grouped under date headers, paging in older messages, sending text and pictures, push
 * notifications and the menu actions. siapkan logs in, gives the send sound a playable media
 * entry, keeps the created player in bunyi, and grants camera and storage permissions. pesan reads
 * user 1's chat rows for one product straight from the server. tambahPesan appends rows there, so
 * a test can prepare history without going through the app.
 */
package co.talvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AKUN.CHAT.ChatActivity;
import co.talvirel.server.ShopServer;

import com.onesignal.OneSignal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The product chat and the chat with the shop against the local server. */
public class ChatTest extends ShopTest {
    /**
     * Holds the last MediaPlayer created, so a test can check that sending played the sound.
     */
    private android.media.MediaPlayer bunyi;

    @Before
    public void siapkan() {
        masuk();
        // ShadowMediaPlayer needs media info registered for a data source before a player on it
        // can be prepared; here that is 300 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://co.talvirel/" + R.raw.wet)), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bunyi = player);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ChatActivity bukaChat(String idBarang, String nama) {
        ChatActivity chat = buka(ChatActivity.class, new Intent().putExtra("id_barang", idBarang).putExtra("nama_barang", nama));
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Waits for an adapter and at least one laid-out row, meaning the history reply has been
        // displayed.
        tunggu(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return chat;
    }

    private static List<String> isi(ChatActivity chat) {
        return teks(chat.findViewById(R.id.rv_chat));
    }

    private static JSONArray pesan(String idBarang) {
        JSONArray a = server.findAll("chat", "id_user", "1"), r = new JSONArray();
        // Filters by product on the test side, keeping the order of the server's rows.
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id_barang").equals(idBarang)) r.put(a.opt(i));
        return r;
    }

    private static void tambahPesan(String idBarang, String teks, String dari, String tanggal) throws Exception {
        // The id comes from nextId and total_pesan counts the product's rows including this one,
        // for example 3 when two already exist.
        server.list("chat").put(new JSONObject().put("id_chat", server.nextId("chat", "id_chat")).put("id_user", "1")
                .put("id_barang", idBarang).put("pesan_teks", teks).put("gambar", "").put("dari", dari).put("tanggal_pesan", tanggal)
                .put("total_pesan", pesan(idBarang).length() + 1));
    }

    @Test
    public void memuatPercakapanDenganTanggalDanPengirim() {
        ChatActivity chat = bukaChat("1", "Kaos");
        // The date header comes first, then each message text followed by its time.
        assertEquals("[1 Mei 2024, Kak, ukuran XL warna merah masih ada?, 10:00, Masih ada kak, silakan diorder., 10:05]", isi(chat).toString());
        RecyclerView.Adapter<?> a = ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
        // Position 0 is the header and positions 1 and 2 are the user's and the shop's messages.
        // The header must differ in type from a message, and the user's message from the shop's.
        assertNotEquals(a.getItemViewType(1), a.getItemViewType(2));
        assertNotEquals(a.getItemViewType(0), a.getItemViewType(1));
        // With only two messages, endofline turns true without any scrolling.
        tunggu(() -> chat.endofline);
    }

    @Test
    public void diAtasDaftarHalamanLebihLamaDitambahkanDiDepan() throws Exception {
        // Messages 1 to 7 fall on an earlier day than 8 to 35, and message i is stamped 09:i, so
        // message 8 gets 09:08:00.
        for (int i = 1; i <= 35; i++) tambahPesan("1", "pesan " + i, "u", String.format("2024-04-0%d 09:%02d:00", i <= 7 ? 1 : 2, i));
        ChatActivity chat = bukaChat("1", "Kaos");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        assertEquals(32, rv.getAdapter().getItemCount()); // the newest 30 (pesan 8..35 and 2 of 1 Mei) under 2 dates
        assertFalse(chat.endofline);
        rv.scrollToPosition(0);
        tunggu(() -> chat.endofline);
        // Scrolling to the top loads the seven oldest messages plus their date header, which is
        // the eight extra items, after which nothing older remains.
        assertEquals(32 + 8, rv.getAdapter().getItemCount());
        assertEquals("[1 April 2024, pesan 1, 09:01]", isi(chat).subList(0, 3).toString());
    }

    @Test
    public void kirimTeksTersimpanDiServerDanTeksKosongTidak() throws Exception {
        ChatActivity chat = bukaChat("1", "Kaos");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        EditText isiChat = chat.findViewById(R.id.isi_chat);
        chat.findViewById(R.id.kirim_chat).performClick();
        assertEquals(3, rv.getAdapter().getItemCount()); // an empty text is not sent
        isiChat.setText("Ada warna biru?");
        chat.findViewById(R.id.kirim_chat).performClick();
        // The sound starts as soon as send is tapped, before the server has stored the message.
        assertTrue(bunyi.isPlaying());
        tunggu(() -> pesan("1").length() == 3);
        JSONArray p = pesan("1");
        assertEquals("Ada warna biru?", p.getJSONObject(2).getString("pesan_teks"));
        assertEquals("u", p.getJSONObject(2).getString("dari"));
        // total_pesan 3 follows from the two messages already stored.
        assertEquals(3, p.getJSONObject(2).getInt("total_pesan"));
        assertTrue(isi(chat).contains("Ada warna biru?"));
    }

    @Test
    public void kirimSaatRiwayatBelumTerbacaTetapTerkirim() throws Exception {
        tambahPesan("1", "Stok habis kak.", "c", "2024-05-02"); // a date without its time: the history does not parse
        // Opened with buka rather than bukaChat, since history that cannot be parsed never fills
        // the list that bukaChat waits for.
        ChatActivity chat = buka(ChatActivity.class, new Intent().putExtra("id_barang", "1").putExtra("nama_barang", "Kaos"));
        ((EditText) chat.findViewById(R.id.isi_chat)).setText("Kapan restok?");
        chat.findViewById(R.id.kirim_chat).performClick();
        tunggu(() -> pesan("1").length() == 4);
        assertEquals("Kapan restok?", pesan("1").getJSONObject(3).getString("pesan_teks"));
    }

    @Test
    public void kirimGambarDariGaleri() throws Exception {
        ChatActivity chat = bukaChat("1", "Kaos");
        chat.findViewById(R.id.kirim_gambar).performClick();
        AlertDialog pilih = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is the gallery, as the ACTION_PICK check below confirms.
        pilih.getListView().performItemClick(null, 1, 1);
        Intent galeri = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, galeri.getAction());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40x30 PNG is served for the picked uri so the app can decode and upload it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(chat.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chat).receiveResult(galeri, Activity.RESULT_OK, new Intent().setData(uri));
        setuju();

        tunggu(() -> pesan("1").length() == 3);
        String nama = pesan("1").getJSONObject(2).getString("gambar");
        // The stored gambar value names a file that must exist in the server's upload folder.
        assertTrue(new File(server.uploads(), nama).isFile());
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // reloaded: 1 Mei 2024, 2 messages, today's date, the picture
        tunggu(() -> rv.getAdapter().getItemCount() == 5 && rv.findViewHolderForAdapterPosition(4) != null);
        View baris = rv.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, baris.findViewById(R.id.gambar_pesan).getVisibility());
        assertEquals(View.GONE, baris.findViewById(R.id.isi_pesan).getVisibility());
    }

    @Test
    public void pushMengambilPesanTokoTerbaruDanMembukaChat() throws Exception {
        ChatActivity chat = bukaChat("1", "Kaos");
        // The shop's reply is written directly on the server, so only the push can bring it into
        // the open chat.
        tambahPesan("1", "Warna biru juga ada kak.", "c", ShopServer.now());
        EditText isiChat = chat.findViewById(R.id.isi_chat);
        isiChat.setText("Kalau hij"); // a reply being typed
        OneSignal.deliverReceived(new JSONObject().put("tipe", "chat").put("id_barang", "1"));
        tunggu(() -> isi(chat).contains("Warna biru juga ada kak."));
        // The refresh triggered by the push must leave the half-typed reply in the input.
        assertEquals("Kalau hij", isiChat.getText().toString());

        OneSignal.deliverOpened(new JSONObject().put("tipe", "chat").put("id_barang", "admin"));
        Intent buka = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), buka.getComponent().getClassName());
        // A push opened for id_barang admin starts a chat titled Chat ke Admin.
        assertEquals("Chat ke Admin", buka.getStringExtra("nama_barang"));
        ChatActivity admin = bukaChat(buka.getStringExtra("id_barang"), buka.getStringExtra("nama_barang"));
        assertTrue(isi(admin).contains("Sudah kak, resi JNE0123456789."));
    }

    @Test
    public void menuKeranjangProdukDanHapusDiskusi() throws Exception {
        ChatActivity chat = bukaChat("1", "Kaos");
        shadowOf(chat).clickMenuItem(R.id.cart_menu_chat);
        // The cart row is found by matching text in the serialized keranjang rows.
        tunggu(() -> server.findAll("keranjang", "id_user", "1").toString().contains("\"id_barang\":\"1\""));

        shadowOf(chat).clickMenuItem(R.id.detail_menu_chat);
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(Detail_Barang.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id_barang"));

        shadowOf(chat).clickMenuItem(R.id.hapus);
        setuju();
        tunggu(chat::isFinishing);
        assertEquals("Diskusi berhasil dihapus", ShadowToast.getTextOfLatestToast());
        // Deleting removes only product 1's discussion, while the admin chat keeps its two
        // messages.
        assertEquals(0, pesan("1").length());
        assertEquals(2, pesan("admin").length());
    }
}
