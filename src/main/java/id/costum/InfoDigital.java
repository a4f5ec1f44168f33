/*
 * Holds the description of one input field: its caption, its input type string and whether it must
 * be filled. All three are set once in the constructor and only read through getters afterwards.
 */
package id.costum;

public class InfoDigital {
    private String caption, tipe_input;
    private boolean wajib_isi;

    public InfoDigital(String caption, String tipe_input, boolean wajib_isi) {
        this.caption = caption;
        this.tipe_input = tipe_input;
        this.wajib_isi = wajib_isi;
    }

    public String getCaption() {
        return caption;
    }

    public String getTipe_input() {
        return tipe_input;
    }

    public boolean getWajib_isi() {
        return wajib_isi;
    }
}
