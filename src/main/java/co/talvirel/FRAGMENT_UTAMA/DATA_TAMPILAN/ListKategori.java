/*
 * An immutable record of one category's id, name and image URL. KategoriFragment builds these from
 * the kategori.php data and hands the list to RecyclerUmum.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

public class ListKategori {
    private String id_kategori, nama_kategori, gambar_kategori;

    public ListKategori(String id_kategori, String nama_kategori, String gambar_kategori) {
        this.id_kategori = id_kategori;
        this.nama_kategori = nama_kategori;
        this.gambar_kategori = gambar_kategori;
    }

    public String getId_kategori() {
        return id_kategori;
    }

    public String getNama_kategori() {
        return nama_kategori;
    }

    public String getGambar_kategori() {
        return gambar_kategori;
    }
}
