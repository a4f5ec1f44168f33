/*
 * Describes an applied voucher: its id, type, flat discount, a percentage and an optional cap.
 * getJumlah_potongan returns the discount limited by the cap, and TranskasiCheckout then limits it
 * again to the order's raw total. The percentage is only stored and returned; no computation here
 * uses it.
 */
package co.talvirel.KONFIRMASI.OBJEK;

public class VoucherCheckout {
    /**
     * Zero means no cap. It is set only through setMaksimal_voucher, since neither constructor
     * takes it.
     */
    private int maksimal_voucher = 0;
    private int jumlah_persen = 0;
    private String id_voucher;
    /**
     * Stores the uncapped amount; read it through getJumlah_potongan to get the capped value.
     */
    private int jumlah_potongan;


    private TIPE_VOUCHER tipe_voucher;

    public VoucherCheckout(String id_voucher, int jumlah_potongan, TIPE_VOUCHER tipe_voucher) {
        this.id_voucher = id_voucher;
        this.jumlah_potongan = jumlah_potongan;
        this.tipe_voucher = tipe_voucher;

    }

    public VoucherCheckout(String id_voucher, int jumlah_potongan, TIPE_VOUCHER tipe_voucher, int jumlah_persen) {
        this.id_voucher = id_voucher;
        this.jumlah_potongan = jumlah_potongan;
        this.tipe_voucher = tipe_voucher;
        this.jumlah_persen = jumlah_persen;
    }

    public int getJumlah_persen() {
        return jumlah_persen;
    }

    public int getMaksimal_voucher() {
        return maksimal_voucher;
    }

    public void setMaksimal_voucher(int maksimal_voucher) {
        this.maksimal_voucher = maksimal_voucher;
    }

    public TIPE_VOUCHER getTipe_voucher() {
        return tipe_voucher;
    }

    public String getId_voucher() {
        return id_voucher;
    }

    public void setId_voucher(String id_voucher) {
        this.id_voucher = id_voucher;
    }

    /**
     * Example: a 20000 discount with a 15000 cap returns 15000. With cap 0, or a cap of 25000, it
     * returns 20000.
     */
    public int getJumlah_potongan() {
        if (maksimal_voucher == 0) {
            return jumlah_potongan;
        } else {
            if (jumlah_potongan > maksimal_voucher) {
                return maksimal_voucher;
            } else {
                return jumlah_potongan;
            }
        }
    }

    public void setJumlah_potongan(int jumlah_potongan) {
        this.jumlah_potongan = jumlah_potongan;
    }

    /**
     * Held in tipe_voucher and returned by its getter; getJumlah_potongan gives the same result
     * for every type.
     */
    public enum TIPE_VOUCHER {DISKON, POTONGAN, ONGKOS_KIRIM}
}
