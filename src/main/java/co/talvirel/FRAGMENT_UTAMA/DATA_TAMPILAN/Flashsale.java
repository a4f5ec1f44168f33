/*
 * Counts down to the end time of a flash sale. The constructor turns the date text into epoch
 * milliseconds. setOnTick starts a one-second CountDownTimer for the time left and passes HH:MM:SS
 * text to the listener, then calls onFinised at the end. A date that cannot be parsed gives an end
 * time of 0, so the duration is negative and the timer finishes almost at once. Each setOnTick
 * cancels the previous timer, and the owner calls releaseCountDown when the countdown is no longer
 * shown.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// hitung mundur flash sale sampai tgl_flash (yyyy-MM-dd HH:mm:ss)
public class Flashsale {
    private long berakhir;
    private CountDownTimer countDownTimer;

    public Flashsale(String tgl_flash) {
        try {
            // The text is read in the device's default time zone; Locale.US fixes how the digits
            // are parsed.
            berakhir = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tgl_flash).getTime();
        } catch (ParseException e) {
            berakhir = 0;
        }
    }

    public void setOnTick(onTickFlashHappend tick) {
        releaseCountDown();
        countDownTimer = new CountDownTimer(berakhir - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long sisa) {
                long detik = sisa / 1000;
                // Worked example: 3,725,000 ms left is 3725 seconds, shown as "01:02:05". Hours
                // are not wrapped, so 100 hours shows as "100:00:00".
                tick.onTick(String.format(Locale.US, "%02d:%02d:%02d", detik / 3600, detik / 60 % 60, detik % 60));
            }

            @Override
            public void onFinish() {
                tick.onFinised();
            }
        }.start();
    }

    public void releaseCountDown() {
        // Cancelling stops both the remaining ticks and onFinish.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
