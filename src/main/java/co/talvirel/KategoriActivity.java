package co.talvirel;

import android.view.Menu;

// produk satu kategori (id_kategori) dan sub-kategorinya: grid dan loadmore yang sama dengan CariActivity
public class KategoriActivity extends CariActivity {

    @Override
    protected void setPost() {
        setTitle("Kategori");
        post.put("url", getString(R.string.helpclient) + "kategori_barang.php");
        post.put("id_kategori", getIntent().getStringExtra("id_kategori"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
