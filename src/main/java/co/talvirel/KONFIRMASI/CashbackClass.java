/*
 * Computes cashback for a purchase total. setTotal_belanja works out the amount, stores it in
 * cashback and reports it through CashbackReturn. getCashback and getJsonCashback read that stored
 * value, so they reflect the latest setTotal_belanja call and return 0 before any call.
 */
package co.talvirel.KONFIRMASI;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

// cashback produk (setting_barang.cashback): persen dengan batas maksimal, atau jumlah tetap; keduanya mulai dari minimum pembelian
public class CashbackClass {

    public interface CashbackReturn {
        void isCashbackAvailable(String jumlah_cashback, Boolean available);
    }

    private String tipe_cashback, caption;
    private int jumlah_cashback, minimum_pembelian, maksimal_cashback;
    /**
     * Result of the last setTotal_belanja; jumlah_cashback is the configured rate or fixed amount,
     * not this result.
     */
    private int cashback = 0;

    public CashbackClass(Context context, String tipe_cashback, String caption, int jumlah_cashback, int minimum_pembelian, int maksimal_cashback) {
        this.tipe_cashback = tipe_cashback;
        this.caption = caption;
        this.jumlah_cashback = jumlah_cashback;
        this.minimum_pembelian = minimum_pembelian;
        this.maksimal_cashback = maksimal_cashback;
    }

    public void setTotal_belanja(int total_belanja, CashbackReturn cashbackReturn) {
        if (total_belanja < minimum_pembelian) {
            cashback = 0;
        } else if (tipe_cashback.equals("persen")) {
            // Integer math truncates: total 250000 at 5 gives 12500, and a maksimal_cashback of
            // 10000 then caps it to 10000.
            cashback = total_belanja * jumlah_cashback / 100;
            // maksimal_cashback of 0 or less means no cap.
            if (maksimal_cashback > 0 && cashback > maksimal_cashback) cashback = maksimal_cashback;
        } else {
            // Any tipe other than "persen" pays jumlah_cashback as a flat amount, whatever the
            // total above the minimum.
            cashback = jumlah_cashback;
        }
        // available is true only for a positive amount, so a total below the minimum reports "0"
        // and false.
        cashbackReturn.isCashbackAvailable(String.valueOf(cashback), cashback > 0);
    }

    public int getCashback() {
        return cashback;
    }

    public JSONObject getJsonCashback() {
        try {
            // jumlah_cashback in the JSON is the computed amount, not the configured rate; null is
            // returned if building the JSON fails.
            return new JSONObject().put("tipe_cashback", tipe_cashback).put("caption", caption).put("jumlah_cashback", cashback);
        } catch (JSONException e) {
            return null;
        }
    }
}
