// Stand-in for android.support.v4.view.KeyEventCompat, which androidx no longer has: the image slider's classes are
// rewritten to call this class instead (see pom.xml, jarjar).
package co.talvirel.compat;

import android.view.KeyEvent;

public class KeyEventCompat {
    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
