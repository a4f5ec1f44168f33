/*
 * Read-only pair of an account name and a logo image address, which SpinnerAdapter reads to draw
 * each row.
 */
package co.talvirel.KONFIRMASI;

public class ListRekening {
    private String nama_rekening, logo;

    public ListRekening(String nama_rekening, String logo) {
        this.nama_rekening = nama_rekening;
        this.logo = logo;
    }

    public String getNama_rekening() {
        return nama_rekening;
    }

    public String getLogo() {
        return logo;
    }
}
