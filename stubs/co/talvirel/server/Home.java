// Stand-in for the shop's server, home area: tampilan.php, the home sections computed from the data's
// `tampilan` config, slides, categories, pages and products; sort > 0 pages on through the products 8 at a time.
// Also the search autocomplete (cari.php), the search results with their filter (cari_barang.php), the categories
// (kategori.php) and one category's products with its sub-categories' (kategori_barang.php), paged by `sort` like tampilan.php.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class Home {
    static final int PAGE = 8;

    static void register(ShopServer s) {
        s.route("tampilan.php", (form, files) -> {
            int sort = ShopServer.parseInt(form.get("sort"));
            boolean showEmpty = "e".equals(form.get("show_empty"));
            if (sort > 0) {
                JSONArray page = produk(s, null, showEmpty, sort);
                if (page.length() == 0) page.put(new JSONObject().put("status", "none"));
                return new JSONArray().put(new JSONObject().put("data", page)).toString();
            }
            JSONArray config = s.list("tampilan"), out = new JSONArray();
            JSONObject last = null;
            for (int i = 0; i < config.length(); i++) {
                JSONObject c = config.optJSONObject(i);
                String tipe = c.optString("tipe");
                JSONObject sec = new JSONObject().put("tipe", tipe).put("nama_tampilan", c.optString("nama_tampilan"))
                        .put("orientasi", c.optInt("orientasi")).put("data_setting", ShopServer.json(c, "data_setting"));
                JSONArray d = new JSONArray();
                switch (tipe) {
                    case "slide":
                        JSONArray sl = s.list("slide");
                        for (int j = 0; j < sl.length(); j++) {
                            JSONObject x = sl.optJSONObject(j);
                            d.put(new JSONObject().put("id_slide", x.optString("id_slide")).put("url_gambar_slide", ShopServer.url(x.optString("gambar")))
                                    .put("tujuan", x.optString("tujuan")).put("tipe", x.optString("tipe")));
                        }
                        break;
                    case "kategori":
                        d = kategori(s);
                        break;
                    case "unggulan":
                        d = produk(s, "unggulan", showEmpty, -1);
                        break;
                    case "flashsale":
                        Date end = ShopServer.parseTime(c.optString("tgl_flash"));
                        if (end == null || !end.after(new Date())) continue;
                        d = produk(s, "flashsale", showEmpty, -1);
                        sec.put("tgl_flash", c.optString("tgl_flash"));
                        break;
                    case "kostum_menu":
                        d = halaman(s);
                        break;
                    case "html":
                        sec.put("data", ShopServer.escape(c.optString("isi")));
                        out.put(sec);
                        continue;
                    case "list_barang":
                        last = sec.put("data", produk(s, null, showEmpty, 0));
                        continue;
                    default:
                        continue;
                }
                if (d.length() == 0) continue;
                out.put(sec.put("data", d));
            }
            if (last != null) out.put(last);
            return out.toString();
        });
        s.route("cari.php", (form, files) -> {
            String q = String.valueOf(form.get("auto_query")).toLowerCase(Locale.ROOT);
            JSONArray all = produk(s, null, false, -1), d = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                String nama = all.optJSONObject(i).optString("nama_barang");
                if (nama.toLowerCase(Locale.ROOT).contains(q)) d.put(new JSONObject().put("nama_barang", nama));
            }
            return ShopServer.wrap("data", d);
        });
        s.route("cari_barang.php", (form, files) -> {
            String q = String.valueOf(form.get("query")).toLowerCase(Locale.ROOT);
            return halamanProduk(s, form, p -> p.optString("nama_barang").toLowerCase(Locale.ROOT).contains(q) && filter(s, p, form));
        });
        s.route("kategori.php", (form, files) -> ShopServer.wrap("data", kategori(s)));
        s.route("kategori_barang.php", (form, files) -> {
            String id = String.valueOf(form.get("id_kategori"));
            return halamanProduk(s, form, p -> {
                // naik lewat id_parent: produk sub-kategori ikut kategori induknya
                String k = p.optString("id_kategori");
                for (int i = 0; i < 10 && !k.isEmpty() && !k.equals("0"); i++) {
                    if (k.equals(id)) return true;
                    JSONObject x = s.find("kategori", "id_kategori", k);
                    k = x == null ? "" : x.optString("id_parent");
                }
                return false;
            });
        });
    }

    /** One page ({"data":[...]}, or [{"status":"none"}] past the end) of the visible products that match, from `sort`. */
    static String halamanProduk(ShopServer s, Map<String, String> form, Predicate<JSONObject> cocok) throws Exception {
        return ShopServer.wrap("data", produkCocok(s, cocok, "e".equals(form.get("show_empty")), ShopServer.parseInt(form.get("sort"))));
    }

    /** FilterClass's choices: kondisi baru/bekas, penawaran diskon (struck-through price) / promo (flash sale or cashback) /
     *  ongkir (reaches an active free-shipping voucher's minimum), jasa (a courier of the product), minimal/maksimal price. */
    static boolean filter(ShopServer s, JSONObject p, Map<String, String> f) {
        String kondisi = String.valueOf(f.get("kondisi")), penawaran = String.valueOf(f.get("penawaran")), jasa = String.valueOf(f.get("jasa"));
        int harga = ShopServer.parseInt(p.optString("harga_barang")), min = ShopServer.angka(f.get("minimal")), max = ShopServer.angka(f.get("maksimal"));
        if ((kondisi.equals("baru") || kondisi.equals("bekas")) && !p.optString("kondisi_barang").equalsIgnoreCase(kondisi)) return false;
        if (penawaran.equals("diskon") && ShopServer.parseInt(p.optString("harga_barang_asli")) <= harga) return false;
        if (penawaran.equals("promo") && !p.optBoolean("flashsale") && !ShopServer.json(p, "setting_barang").contains("\"cashback\"")) return false;
        if (penawaran.equals("ongkir")) {
            boolean gratis = false;
            JSONArray v = s.findAll("voucher", "tipe", "gratis_ongkir");
            for (int i = 0; i < v.length(); i++)
                gratis |= ShopServer.berlaku(v.optJSONObject(i)) && harga >= v.optJSONObject(i).optInt("minimal_belanja");
            if (!gratis) return false;
        }
        JSONArray kurir = p.optJSONArray("ekspedisi");
        if (!jasa.isEmpty() && !jasa.equals("null") && !jasa.equals("Semua") && !ShopServer.ada(kurir, jasa)) return false;
        return (min == 0 || harga >= min) && (max == 0 || harga <= max);
    }

    /** Every category: id_kategori, nama_kategori, gambar_kategori, id_parent (the app shows those with id_parent "0"). */
    static JSONArray kategori(ShopServer s) throws Exception {
        JSONArray kat = s.list("kategori"), d = new JSONArray();
        for (int j = 0; j < kat.length(); j++) {
            JSONObject x = kat.optJSONObject(j);
            d.put(new JSONObject().put("id_kategori", x.optString("id_kategori")).put("nama_kategori", x.optString("nama_kategori"))
                    .put("gambar_kategori", ShopServer.url(x.optString("gambar_kategori"))).put("id_parent", x.optString("id_parent")));
        }
        return d;
    }

    /** Visible products, in data order: those with the flag set (all when flag is null); from offset, one page (all when -1). */
    static JSONArray produk(ShopServer s, String flag, boolean showEmpty, int offset) throws Exception {
        return produkCocok(s, p -> flag == null || p.optBoolean(flag), showEmpty, offset);
    }

    static JSONArray produkCocok(ShopServer s, Predicate<JSONObject> cocok, boolean showEmpty, int offset) throws Exception {
        JSONArray all = s.list("produk"), r = new JSONArray();
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            if (!ShopServer.visible(p, showEmpty) || !cocok.test(p)) continue;
            if (offset < 0 || (n >= offset && n < offset + PAGE)) r.put(s.produkItem(p));
            n++;
        }
        return r;
    }

    /** Active custom pages for the menu, by `posisi`. */
    static JSONArray halaman(ShopServer s) throws Exception {
        JSONArray pages = s.list("halaman");
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < pages.length(); i++) if (pages.optJSONObject(i).optInt("status") == 1) l.add(pages.optJSONObject(i));
        l.sort((a, b) -> Integer.compare(a.optInt("posisi"), b.optInt("posisi")));
        JSONArray d = new JSONArray();
        for (JSONObject x : l)
            d.put(new JSONObject().put("icon_page", ShopServer.url(x.optString("icon_page"))).put("nama_page", x.optString("nama_page"))
                    .put("id_page", x.optString("id_page")));
        return d;
    }
}
