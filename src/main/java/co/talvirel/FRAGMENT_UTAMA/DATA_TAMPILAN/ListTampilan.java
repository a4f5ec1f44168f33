/*
 * Describes one section of the home screen: its type, orientation, title, top and bottom values,
 * colours, a flag to hide the title, and the section's data list, all fixed by the constructor.
 * The flash-sale countdown and the html text are set afterwards and are null until their setters
 * run.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

import java.util.ArrayList;

public class ListTampilan {
    private int tipe_tampilan, orientasi, atas, bawah;
    /**
     * A raw ArrayList, so the element type is not checked and callers cast the elements
     * themselves.
     */
    private ArrayList data_array;
    private String nama_tampilan, warna_background, warna_judul, html;
    /**
     * A boxed Boolean, so it can hold null; unboxing a null value throws.
     */
    private Boolean hide_judul;
    /**
     * Null unless setFlashsale was called. Callers that start its countdown must also call
     * releaseCountDown on it.
     */
    private Flashsale flashsale;

    public ListTampilan(int tipe_tampilan, ArrayList data_array, int orientasi, String nama_tampilan, int atas, int bawah,
                        String warna_background, String warna_judul, Boolean hide_judul) {
        this.tipe_tampilan = tipe_tampilan;
        this.data_array = data_array;
        this.orientasi = orientasi;
        this.nama_tampilan = nama_tampilan;
        this.atas = atas;
        this.bawah = bawah;
        this.warna_background = warna_background;
        this.warna_judul = warna_judul;
        this.hide_judul = hide_judul;
    }

    public int getTipe_tampilan() {
        return tipe_tampilan;
    }

    public ArrayList getData_array() {
        return data_array;
    }

    public int getOrientasi() {
        return orientasi;
    }

    public String getNama_tampilan() {
        return nama_tampilan;
    }

    public int getAtas() {
        return atas;
    }

    public int getBawah() {
        return bawah;
    }

    public String getWarna_background() {
        return warna_background;
    }

    public String getWarna_judul() {
        return warna_judul;
    }

    public Boolean getHide_judul() {
        return hide_judul;
    }

    public Flashsale getFlashsale() {
        return flashsale;
    }

    public void setFlashsale(Flashsale flashsale) {
        this.flashsale = flashsale;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
