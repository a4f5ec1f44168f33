/*
 * Collects static helpers shared across the app's screens. Most methods read or write a single key
 * in the private "settings" preferences file, plus two keys in a separate "popup" file, so each
 * getter returns what its matching setter last stored, or a fixed default. The rest format prices
 * and dates, price orders from a JSON list of wholesale tiers, open the screen a notification
 * points to, block actions for guests and inactive accounts, and save remote images to Downloads
 * through Picasso targets. One progress dialog is shared through a static field, so showing and
 * removing it should be paired and done on the UI thread.
 */
package co.talvirel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import co.talvirel.AKUN.InformasiUser;
import co.talvirel.NOTIFIKASI.NotifikasiActivity;
import co.talvirel.RIWAYAT_TRANSAKSI.DetailPesanan;

import com.google.android.gms.maps.model.LatLng;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GueUtils {

    /**
     * The one progress dialog shared by every caller; null means none has been created since the
     * last removeSimpleProgressDialog.
     */
    private static ProgressDialog mProgressDialog;
    // Picasso holds a Target only weakly, so the image saves under way are kept here until loaded or failed
    private static final Set<Target> targetSimpan = new HashSet<>();

    /**
     * Repeated calls reuse the held dialog instead of stacking new ones. Title, message and
     * cancelability only take effect when the dialog is created, so a later call with other text
     * still shows the first text until the dialog is removed. Any exception, such as showing over
     * an activity that has finished, is swallowed and leaves the field as it was.
     */
    public static void showSimpleProgressDialog(Context context, String title,
                                                String msg, boolean isCancelable) {
        try {
            // ProgressDialog.show already displays the dialog, so on this first call the isShowing
            // check below is false and the dialog is not shown twice.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }
            // Reached with a dialog that is held but hidden, for example after the user cancelled
            // it. The cancel listener set here does nothing.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                mProgressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
            }

        } catch (Exception ignored) {

        }


    }

    /**
     * Default Indonesian title and message, and a dialog the user cannot cancel.
     */
    public static void showSimpleProgressDialog(Context context) {
        GueUtils.showSimpleProgressDialog(context, "Tunggu sebentar", "Loading...", false);
    }

    /**
     * Dismisses only if the dialog is showing, so calling it with no dialog, or calling it twice,
     * does nothing.
     */
    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {

        }
        // also when it was cancelled or its activity is gone, so that the next call makes a new one
        mProgressDialog = null;
    }

    /**
     * Turns a raw price string into rupiah text with dot thousands separators. For example "Rp
     * 12,500" keeps only its digits "12500", parses to 12500 and returns "Rp12.500". Input with no
     * digits, or with more digits than fit in an int, makes Integer.parseInt throw
     * NumberFormatException to the caller.
     */
    public static String getAngkaHarga(String hargaAwal) {


        // Null, the literal text "null" and empty input all count as zero, giving "Rp0".
        if (hargaAwal == null || hargaAwal.equals("null") || hargaAwal.equals("")) {
            hargaAwal = "0";
        }

        // Removes every non-digit, including currency text, spaces, commas and dots.
        String angka = hargaAwal.replaceAll("[^0-9]", "");

        int formatHarga = Integer.parseInt(angka);

        // The German locale groups thousands with dots, which matches rupiah notation.
        String harga = "Rp" + NumberFormat.getNumberInstance(Locale.GERMAN).format(formatHarga);

        return harga;
    }

    /**
     * Returns the stored user id only when it is made of digits alone; anything else, including an
     * empty value and the "none" that logout writes, comes back as "none". Callers such as
     * onStatusAkunCheck treat "none" as not logged in.
     */
    public static String id_user(Context context) {
        String id_user;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        id_user = settings.getString("<Xy3ggAI7g8uiHrK", "none");

        if (id_user.equals("")) id_user = "none";
        // An empty string fails this pattern too, so the line above only makes that case explicit.
        if (!id_user.matches("[0-9]+")) id_user = "none";

        return id_user;
    }

    /**
     * SharedPreferences has no double type, so the raw bit pattern is stored as a long and
     * getLatLng converts it back without any loss of precision.
     */
    public static void setLatitude(Context context, double latitude) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putLong("latitude", Double.doubleToRawLongBits(latitude));
        editor.apply();

    }

    public static void setLongitude(Context context, double longitude) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putLong("longitude", Double.doubleToRawLongBits(longitude));
        editor.apply();
    }

    public static LatLng getLatLng(Context context) {
        SharedPreferences mSettings;
        mSettings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // When nothing has been saved yet, fixed default coordinates are converted to bits, so the
        // key is always read through the same long encoding.
        double latitude = Double.longBitsToDouble(mSettings.getLong("latitude", Double.doubleToRawLongBits(-6.21462)));
        double longitude = Double.longBitsToDouble(mSettings.getLong("longitude", Double.doubleToRawLongBits(106.84513)));

        return new LatLng(latitude, longitude);
    }

    public static void setGpsStatus(Context context, Boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("gps_member", status);
        editor.apply();
    }

    /**
     * Defaults to true when no GPS status has been saved.
     */
    public static Boolean getGpsStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean status;

        status = settings.getBoolean("gps_member", true);

        return status;

    }

    /**
     * Unlike id_user, the stored value is returned without any check; it is "none" both before
     * login and after logout.
     */
    public static String token(Context context) {
        String token;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        token = settings.getString("95FL>jRSp4u", "none");

        return token;
    }

    public static String foto(Context context) {
        String foto;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        foto = settings.getString("uylfb67t8gvuig76b7", "none");
        return foto;
    }

    public static String nama(Context context) {
        String nama;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        nama = settings.getString("c8742hrc4ifbcy4i3", "none");
        return nama;
    }

    /**
     * Overwrites the five values read by id_user, token, foto, nama and getEmail with "none"
     * instead of removing them, so those getters then behave as if nothing had been saved. Other
     * keys, such as account status and balance, are left unchanged.
     */
    public static void logout(Context context) {
        SharedPreferences.Editor preferences;
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        preferences.putString("<Xy3ggAI7g8uiHrK", "none");
        preferences.putString("95FL>jRSp4u", "none");
        preferences.putString("uylfb67t8gvuig76b7", "none");
        preferences.putString("c8742hrc4ifbcy4i3", "none");
        preferences.putString("h8xofn32foci48", "none");
        preferences.apply();

        // Unlinks this device from the user on OneSignal and stops its push subscription.
        OneSignal.removeExternalUserId();
        OneSignal.setSubscription(false);
    }

    /**
     * Reports whether a server response means success: parses the body, takes the first element of
     * its "data" array and compares that element's "status" with "ok". For example
     * {"data":[{"status":"ok"}]} gives true. Malformed JSON, a missing "data" array or an empty
     * one all raise JSONException and give false.
     */
    public static boolean cek_status(Activity activity, String object) {
        try {
            JSONObject objectData = new JSONObject(object);
            object = objectData.toString();
            object = object.replace("\\", "");
            JSONArray jsonArray = objectData.getJSONArray("data");

            // optString returns an empty string when "status" is missing, so the result is then
            // false and no exception is thrown.
            String select = jsonArray.getJSONObject(0).optString("status");
            return select.equals("ok");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Same parsing as cek_status, but true only when the first status is "duplikat". Both methods
     * return false for any other status, so a caller that needs to tell them apart must call both.
     */
    public static boolean cek_duplikat(Activity activity, String object) {
        try {
            JSONObject objectData = new JSONObject(object);
            object = objectData.toString();
            object = object.replace("\\", "");
            JSONArray jsonArray = objectData.getJSONArray("data");

            String select = jsonArray.getJSONObject(0).optString("status");
            return select.equals("duplikat");
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getEmail(Context context) {
        String email;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        email = settings.getString("h8xofn32foci48", "none");

        return email;
    }

    public static void setModerasi(Context context, Boolean check) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("moderasi", check);
        editor.apply();
    }

    public static void setWajibLogin(Context context, Boolean check) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("login", check);
        editor.apply();
    }

    /**
     * Stays false until setModerasi has stored a value; getWajibLogin, getModerasiLihat,
     * getEmailVerifikasi and getShowEmpty follow the same pattern.
     */
    public static Boolean getModerasi(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("moderasi", false);
    }

    public static Boolean getWajibLogin(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("login", false);
    }

    public static void setModerasiLihat(Context context, Boolean check) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("moderasi_lihat", check);
        editor.apply();

    }

    public static Boolean getModerasiLihat(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("moderasi_lihat", false);

    }

    public static void setPengaturanLanjutan(Context context, String pengaturanLanjutan) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("pengaturan_lanjutan", pengaturanLanjutan);
        editor.apply();
    }

    public static String getPengaturanLanjutan(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("pengaturan_lanjutan", "none");

    }

    /**
     * Mode 0 is the value of MODE_PRIVATE, so this writes to the same "settings" file as the other
     * setters.
     */
    public static void setTipePremium(Context context, String tipePremium) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", 0).edit();
        editor.putString("tipe_premium", tipePremium);
        editor.apply();
    }

    /**
     * Reads "free" until a premium type has been stored.
     */
    public static String getTipePremium(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", 0);

        return settings.getString("tipe_premium", "free");

    }

    public static void setEmailVerifikasi(Context context, Boolean check) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("verif_email_member", check);
        editor.apply();

    }

    public static Boolean getEmailVerifikasi(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("verif_email_member", false);

    }


    public static void setShowEmpty(Context context, Boolean isShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_empty", isShow);
        editor.apply();
    }

    public static Boolean getShowEmpty(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("show_empty", false);

    }

    public static void setTopUpKodeUnik(Context context, int kode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putInt("kode_unik_topup", kode);
        editor.apply();


    }

    /**
     * Returns 0 until setTopUpKodeUnik has saved a code.
     */
    public static int getTopUpKodeUnik(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getInt("kode_unik_topup", 0);

    }

    /**
     * Private so that the account status is only checked inside onStatusAkunCheck; setStatusAkun
     * is the public writer. The default false makes an account with no saved status count as
     * inactive.
     */
    private static Boolean getStatusAkun(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("status_akun", false);
    }

    public static void setStatusAkun(Context context, Boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("status_akun", status);
        editor.apply();
    }

    /**
     * The flag is stored under "pencarian_data", and getStatusPremium reads the same key back.
     */
    public static void setStatusPremium(Context context, Boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", 0).edit();
        editor.putBoolean("pencarian_data", status);
        editor.apply();
    }

    /**
     * Reads one boolean flag from the advanced settings, which are stored as a JSON object string.
     * For example, with '{"a":true}' stored, key "a" gives true and key "b" gives false. Every
     * failure returns false: nothing stored, the text "null", an empty value, text that does not
     * start with "{", a missing key, or any parse exception.
     */
    public static Boolean getPengaturanLanjutanBool(Activity activity, String string) {

        try {
            String pengaturanLanjutan = GueUtils.getPengaturanLanjutan(activity);

            // Checking for a leading brace first avoids parsing the "none" default and other
            // non-object text.
            if (pengaturanLanjutan.equals("none") ||
                    pengaturanLanjutan.equals("null") ||
                    pengaturanLanjutan.equals("") || !pengaturanLanjutan.startsWith("{")) {
                return false;
            } else {

                JSONObject jsonObject = new JSONObject(pengaturanLanjutan);
                if (jsonObject.has(string)) {
                    // optBoolean also accepts the string "true" in any letter case; any other
                    // value gives false.
                    return jsonObject.optBoolean(string);
                } else {
                    return false;

                }
            }

        } catch (Exception e) {
            return false;
        }


    }

    public static int getWebsite(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getInt("website", 0);

    }

    /**
     * True only when the value saved by setAllInteger is exactly 1; the default 0 and any other
     * number give false.
     */
    public static Boolean getShowLokasi(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (settings.getInt("show_lokasi", 0) == 1) return true;
        return false;
    }

    /**
     * Converts an amount into whole thousands, rounding up, with a minimum of 1. For example 1000
     * gives 1, 1001 gives 2 and 2500 gives 3, while zero and negative values give 1.
     */
    public static Integer convertDouble(int bilangan) {
        int convert;
        if (bilangan <= 1000) {
            convert = 1;
        } else {
            // Dividing by 1000.0 keeps the fraction so that ceil can round it up; integer division
            // would drop the fraction first.
            convert = (int) Math.ceil(bilangan / 1000.0);
        }
        return convert;
    }

    /**
     * The logic is reversed compared with getShowLokasi: only a stored 2 hides products, so the
     * default 0 and every other value give true.
     */
    public static Boolean getShowProduk(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (settings.getInt("show_produk", 0) == 2) return false;
        return true;
    }

    public static Boolean getStatusPremium(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", 0);

        return settings.getBoolean("pencarian_data", false);

    }

    /**
     * The argument order is showProduk, website, lokasi, dropship, which differs from the order of
     * the writes below. All four values go through a single editor, so they are applied together.
     */
    public static void setAllInteger(Context context, int showProduk, int website, int lokasi, int dropship) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putInt("dropship", dropship);
        editor.putInt("show_produk", showProduk);
        editor.putInt("show_lokasi", lokasi);
        editor.putInt("website", website);
        editor.apply();


    }

    public static int getDropship(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getInt("dropship", 0);

    }

    public static void setLibur(Context context, Boolean isLibur) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("libur", isLibur);
        editor.apply();

    }

    public static Boolean getLibur(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("libur", false);

    }

    public static String getTampilanCache(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("tampilan_cache", "none");

    }

    public static void setTampilanCache(Context context, String tampilan) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("tampilan_cache", tampilan);
        editor.apply();

    }

    public static String getJelajahCache(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("jelajah_cache", "none");

    }

    public static void setJelajahCache(Context context, String text) {

        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("jelajah_cache", text);
        editor.apply();
    }

    public static String getPopUpCache(Context context) {

        SharedPreferences settings = context.getSharedPreferences("popup", Context.MODE_PRIVATE);

        return settings.getString("POPUP_cache", "none");

    }

    public static void setPopUpCache(Context context, String text) {

        SharedPreferences.Editor editor = context.getSharedPreferences("popup", Context.MODE_PRIVATE).edit();
        editor.putString("POPUP_cache", text);
        editor.apply();
    }

    public static String getVersiTampilan(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("versi_tampilan", "none");

    }

    public static void setVersiTampilan(Context context, String versi) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("versi_tampilan", versi);
        editor.apply();

    }

    public static String getVersiPopup(Context context) {

        SharedPreferences settings = context.getSharedPreferences("popup", Context.MODE_PRIVATE);

        return settings.getString("versi_popup", "none");

    }

    public static void setVersiPopup(Context context, String versi) {
        SharedPreferences.Editor editor = context.getSharedPreferences("popup", Context.MODE_PRIVATE).edit();
        editor.putString("versi_popup", versi);
        editor.apply();

    }

    /**
     * Call this before any action that needs a usable account; it returns true only when the user
     * is logged in and the account is active. Otherwise it shows a dialog explaining why and
     * returns false right away, without waiting for the dialog, so the caller should stop. The
     * login check comes first, so a guest never reaches the account status check.
     */
    public static Boolean onStatusAkunCheck(Activity activity) {
        if (id_user(activity).equals("none")) {
            new AlertDialog.Builder(activity)
                    .setMessage("Silahkan login atau daftar terlebih dulu")
                    .setPositiveButton("Login", (dialog, which) -> {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    })
                    .setNeutralButton("Batal", null)
                    .setNegativeButton("Daftar", (dialog, which) -> {
                        Intent intent = new Intent(activity, DaftarActivity.class);
                        activity.startActivity(intent);
                    })
                    .setIcon(R.drawable.ic_info_black_24dp)
                    .show();
            return false;
        }
        //cek status akun
        else if (!getStatusAkun(activity)) {
            // setCancelable(false) stops Back and taps outside from closing this dialog, so it
            // closes only through Kontak or Tutup.
            new AlertDialog.Builder(activity)
                    .setMessage("Saat ini akun anda belum aktif, silahkan kontak admin untuk mengaktifkan akun")
                    .setPositiveButton("Kontak", (dialog, which) -> {
                        Intent intent = new Intent(activity, KontakActivity.class);
                        activity.startActivity(intent);
                    })
                    .setNegativeButton("Tutup", null)
                    .setCancelable(false)
                    .setIcon(R.drawable.ic_info_black_24dp)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Maps the text "null" and an empty string to "0" and returns anything else unchanged. A null
     * argument throws NullPointerException from equals.
     */
    public static String getJumlah(String jumlah) {
        if (jumlah.equals("null")) {
            return "0";
        } else if (jumlah.equals("")) {
            return "0";
        } else {
            return jumlah;
        }
    }

    /**
     * Opens the screen that a notification's button type points to, passing the action value under
     * the extra name that screen reads. An unknown type opens nothing, and a null type throws
     * NullPointerException from the string switch.
     */
    public static void openNotification(Activity activity, String button, String action, String judul, String pesan) {
        Intent intent = null;
        switch (button) {
            case "kontak":
                intent = new Intent(activity, KontakActivity.class);
                break;

            case "barang":
                intent = new Intent(activity, Detail_Barang.class);
                intent.putExtra("id_barang", action);
                break;

            case "url":
                intent = new Intent(activity, KostumPage.class);
                intent.putExtra("id_page", action);
                intent.putExtra("url", true);
                break;

            case "kategori":
                intent = new Intent(activity, KategoriActivity.class);
                intent.putExtra("id_kategori", action);
                break;

            case "transaksi":
                intent = new Intent(activity, DetailPesanan.class);
                intent.putExtra("nomor_pembayaran", action);
                break;

            case "text":
                // This case starts its own intent and leaves intent null, so the shared start at
                // the end does not open a second screen.
                Intent tes = new Intent(activity, NotifikasiActivity.class);
                tes.putExtra("judul", judul);
                tes.putExtra("isi", pesan);
                tes.putExtra("tujuan", action);
                activity.startActivity(tes);
                break;

            // Opens the same page screen as "url", but without the url flag.
            case "kostum":
                intent = new Intent(activity, KostumPage.class);
                intent.putExtra("id_page", action);
                break;
        }

        // Skipped for "text" and for unknown types, because both leave intent null.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * True only for exactly "utama"; a null argument throws NullPointerException.
     */
    public static Boolean cekVarianUtama(String tipeVarian) {
        if (tipeVarian.equals("utama")) {
            return true;
        }
        return false;
    }

    /**
     * Saves the image at path to Downloads once both storage permissions are held. When they are
     * not, it only requests them with request code 1 and returns, and this method does not retry
     * after they are granted, so the user has to trigger the save again.
     */
    public static void cekPermission(Activity activity, String path) {
        // Storage Permissions
        // Read and Write permissions required
        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Check if the read/write permissions have already been granted
        if (!InformasiUser.hasPermissions(activity, PERMISSIONS)) {
            // If read and write permissions have NOT been granted, request them now
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        } else {
            // READ and WRITE permissions already available, perform operation

            Target target = getTarget(randomNumber() + ".jpg", activity);
            targetSimpan.add(target);
            // Picasso loads asynchronously. The Target callbacks save the image to disk and then
            // remove themselves from targetSimpan.
            Picasso.with(activity)
                    .load(path)
                    .into(target);

        }
    }

    /**
     * Returns a number from 0 to 89999 as text, used as a file name. Two saves can draw the same
     * number; the later save then overwrites the earlier file, because createNewFile leaves an
     * existing file in place and FileOutputStream truncates it.
     */
    public static String randomNumber() {
        int max = 90000;
        String random = String.valueOf(new Random().nextInt(max));
        return random;
    }

    /**
     * Builds the Picasso callback that writes a loaded bitmap to Downloads under namaFile. Picasso
     * calls it on the main thread, so the disk write is moved to a new thread, and the results are
     * reported back through runOnUiThread. Each callback removes the target from targetSimpan so
     * that the set does not keep growing.
     */
    public static Target getTarget(final String namaFile, final Activity activity) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The target is released before the write starts; the running thread holds its own
                // reference to the bitmap.
                targetSimpan.remove(this);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + namaFile;
                        File file = new File(path);
                        try {
                            // Returns false without an error if the file already exists; the
                            // stream below then overwrites it.
                            file.createNewFile();
                            try (FileOutputStream ostream = new FileOutputStream(file)) {
                                // Saved as JPEG at quality 80 whatever the source format was;
                                // try-with-resources closes the stream even if compress throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
                                ostream.flush();
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The media scanner broadcast makes the new file appear in
                                    // gallery apps. The toast and broadcast run on the UI thread
                                    // because this code is running on the background thread.
                                    Uri contentUri = Uri.fromFile(file);
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                                    activity.sendBroadcast(mediaScanIntent);
                                    Toasty.success(activity, "Gambar berhasil disimpan ke folder Downloads", Toast.LENGTH_LONG).show();
                                }
                            });

                        } catch (IOException e) {
                            // Any IOException from creating or writing the file produces a failure
                            // toast.
                            activity.runOnUiThread(() -> Toasty.error(activity, "Gambar gagal disimpan", Toast.LENGTH_LONG).show());
                        }
                    }
                }).start();

            }

            // A failed load only releases the target; the user sees no message.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targetSimpan.remove(this);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        return target;
    }

    /**
     * Only checks the outer brackets and does not parse the text. For example "[1,2]" gives true,
     * while " []" with a leading space gives false. A null argument throws NullPointerException.
     */
    public static boolean cekList(String text) {
        return text.startsWith("[") && text.endsWith("]");
    }

    /**
     * Returns true at most once per calendar day, judged by the formatted date saved under
     * "date_jelajah". On the very first call it saves today and then compares today with itself,
     * so it returns false. On a later day the comparison fails, the new date is saved and it
     * returns true; further calls that same day return false.
     */
    public static boolean loadJelajah(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = Calendar.getInstance().getTime();

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        String getData = settings.getString("date_jelajah", "none");
        // apply updates the in-memory preferences at once, so the read on the next check already
        // sees this value.
        if (getData.equals("none")){
            editor.putString("date_jelajah", simpleDateFormat.format(date));
            editor.apply();
        }

        String newdate = simpleDateFormat.format(date);
        // Comparing formatted strings means the day changes at midnight on the device clock.
        if (!newdate.equals(settings.getString("date_jelajah", "none"))) {
            editor.putString("date_jelajah", newdate);
            editor.apply();
            return true;
        }

        return false;
    }

    /**
     * Returns the cached explore list as a string, or "none" when nothing is stored.
     */
    public static String getJelajah(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("list_jelajah", "none");

    }

    /**
     * Scales density-independent pixels by the screen density and drops any fraction. For example,
     * 10dp at density 1.5 gives 15, and 3dp at density 2.625 gives 7.875, which becomes 7.
     */
    public static int dpToPx(final float dp, final Context context) {
        return dpToPx(dp, context.getResources());
    }

    private static int dpToPx(final float dp, final Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Parses the input with inputPattern and reformats it with outputPattern. It returns an empty
     * string if parsing fails. A null input is not caught here.
     */
    public static String parseDateTime(String inputDateTime, String inputPattern, String outputPattern) {

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        Date date = null;

        try {
            date = inputFormat.parse(inputDateTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, new Locale("US"));
            return outputFormat.format(date);
        } catch (ParseException e) {
        }

        return "";
    }

    /**
     * Formats a "yyyy-MM-dd" string as a two-digit day, a space and a three-letter Indonesian
     * month, so a month of 05 gives "Mei" and 08 gives "Ags". An unparsable string returns "".
     */
    public static String tanggaldikit(String date) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        SimpleDateFormat bln = new SimpleDateFormat("yyyy-MM-dd");
        String b = null;

        // bln is only used to print the two-digit month; ft is switched to "dd" after parsing so
        // it can print the day from the same Date.
        bln.applyPattern("MM");
        try {
            d = ft.parse(date);
            ft.applyPattern("dd");
        } catch (ParseException e) {
            return "";
        }

        b = bln.format(d);

        String bulan = null;

        // Each month from 01 to 12 has a case, because bln always prints the month as two digits.
        switch (b) {

            case "01":
                bulan = "Jan";
                break;
            case "02":
                bulan = "Feb";
                break;
            case "03":
                bulan = "Mar";
                break;
            case "04":
                bulan = "Apr";
                break;
            case "05":
                bulan = "Mei";
                break;
            case "06":
                bulan = "Jun";
                break;
            case "07":
                bulan = "Jul";
                break;
            case "08":
                bulan = "Ags";
                break;
            case "09":
                bulan = "Sep";
                break;
            case "10":
                bulan = "Okt";
                break;
            case "11":
                bulan = "Nov";
                break;
            case "12":
                bulan = "Des";
                break;
        }

        date = ft.format(d) + " " + bulan;

        return date;
    }

    /**
     * Stores the balance flag and the balance amount in one editor so they change together. The
     * amount is kept as text and read back by getSaldo.
     */
    public static void setSaldo(Context context, Boolean isSaldo, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("saldo", isSaldo);
        editor.putString("jumlah_saldo", value);
        editor.apply();

    }

    public static Boolean getStatusSaldo(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("saldo", false);

    }

    public static Boolean getStatusTopup(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("topup_hold", false);

    }

    public static String getSaldo(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("jumlah_saldo", "0");

    }

    /**
     * Returns a random int from min to max inclusive. Math.random is below 1, so for min 100 and
     * max 999 the product with 900 is at most just under 900, truncates to 0 through 899 and gives
     * 100 through 999.
     */
    public static int generateAngka(int min, int max) {
        int fdigit = min + (int) (Math.random() * (max - min + 1));
        return fdigit;
    }

    public static void setNamaSaldo(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("nama_saldo", value);
        editor.apply();
    }

    public static String getNamaSaldo(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("nama_saldo", "Saldo");

    }

    public static void setSaldoUnik(Context context, Boolean isSaldo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("saldo_unik", isSaldo);
        editor.apply();

    }

    public static Boolean getSaldoUnik(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getBoolean("saldo_unik", false);

    }

    public static void setTotalSaldo(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("total_saldo", value);
        editor.apply();
    }

    public static String getTotalSaldo(Context context) {

        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        return settings.getString("total_saldo", "0");

    }

    /**
     * Works out the amount to pay for jumlahProduk items plus a fixed biaya, using a wholesale
     * price when a tier applies and hargaDasar otherwise, and shows the unit price used in tvHarga
     * when one is given. dataGrosir is a JSON array of objects with a minimum quantity "jumlah"
     * and a unit price "harga". For example, with tiers 10→9000 and 50→8000, a quantity of 20, a
     * base price of 10000 and a biaya of 5000, the total is 20×9000+5000=185000; a quantity of 5
     * matches no tier and gives 5×10000+5000=55000.
     */
    public static int hitungHargaOngkir(String dataGrosir, int jumlahProduk, int hargaDasar, int biaya, TextView tvHarga) {
        int totalHargaBayar = 0;


        boolean isHargaDasar = false;

        try {
            Object json = new JSONTokener(dataGrosir).nextValue();
            if (json instanceof JSONArray) {

                JSONArray array = new JSONArray(dataGrosir);

                int hargaDikali = 0;
                // Every tier whose minimum is met overwrites hargaDikali, so the last matching
                // tier in array order wins. This picks the best price only when the tiers are
                // listed in ascending order. A tier with no "jumlah" reads as 0 and always
                // matches.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);

                    int jumlahMinimal = jsonObject.optInt("jumlah");
                    int hargaGrosir;

                    if (jumlahProduk >= jumlahMinimal) {
                        hargaGrosir = jsonObject.optInt("harga");

                        hargaDikali = hargaGrosir;
                    }

                }

                // A tier price of 0 is treated the same as no matching tier, so the base price is
                // used.
                if (hargaDikali > 0) {
                    isHargaDasar = false;
                    //harga grosir
                    String hargaProdukGrosir = String.valueOf(hargaDikali);
                    if (tvHarga != null) {

                        tvHarga.setText(getAngkaHarga(hargaProdukGrosir));
                    }
                    totalHargaBayar = (jumlahProduk * hargaDikali) + biaya;


                } else {
                    isHargaDasar = true;
                    if (tvHarga != null) {

                        tvHarga.setText(getAngkaHarga(String.valueOf(hargaDasar)));
                    }
                }


            } else {

                // Valid JSON that is not an array, such as an object, uses the base price for the
                // total but leaves the label unchanged.
                isHargaDasar = true;
            }
        } catch (JSONException e) {
            // Malformed or empty JSON also falls back to the base price and shows it in the label.
            isHargaDasar = true;
            if (tvHarga != null) {

                tvHarga.setText(getAngkaHarga(String.valueOf(hargaDasar)));
            }
        }

        if (isHargaDasar) {
            //harga dasar
            totalHargaBayar = (jumlahProduk * hargaDasar) + biaya;
        }

        return totalHargaBayar;
    }

    /**
     * Chooses the tier in the same way as hitungHargaOngkir but returns only the unit price. It
     * returns 0 when no tier matches, when the data is not an array, or when parsing fails, so
     * callers can treat 0 as "no wholesale price".
     */
    public static int hitungGrosir(String dataGrosir, int jumlahProduk) {
        int hargaDikali = 0;

        try {
            Object json = new JSONTokener(dataGrosir).nextValue();
            if (json instanceof JSONArray) {

                JSONArray array = new JSONArray(dataGrosir);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int jumlahMinimal = jsonObject.optInt("jumlah");
                    int hargaGrosir;
                    if (jumlahProduk >= jumlahMinimal) {
                        hargaGrosir = jsonObject.optInt("harga");
                        ///total harga grosir
                        hargaDikali = hargaGrosir;
                    }
                }
            }
        } catch (JSONException e) {

        }


        return hargaDikali;
    }

    /**
     * Reports whether a file named su exists in any of these common binary folders, returning at
     * the first one found. Any exception, such as a SecurityException when checking a path, gives
     * false.
     */
    public static boolean isRootedDevice() {
        try {
            final String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
            for (final String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the fields of an error report: an application id from a string resource, the file
     * name and the stack text. The target endpoint is carried in the same map under "url", so
     * whatever sends the map has to handle that entry separately from the fields.
     */
    public static HashMap<String, String> reportError(Context context, String stack, String namaFile, @Nullable String json) {
        HashMap<String, String> post = new HashMap<>();
        post.put("url", "https://errors.example/setError.php");
        post.put("id_aplikasi", context.getString(R.string.width_sign_title));
        post.put("nama_file", namaFile);
        post.put("stack", stack);
        // "other" is only added when extra JSON is given, so the map has no such key instead of
        // holding a null value.
        if (json != null) {
            post.put("other", json);
        }
        return post;
    }
}
