/*
 * Callback for a confirmed purchase: item id, quantity, extra note and variant, all passed as
 * strings.
 */
package co.talvirel;

public interface OnBuyConfirm {
    void OnBuyConfirmed(String idBarang, String jumlahItem, String catatanTambahan, String varian);
}
