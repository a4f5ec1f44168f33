/*
 * Passes all ten constructor arguments straight to list_data_barang_utama in the same order. It
 * adds no fields or behaviour, so its only role is as a type of its own.
 */
package co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN;

import co.talvirel.DATA_OBJEK.list_data_barang_utama;

// produk unggulan dan flash sale: kolom yang sama dengan produk di list_barang
public class ListUnggulan extends list_data_barang_utama {

    /**
     * The arguments are forwarded by position, so their order must match the superclass
     * constructor: id, name, price, condition, image, original price, city, wholesale, delivery
     * setting, product setting.
     */
    public ListUnggulan(String id_barang, String nama_barang, String harga_barang, String kondisi_barang,
                        String url_gambar_barang, String harga_barang_asli, String kota,
                        String harga_grosir, String delivery_setting, String setting_barang) {
        super(id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang, harga_barang_asli, kota,
                harga_grosir, delivery_setting, setting_barang);
    }
}
