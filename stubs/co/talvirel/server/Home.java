// Stand-in for the shop's server, home area: tampilan.php, the home sections (API.md §3.1) computed from the data's
// `tampilan` config, slides, categories, pages and products; sort > 0 pages on through the products 8 at a time.
package co.talvirel.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Home {
    static final int PAGE = 8;

    static void register(ShopServer s) {
        s.route("tampilan.php", (form, files) -> {
            int sort = parseInt(form.get("sort"));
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
                        JSONArray kat = s.list("kategori");
                        for (int j = 0; j < kat.length(); j++) {
                            JSONObject x = kat.optJSONObject(j);
                            d.put(new JSONObject().put("id_kategori", x.optString("id_kategori")).put("nama_kategori", x.optString("nama_kategori"))
                                    .put("gambar_kategori", ShopServer.url(x.optString("gambar_kategori"))).put("id_parent", x.optString("id_parent")));
                        }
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
    }

    /** Visible products, in data order: those with the flag set (all when flag is null); from offset, one page (all when -1). */
    static JSONArray produk(ShopServer s, String flag, boolean showEmpty, int offset) throws Exception {
        JSONArray all = s.list("produk"), r = new JSONArray();
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            if (!ShopServer.visible(p, showEmpty) || (flag != null && !p.optBoolean(flag))) continue;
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

    static int parseInt(String v) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return 0; }
    }
}
