/*
 * An immutable record of one slide. Dashboard.TampilanV2 loads each slide from its image URL and
 * stores tujuan and tipe in the slide's bundle for the click listener. id_slide is stored but has
 * no getter.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

public class ListSlide {
    private String id_slide, url_gambar, tujuan, tipe;

    public ListSlide(String id_slide, String url_gambar, String tujuan, String tipe) {
        this.id_slide = id_slide;
        this.url_gambar = url_gambar;
        this.tujuan = tujuan;
        this.tipe = tipe;
    }

    public String getUrl_gambar() {
        return url_gambar;
    }

    public String getTujuan() {
        return tujuan;
    }

    public String getTipe() {
        return tipe;
    }
}
