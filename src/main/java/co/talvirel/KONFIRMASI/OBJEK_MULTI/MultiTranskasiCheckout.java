/*
 * Carries checkout data that applies to the whole transaction: delivery details, an optional
 * voucher and a balance amount that starts at 0. getJumlahPotongan reduces a missing voucher or a
 * non-positive discount to 0. getDataDelivery turns the delivery details into a JSON string, or
 * into the marker "none".
 */
package co.talvirel.KONFIRMASI.OBJEK_MULTI;

import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.DeliveryClass;
import co.talvirel.KONFIRMASI.OBJEK.VoucherCheckout;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTranskasiCheckout {

    private DeliveryClass deliveryClass;
    private VoucherCheckout voucherCheckout;
    private int JumlahSaldo = 0;

    public VoucherCheckout getVoucherCheckout() {
        return voucherCheckout;
    }

    public void setVoucherCheckout(VoucherCheckout voucherCheckout) {
        this.voucherCheckout = voucherCheckout;
    }

    /**
     * A null voucher and a discount of 0 or less both give 0, so callers can subtract the result
     * without further checks.
     */
    public int getJumlahPotongan() {
        if (voucherCheckout != null) {
            if (voucherCheckout.getJumlah_potongan() > 0)
                return voucherCheckout.getJumlah_potongan();
            else return 0;
        } else return 0;
    }

    public DeliveryClass getDeliveryClass() {
        return deliveryClass;
    }

    public void setDeliveryClass(DeliveryClass deliveryClass) {
        this.deliveryClass = deliveryClass;
    }

    public int getJumlahSaldo() {
        return JumlahSaldo;
    }

    public void setJumlahSaldo(int jumlahSaldo) {
        JumlahSaldo = jumlahSaldo;
    }

    public String getJumlahSaldoString() {
        return GueUtils.getAngkaHarga(String.valueOf(JumlahSaldo));
    }

    /**
     * Returns "none" when no location name is set or when building the JSON fails; otherwise it
     * returns an object with member and client coordinates, street name and delivery phone.
     */
    public String getDataDelivery() {
        try{
            if (deliveryClass.getNama_lokasi() == null) {
                return "none";
            }
            JSONObject hasil = new JSONObject();
            // Coordinates are stored as strings, not JSON numbers, so readers of this payload get
            // text values.
            hasil.put("lat_member", String.valueOf(deliveryClass.getLat_member()));
            hasil.put("lng_member", String.valueOf(deliveryClass.getLng_member()));
            hasil.put("lat_client", String.valueOf(deliveryClass.getLat_client()));
            hasil.put("lng_client", String.valueOf(deliveryClass.getLng_client()));
            hasil.put("nama_jalan", deliveryClass.getNama_lokasi());
            hasil.put("no_delivery", deliveryClass.getNo_hp_delivery());

            return hasil.toString();
        }catch (JSONException e){
            return "none";
        }
    }

}
