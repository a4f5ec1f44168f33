/*
 * The callback that Flashsale drives: onTick about once a second with HH:MM:SS text, then
 * onFinised when the countdown ends.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

public interface onTickFlashHappend {
    void onTick(String s);

    void onFinised();
}
