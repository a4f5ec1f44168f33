/*
 * Runs one product's chat screen: it loads the thread from the server, sends text and image
 * messages, and refreshes the thread when a push notification arrives for the same product. Every
 * request goes through OkhttpRequester with a numeric service code, and onTaskCompleted routes
 * each reply by that code: 1 full load, 2 text send reply, 4 add to cart, 5 push update, 6 delete
 * discussion, 7 image upload, 8 image message record, 9 older page. The message list, its adapter
 * and the running message count nomor_akhir are shared by the load, send and update paths. Sending
 * an image follows a fixed chain: permission check, picker dialog, camera or gallery result,
 * saveImage, confirmation, uploadImage (code 7), sendGambar (code 8), and finally a full reload
 * through getData.
 */
package co.talvirel.AKUN.CHAT;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.DATA_OBJEK.list_chat;
import co.talvirel.Dashboard;
import co.talvirel.Detail_Barang;
import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.OkhttpRequester;
import co.talvirel.R;
import co.talvirel.RECYCLE_OLAH.Recycler_Chat;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OkhttpRequester completion listener for every request it starts, and as the
 * OneSignal handler for notifications received while the app is running.
 */
public class ChatActivity  extends AppCompatActivity implements AsyncTaskCompleteListener, OneSignal.NotificationReceivedHandler {
    private RecyclerView rv_chat;
    private String id_barang;
    private EditText isi_chat;
    private  ImageButton kirim_chat,kirim_gambar;
    private LinearLayoutManager layoutManager;
    private ArrayList<list_chat> listdataArray;
    private Recycler_Chat adapter;
    /**
     * Running message count. It is overwritten with the server's total_pesan on every load and
     * push update, increased by one before each text or image send, and sent as total_pesan.
     */
    private int nomor_akhir;
    private MediaPlayer mp;
    /**
     * Absolute path of the most recently saved image. It holds "" when saveImage failed, and
     * uploadImage reads it later.
     */
    private  String path = "";
    /**
     * File name of the last image written by saveImage, built as "Chat" plus the current time in
     * milliseconds plus ".jpg".
     */
    private String lokasi="";
    private Bitmap bitmap;
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a gallery
     * pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * True between onResume and onPause. notificationReceived uses it so that only a visible
     * screen refreshes itself.
     */
    private boolean isInFront;
    /**
     * All three permissions must be granted before the picture dialog opens. If any one is
     * missing, the whole set is requested again.
     */
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Parses each message's tanggal_pesan, such as "yyyy-MM-dd HH:mm:ss", so that messages can be
     * grouped under day headers.
     */
    SimpleDateFormat formatTanggal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Request code for the permission prompt. It matches case 1 in onRequestPermissionsResult.
     */
    private int PERMISSION_ALL = 1;
    /**
     * Paging offset sent by getNewData. It grows by 30 before each request, so the first
     * older-page request sends 30, the next 60, and so on.
     */
    int sort =0;
    /**
     * Set to true when a code 9 page contains an entry whose status is "none". Nothing in this
     * class resets it.
     */
    public Boolean endofline = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registers this activity to receive notifications and the inner handler for tapped ones.
        // While the app is in focus, notifications still show in the tray.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationReceivedHandler(this)
                .setNotificationOpenedHandler(new FirebaseNotificationOpenedHandler(this))
                .init();
        // Clears notifications already in the tray, since the chat they announce is about to be
        // loaded.
        OneSignal.clearOneSignalNotifications();
        // Product id for this thread. Every request carries it, and the value "admin" selects the
        // admin chat, which has no product menu.
        id_barang = getIntent().getStringExtra("id_barang");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("nama_barang"));
        rv_chat = (RecyclerView) findViewById(R.id.rv_chat);
        isi_chat = (EditText) findViewById(R.id.isi_chat);
        listdataArray = new ArrayList<list_chat>();
        // Gives the adapter field a value before the first load finishes. addData later replaces
        // both the list and the adapter.
        adapter = new Recycler_Chat(this, listdataArray);
        kirim_chat = (ImageButton) findViewById(R.id.kirim_chat);
        kirim_gambar = (ImageButton) findViewById(R.id.kirim_gambar);
        // Starts the first full load. The reply arrives as service code 1 and is handled by
        // addData.
        getData();

        kirim_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click creates a new player. It is released either when the sound finishes
                // or right away when nothing is sent.
                mp = MediaPlayer.create(ChatActivity.this, R.raw.wet);

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.reset();
                        mp.release();
                    }
                });
                String teks = isi_chat.getText().toString();
                // Rejects empty text and text that is exactly one space. Any other whitespace-only
                // text, such as two spaces, is still sent.
                if (!TextUtils.isEmpty(teks) && !teks.equals(" ")) {
                    // The count is raised before the request, so after a load that reported 5
                    // messages, this message is sent with total_pesan 6.
                    nomor_akhir = nomor_akhir+1;
                    HashMap<String, String> postMap = new HashMap<>();
                    postMap.put("url", getString(R.string.helpclient) + "akun/chat.php");
                    postMap.put("r", getString(R.string.width_sign_title));
                    postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
                    postMap.put("cif73ks", GueUtils.token(ChatActivity.this));
                    postMap.put("id_barang", id_barang);
                    postMap.put("pesan_teks", teks);
                    postMap.put("token", GueUtils.token(ChatActivity.this));
                    postMap.put("total_pesan", String.valueOf(nomor_akhir));
                    postMap.put("dari", "u");
                    postMap.put("token", GueUtils.token(ChatActivity.this));
                    // Service code 2. The reply only raises a warning on failure and never removes
                    // the message that was added locally.
                    new OkhttpRequester(ChatActivity.this, postMap, 2, ChatActivity.this);
                    // Shows the message at once, before the server confirms it. The id is built as
                    // r:id_user and the sender as "u" followed by the user id.
                    listdataArray.add(new list_chat(getString(R.string.width_sign_title) + ":" + GueUtils.id_user(ChatActivity.this), teks, "u" + GueUtils.id_user(ChatActivity.this), ""));
                    adapter.notifyDataSetChanged();
                    rv_chat.scrollToPosition(listdataArray.size() - 1);
                    isi_chat.setText("");
                    // The send sound plays only on the path where a message was actually sent.
                    mp.start();
                } else {
                    mp.release();
                }
            }
        });

        kirim_gambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without every permission, this asks for them and stops. If the first permission
                // is then granted, onRequestPermissionsResult opens the picker.
                if (!hasPermissions(ChatActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(ChatActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    showPictureDialog();
                }
            }
        });
    }

    /**
     * Requests the full thread for this product without an offset, under service code 1. After an
     * image is sent, this is also how the list is rebuilt.
     */
    private void getData(){
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("url", getString(R.string.helpclient) + "akun/chat.php");
        postMap.put("r", getString(R.string.width_sign_title));
        postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
        postMap.put("id_barang", id_barang);
        new OkhttpRequester(ChatActivity.this, postMap, 1, ChatActivity.this);
        GueUtils.showSimpleProgressDialog(this);
    }

    /**
     * Requests an older page. The offset is raised before sending, and the reply under code 9 is
     * placed above the messages already shown.
     */
    public void getNewData() {
        sort = sort+30;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("url", getString(R.string.helpclient) + "akun/chat.php");
        postMap.put("r", getString(R.string.width_sign_title));
        postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
        postMap.put("id_barang", id_barang);
        postMap.put("sort", String.valueOf(sort));
        GueUtils.showSimpleProgressDialog(this);
        new OkhttpRequester(ChatActivity.this, postMap, 9, ChatActivity.this);
    }

    /**
     * A timed-out request does nothing here: no message, retry or list change.
     */
    @Override
    public void onTimeOut() {
    }

    /**
     * Dispatches each reply by the service code its request was created with. Codes that are not
     * listed are ignored.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (serviceCode == 1) {
            addData(response);
        } else if(serviceCode == 2) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray array = obj.getJSONArray("chat");
                // The send result is the status of the first element of the "chat" array. Anything
                // other than "ok" warns that the message was not sent, and a reply that cannot be
                // parsed asks the user to retry.
                JSONObject output = array.getJSONObject(0);
                String status = output.optString("status");
                if(!status.equals("ok")){
                    Toasty.warning(ChatActivity.this, "Maaf, pesan gagal dikirim", Toast.LENGTH_LONG, true).show();
                }
            } catch (JSONException e) {
                Toasty.warning(ChatActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } else if(serviceCode == 4) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray array = obj.getJSONArray("cart");
                JSONObject output = array.getJSONObject(0);
                String status = output.optString("status");
                if (status.equals("ok")) {
                    // On a successful add to cart, shows a title-less dialog with a transparent
                    // background. One button opens the cart and the other just closes the dialog.
                    final Dialog settingsDialog = new Dialog(this);
                    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    View viewDialog = getLayoutInflater().inflate(R.layout.add_keranjang_dialog, null);
                    settingsDialog.setContentView(viewDialog);
                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView nama_barang_add = (TextView) viewDialog.findViewById(R.id.nama_barang_add2);
                    Button tetap = (Button) viewDialog.findViewById(R.id.keranjang_add);
                    Button Lihat = (Button) viewDialog.findViewById(R.id.lihat_keranjang);
                    Lihat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ChatActivity.this, KeranjangBelanja.class);
                            startActivity(intent);
                            settingsDialog.dismiss();
                        }
                    });

                    tetap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            settingsDialog.dismiss();
                        }
                    });
                    nama_barang_add.setText(getIntent().getStringExtra("nama_barang"));
                    settingsDialog.show();
                } else {
                    Toasty.error(ChatActivity.this, "Item gagal ditambahkan", Toast.LENGTH_SHORT, true).show();
                }

            } catch (JSONException e) {
                Toasty.warning(ChatActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } else if(serviceCode == 5) {
            try{
                JSONObject obj = new JSONObject(response);
                // Appends the text from the push-triggered reply. The sender is "c" followed by
                // the r value, which sets it apart from the "u" sender used for the user's own
                // messages.
                listdataArray.add(new list_chat(getString(R.string.width_sign_title) + ":" + GueUtils.id_user(this), obj.optString("pesan_teks"), "c" + getString(R.string.width_sign_title), ""));
                adapter.notifyDataSetChanged();
                rv_chat.scrollToPosition(listdataArray.size() - 1);
                // Takes the server's count so that the next send continues from it. If the field
                // is missing, optInt makes the count 0.
                nomor_akhir = obj.optInt("total_pesan");
            }catch (JSONException e){
            }
        }else if(serviceCode == 6) {
            try{
                JSONObject obj = new JSONObject(response);
                JSONArray array = obj.getJSONArray("chat");
                JSONObject output = array.getJSONObject(0);
                String status = output.optString("status");
                // After a successful delete, opens Dashboard in a cleared task and closes this
                // screen. A status other than "ok" and a reply that cannot be parsed both end
                // silently.
                if (status.equals("ok")) {
                    Toasty.success(ChatActivity.this,"Diskusi berhasil dihapus", Toast.LENGTH_LONG, true).show();
                    Intent i = new Intent(ChatActivity.this, Dashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }catch (JSONException e){
            }
        }else  if (serviceCode == 7) {
            try {
                JSONObject obj = new JSONObject(response);
                // Unlike the other replies, the upload status is read from the top level, not from
                // a "chat" array. The returned file_name is sent to the chat as an image message.
                String status = obj.optString("status");
                if (status.equals("ok")) {
                    String nama_file = obj.optString("file_name");
                    sendGambar(nama_file);
                }
            } catch (JSONException e) {
                Toasty.warning(ChatActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        }else  if (serviceCode == 8) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray array = obj.getJSONArray("chat");
                JSONObject output = array.getJSONObject(0);
                String status = output.optString("status");
                // After a confirmed image message, the whole thread is reloaded instead of
                // appending locally, so the image shows as the server stores it.
                if(status.equals("ok")){
                    getData();
                }else{
                    Toasty.error(ChatActivity.this,"Terjadi kesalahan saat mengirim gambar",Toast.LENGTH_LONG, true).show();
                }

            } catch (JSONException e) {
            }
        }else  if (serviceCode == 9) {
            try {
                JSONObject obj = new JSONObject(response);

                // Builds the older page in a separate list and inserts it in front of the current
                // one. The inserted messages then appear above the messages already shown.
                JSONArray array = obj.getJSONArray("data");
                Calendar cal = Calendar.getInstance();
                ArrayList<list_chat> listdataArray2 = new ArrayList<list_chat>();
                // "xxx" marks that no day has been seen yet, so the first message always gets a
                // date header.
                String Tanggal_Sort_Old = "xxx";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject output = array.getJSONObject(i);
                    String status = output.optString("status");

                    if (!status.equals("none")) {
                        cal.setTime(formatTanggal.parse(output.optString("tanggal_pesan")));

                        if(Tanggal_Sort_Old.equals("xxx")){
                            // The grouping key uses Calendar's zero-based month, while the label
                            // adds one for getBulan. For example, day 5 with MONTH 2 gives the key
                            // "5-2-<year>" and the label "5 Maret <year>".
                            Tanggal_Sort_Old = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
                            String tanggal = cal.get(Calendar.DAY_OF_MONTH)  + " " + getBulan(cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR);
                            listdataArray2.add(new list_chat(null, null, null, tanggal));
                        }else if (!Tanggal_Sort_Old.equals(cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR))) {
                            Tanggal_Sort_Old = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
                            String tanggal = cal.get(Calendar.DAY_OF_MONTH)  + " " + getBulan(cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR);
                            listdataArray2.add(new list_chat(null, null, null, tanggal));
                        }

                        listdataArray2.add( new list_chat(output.optString("no_identifikasi_pesan"), output.optString("pesan_teks"), output.optString("dari"), output.optString("tanggal_pesan")));
                        nomor_akhir = output.optInt("total_pesan");
                    }
                    else {
                        // A "none" entry marks that the server has no more messages for this
                        // offset.
                        endofline = true;
                    }
                }
                // An error in any entry, including a date that cannot be parsed, reaches the
                // catch-all below before this line runs. The whole page is then dropped without a
                // message.
                listdataArray.addAll(0, listdataArray2);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps a month number from 1 to 12 to its Indonesian name. Index 0 is a blank filler, and
     * numbers outside 0 to 12 throw ArrayIndexOutOfBoundsException.
     */
    private String getBulan(int Bulan){
        String[] getBulan = {" ","Januari","Februari","Maret","April","Mei","Juni","Juli","Agustus","September","Oktober","November","Desember"};
        return getBulan[Bulan];
    }

    /**
     * Rebuilds the thread from a full-load reply. It replaces the list and creates a new adapter,
     * so anything added to the earlier list is dropped.
     */
    private void addData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("data");
            Calendar cal = Calendar.getInstance();
            listdataArray = new ArrayList<list_chat>();
            // null marks that no day has been seen yet. This uses the same header rule as the
            // older-page branch.
            String Tanggal_Sort_Old = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject output = array.getJSONObject(i);
                String status = output.optString("status");
                if (!status.equals("none")) {
                    cal.setTime(formatTanggal.parse(output.optString("tanggal_pesan")));

                    if(Tanggal_Sort_Old == null){
                        Tanggal_Sort_Old = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
                        String tanggal = cal.get(Calendar.DAY_OF_MONTH)  + " " + getBulan(cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR);
                        listdataArray.add(new list_chat(null, null, null, tanggal));
                    }else if (!Tanggal_Sort_Old.equals(cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR))) {
                        Tanggal_Sort_Old = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
                        String tanggal = cal.get(Calendar.DAY_OF_MONTH)  + " " + getBulan(cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR);
                        listdataArray.add(new list_chat(null, null, null, tanggal));
                    }
                    // Each message keeps the server's id, text, sender and raw timestamp. The
                    // count is taken from the last message that is not "none".
                    listdataArray.add(new list_chat(output.optString("no_identifikasi_pesan"), output.optString("pesan_teks"), output.optString("dari"), output.optString("tanggal_pesan")));
                    nomor_akhir = output.optInt("total_pesan");
                } else {
                    // A "none" entry means the thread is empty, so the cursor is placed in the
                    // input field.
                    isi_chat.requestFocus();
                }
            }
            adapter = new Recycler_Chat(this, listdataArray);
            layoutManager = new LinearLayoutManager(this);
            // Stacking from the end keeps the newest messages, which are last in the list, in view
            // at the bottom.
            layoutManager.setStackFromEnd(true);
            rv_chat.setLayoutManager(layoutManager);
            rv_chat.setHasFixedSize(true);
            rv_chat.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        } catch (ParseException e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The admin chat gets no product menu, so it has no cart, detail or delete actions.
        if(!id_barang.equals("admin")) {
            inflater.inflate(R.menu.menu_chat, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen instead of opening a parent activity.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.cart_menu_chat) {
            // Adds this product to the cart under service code 4. The reply opens the cart dialog
            // or shows an error.
            HashMap<String, String> postMap = new HashMap<>();
            postMap.put("url", getString(R.string.helpclient) + "transaksi/cart.php");
            postMap.put("r", getString(R.string.width_sign_title));
            postMap.put("id_barang", id_barang);
            postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
            new OkhttpRequester(ChatActivity.this, postMap, 4, ChatActivity.this);
        } else if (id == R.id.detail_menu_chat) {
            Intent i = new Intent(ChatActivity.this, Detail_Barang.class);
            i.putExtra("id_barang", id_barang);
            startActivity(i);
        }else if(id==R.id.hapus){
            // Deletion only starts after confirmation. The thread is identified by r:id_user
            // together with the product id, and the reply is handled as service code 6.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Hapus Diskusi ini?")
                    .setMessage("Semua riwayat chat akan dihapus")
                    .setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            GueUtils.showSimpleProgressDialog(ChatActivity.this,"","Menghapus diskusi",false);
                            HashMap<String, String> postMap = new HashMap<>();
                            postMap.put("url", getString(R.string.helpclient) + "akun/get_chat_barang.php");
                            postMap.put("nomor_identifikasi",getString(R.string.width_sign_title) + ":" + GueUtils.id_user(ChatActivity.this));
                            postMap.put("id_barang", id_barang);
                            postMap.put("aksi", "hapus");
                            new OkhttpRequester(ChatActivity.this, postMap, 6, ChatActivity.this);
                        }})
                    .setNegativeButton("Batal", null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a tapped notification. Only the "chat" type opens a chat, and the screen is
     * restarted in a fresh task for the product named in the payload.
     */
    private class FirebaseNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        Context context;

        FirebaseNotificationOpenedHandler(Context context) {
            this.context = context;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                JSONObject data = result.notification.payload.additionalData;
                if (data.optString("tipe").equals("chat")) {
                    // An admin chat payload gets a fixed title instead of a product name.
                    if(data.optString("id_barang").equals("admin")){
                        Intent intent = new Intent(getApplicationContext(),
                                ChatActivity.class);
                        intent.putExtra("id_barang",  "admin");
                        intent.putExtra("nama_barang", "Chat ke Admin");

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getApplicationContext(),
                                ChatActivity.class);
                        intent.putExtra("id_barang", data.optString("id_barang"));
                        intent.putExtra("nama_barang", data.optString("nama_barang"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the system image picker. The chosen image comes back in onActivityResult under the
     * GALLERY code.
     */
    private void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * The capture intent gets no output file, so the camera returns only the small bitmap in the
     * "data" extra.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Scales so that the longer side equals maxImageSize and keeps the aspect ratio. With a max of
     * 812, a 4000x3000 image becomes 812x609, and a 400x300 image is enlarged to the same 812x609.
     */
    private static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera ends here, and nothing is saved or sent.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full-resolution image from the picked content Uri. Read errors
                    // fall through to the failure toast.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    path = saveImage(bitmap);
                    // saveImage returns "" on failure and has already shown an error, so the flow
                    // simply stops.
                    if (path.equals("")) return;
                    // The dialog cannot be dismissed by tapping outside it. Only the positive
                    // button starts the upload, and the negative button leaves the saved file
                    // unsent.
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle("Kirim gambar")
                            .setMessage("Apa anda yakin ingin mengirim gambar ini?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadImage();
                                }})
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_menu_camera)
                            .setCancelable(false)
                            .show();
                    // This toast appears together with the confirmation dialog, before the user
                    // has chosen to send.
                    Toasty.success(this, "Gambar berhasil dipilih", Toast.LENGTH_LONG, true).show();
                } catch (IOException e) {
                    Toasty.error(this, "Gagal Memilih Gambar :(", Toast.LENGTH_LONG, true).show();
                }
            }

        }
        else if (requestCode == CAMERA) {
            // Reads the thumbnail the camera returned, which is small because no output file was
            // requested.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            path = saveImage(thumbnail);
            if (path.equals("")) return;
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Kirim gambar")
                    .setMessage("Apa anda yakin ingin mengirim gambar ini?")
                    .setPositiveButton("Kirim Gambar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            uploadImage();
                        }})
                    .setNegativeButton("Batal", null)
                    .setIcon(android.R.drawable.ic_menu_camera)
                    .setCancelable(false)
                    .show();
            Toasty.success(this, "Gambar berhasil dipilih", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Writes the image as a JPEG under the app's folder in external storage and returns its
     * absolute path, or "" if writing fails.
     */
    private String saveImage(Bitmap myBitmap) {
        String s = getPackageName();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The "bisnis" premium type gets larger images at full quality (1512 px, quality 100). All
        // other types get 812 px at quality 90.
        if(GueUtils.getTipePremium(this).equals("bisnis")){
            Bitmap b=scaleDown(myBitmap, 1512, true);
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        }else{
            Bitmap b=scaleDown(myBitmap, 812, true);
            b.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        }
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + s);
        if (!wallpaperDirectory.exists()) {
            // Creates the folder and any missing parents on first use. The result of mkdirs is not
            // checked.
            wallpaperDirectory.mkdirs();
        }
        lokasi = "Chat" + Calendar.getInstance().getTimeInMillis() + ".jpg";
        try {
            File f = new File(wallpaperDirectory, lokasi);
            f.createNewFile();
            FileOutputStream outputD = new FileOutputStream(f);
            try {
                outputD.write(bytes.toByteArray());
            } finally {
                outputD.close();
            }
            // Has the system media scanner index the new file so that it appears in galleries.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            Toasty.error(this, "Gagal Memilih Gambar :(", Toast.LENGTH_LONG, true).show();
        }
        return "";
    }

    /**
     * Opens a two-item picker. Item 0 opens the camera and item 1 the gallery, and the switch
     * relies on that order.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Pilih gambar");
        pictureDialog.setIcon(R.drawable.ic_camera_alt);
        String[] pictureDialogItems = {
                "Camera",
                "Gallery"
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                takePhotoFromCamera();
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Uploads the saved file to a separate upload service under service code 7. The token is built
     * by joining getAllst(), the user id and a fixed suffix.
     */
    private void uploadImage() {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("url", "https://storage1.upload.example/upload_api/add_chat_img.php");
        postMap.put("filename", path);
        postMap.put("tkn",getAllst() + GueUtils.id_user(ChatActivity.this) + "YOUR_TOKEN_SUFFIX");
        postMap.put("id_user",GueUtils.id_user(ChatActivity.this));
        new OkhttpRequester(ChatActivity.this, postMap, 7, ChatActivity.this);
        GueUtils.showSimpleProgressDialog(ChatActivity.this, "Tunggu Sebentar", "Sedang mengupload gambar", true);

    }

    /**
     * Records the uploaded file as a chat message under service code 8. As with text, the count is
     * raised before it is sent.
     */
    private void sendGambar(String nama_file) {
        HashMap<String, String> postMap = new HashMap<>();
         nomor_akhir = nomor_akhir+1;
        postMap.put("url", getString(R.string.helpclient) + "akun/chat_new_gambar.php");
        postMap.put("r", getString(R.string.width_sign_title));
        postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
        postMap.put("id_barang", id_barang);
        postMap.put("total_pesan", String.valueOf(nomor_akhir));
        postMap.put("nama_file", nama_file);
        postMap.put("dari", "u");
        new OkhttpRequester(ChatActivity.this, postMap, 8, ChatActivity.this);
        GueUtils.showSimpleProgressDialog(ChatActivity.this, "Tunggu Sebentar", "Sedang mengirim gambar", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Case 1 is PERMISSION_ALL. Only the first result, the camera permission, decides whether
        // the picker opens.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                } else {
                    Toasty.warning(ChatActivity.this, "Izin Aplikasi Diperlukan", Toast.LENGTH_LONG, true).show();
                }
                break;

        }
    }

    /**
     * Returns false at the first permission that is not granted. When the context or the list is
     * null, no check runs and the result is true.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission: permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isInFront = false;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        // Runs only while this screen is visible. Otherwise the notification stays in the tray and
        // the thread is not updated.
        if(isInFront){
            OneSignal.clearOneSignalNotifications();
            String id_barang_new=notification.payload.additionalData.optString("id_barang");
            // Only a notification for the product open on screen triggers an update request.
            // Others are cleared from the tray but otherwise ignored.
            if (id_barang_new.equals(id_barang)) {
                HashMap<String, String> postMap = new HashMap<>();
                postMap.put("url", getString(R.string.helpclient) + "akun/chat.php");
                postMap.put("r", getString(R.string.width_sign_title));
                postMap.put("id_user", GueUtils.id_user(ChatActivity.this));
                // The "update" flag asks chat.php for the newest message. The reply is appended
                // under service code 5.
                postMap.put("update", "update");
                postMap.put("id_barang", id_barang);
                new OkhttpRequester(ChatActivity.this, postMap, 5, ChatActivity.this);
            }
        }
    }

    /**
     * Supplies the fixed prefix of the token that uploadImage sends.
     */
    private String getAllst(){
        return "YOUR_TOKEN_PREFIX";
    }
}
