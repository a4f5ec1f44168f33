// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the calls the app makes.
// Each shows its text as a plain Android toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds plain Android toasts; unlike the Toasty library, which gives success, error, warning and
 * info each its own color and icon, this stub ignores withIcon and makes every kind look alike.
 */
public class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
