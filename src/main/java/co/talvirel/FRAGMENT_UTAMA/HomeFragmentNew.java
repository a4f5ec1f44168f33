/*
 * Home screen fragment that downloads a JSON list of display sections, turns each into a
 * ListTampilan tagged with a row type, and shows them as rows of one outer RecyclerView through
 * the inner Recycler_List_Barang adapter. Every OkhttpRequester reply comes back to
 * onTaskCompleted, which branches on the request type: 1 rebuilds the whole layout, 2 appends a
 * page of products, 3 fills the search box suggestions. A stored copy of the layout is shown in
 * onViewCreated, and each fresh type 1 result replaces it and is written back to that store.
 * Scrolling the outer NestedScrollView triggers onLoadMore, which adds a loading row, asks for the
 * next product page by raising sort in steps of 8, and removes that row when the page or a timeout
 * arrives. Links tapped inside HTML rows go through myWebClient, which opens the matching in-app
 * screen when the link points at the shop's own host.
 */
package co.talvirel.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.talvirel.AKUN.AlamatSaya;
import co.talvirel.AKUN.FavoriteActivity;
import co.talvirel.AKUN.InformasiUser;
import co.talvirel.AKUN.PromoActivity;
import co.talvirel.AKUN.TambahAlamat;
import co.talvirel.AsyncTaskCompleteListener;
import co.talvirel.BrandUtls;
import co.talvirel.CariActivity;
import co.talvirel.DATA_OBJEK.list_data_barang_utama;
import co.talvirel.Dashboard;
import co.talvirel.Detail_Barang;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.Flashsale;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKategori;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListKostum;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListSlide;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListTampilan;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.ListUnggulan;
import co.talvirel.FRAGMENT_UTAMA.DATA_TAMPILAN.onTickFlashHappend;
import co.talvirel.GueUtils;
import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.KategoriActivity;
import co.talvirel.KontakActivity;
import co.talvirel.OkhttpRequester;
import co.talvirel.PeraturanActivity;
import co.talvirel.R;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.unbescape.html.HtmlEscape;

/**
 * Acts as the listener for network replies and timeouts, for banner slide taps, and for load-more
 * events raised by InfiniteScrollRecycle.
 */
public class HomeFragmentNew extends Fragment implements AsyncTaskCompleteListener, BaseSliderView.OnSliderClickListener, InfiniteScrollRecycle.OnLoadMoreListener {

    NestedScrollView nestedScrollView;
    RecyclerView recycle_home_utama;
    SwipeRefreshLayout swipe_container;
    private AutoCompleteTextView cari;
    InfiniteScrollRecycle infiniteScrollRecycle;

    /**
     * Replaced by a new adapter on every type 1 result; onLoadMore, data_sort and the timeout
     * handler act on whichever adapter is current.
     */
    Recycler_List_Barang adapter;

    View view;

    /**
     * Same list object the adapter holds as rvData, so the adapter's addNullData and removeNull
     * change it too; onDetach walks it to stop flash sale countdowns.
     */
    ArrayList<ListTampilan> listdataArray;

    /**
     * Product offset sent to the server as "sort": 0 for the first page, raised by 8 for each
     * load-more request and lowered by 8 again when that request times out.
     */
    int sort = 0;

    /**
     * True while the shown layout came from the stored cache; a type 1 result is written to the
     * cache only when this is false, so cached content is never stored back over itself.
     */
    public Boolean cache = false;

    /**
     * Screen density used by the adapter to turn dp margins into pixels; while it is still 0 every
     * computed margin comes out as 0 pixels.
     */
    float scale = 0;


    public HomeFragmentNew() {
        // Required empty public constructor
    }


    /**
     * Inflates the layout and wires pull-to-refresh and the search box; the layout itself is
     * filled later by onTaskCompleted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_new, container, false);

        recycle_home_utama = (RecyclerView) view.findViewById(R.id.recycle_home_utama);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);

        swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset and the cache flag makes the refreshed layout start at the
                // first product page and get saved as the new cache.
                sort = 0;
                cache = false;
                recycle_home_utama.removeAllViews();
                getdataTampilan();
            }
        });



        // The search box is looked up in the host activity's views, not in this fragment's layout,
        // so it exists outside this fragment and is only made visible here.
        cari = (AutoCompleteTextView) getActivity().findViewById(R.id.cari);
        cari.setVisibility(View.VISIBLE);

        cari.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search opens only for queries of at least 3 characters; returning false
                    // for shorter ones leaves the key press to the default handling.
                    if(!TextUtils.isEmpty(cari.getText().toString()) && cari.getText().toString().length() >= 3) {
                        Intent c = new Intent(getActivity(), CariActivity.class);
                        c.putExtra("query", v.getText().toString());
                        startActivity(c);
                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }
        });

        cari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(isAdded() && getActivity() != null) {
                    // Suggestions are asked for only when the text length is exactly 3 or 5, not
                    // on every keystroke; typing "sepatu" sends requests at "sep" and at "sepat",
                    // and nothing after that. The reply arrives as request type 3.
                    if (charSequence.length() == 3 || charSequence.length() == 5) {
                        HashMap<String, String> post = new HashMap<String, String>();
                        post.put("url", getString(R.string.helpclient) + "cari.php");
                        post.put("r", getActivity().getString(R.string.width_sign_title));
                        post.put("auto_query", String.valueOf(charSequence));
                        new OkhttpRequester(getActivity(), post, 3, HomeFragmentNew.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache holds the raw text of the last fresh type 1 reply; "none" is treated as
        // nothing stored.
        String dataCache = GueUtils.getTampilanCache(getActivity());

        if(!dataCache.equals("none")) {
            try {
                // Only text that parses to a JSON array is replayed; anything else, or a parse
                // error, leaves the screen empty until the next fetch.
                Object json = new JSONTokener(dataCache).nextValue();
                if (json instanceof JSONArray) {
                    // Set before the replay so that onTaskCompleted skips writing the same text
                    // back to the cache.
                    cache = true;
                    onTaskCompleted(dataCache, 1 );
                }

            } catch (JSONException e) {
            }
        }


    }

    /**
     * Asks for the layout at the current offset; the reply comes back to onTaskCompleted as type
     * 1.
     */
    public void getdataTampilan(){
        // a reply for a screen that was closed meanwhile (e.g. rotated) finds this fragment detached
        if (!isAdded()) return;
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("url", getString(R.string.helpclient) + "tampilan.php");
        // The show_empty flag is sent only when that setting is on.
        if(GueUtils.getShowEmpty(getActivity())) {
            post.put("show_empty", "e");
        }
        post.put("sort", String.valueOf(sort));

        new OkhttpRequester(getActivity(), post, 1, this);
    }

    /**
     * Same reset as pull-to-refresh, for callers outside this fragment, and needs onCreateView to
     * have run because it clears the recycler.
     */
    public void clearTampilan(){
        sort = 0;
        cache = false;
        recycle_home_utama.removeAllViews();
        getdataTampilan();
    }


    /**
     * A timed-out layout request only stops the refresh spinner; the rows already on screen stay.
     */
    @Override
    public void onTimeOut() {
        swipe_container.setRefreshing(false);
    }

    /**
     * Single entry point for replies; requestType tells which request produced result.
     */
    @Override
    public void onTaskCompleted(String result, int requestType) {
        // the screen was closed (or rotated) while the request ran
        if (!isAdded()) return;

        if (requestType == 1){
            if(swipe_container != null){
                swipe_container.setRefreshing(false);
            }
            try {
                // Density is read only while the fragment is visible; otherwise the previous
                // value, or 0, is kept for the margins.
                if(isVisible()) {
                    scale = getActivity().getResources().getDisplayMetrics().density;
                }
            } catch (Exception e) {
            }
            // Lets only the first slide section go to the dashboard banner; any later slide
            // section becomes an ordinary row.
            Boolean checkSlide = false;

                    // Built fresh on every type 1 reply, so a reload replaces all rows rather than
                    // appending to them.
                    listdataArray = new ArrayList();

                    try{
                        JSONArray r = new JSONArray(result);

                        for (int i = 0; i < r.length(); i++) {
                            JSONObject isi = r.getJSONObject(i);
                            // tipe picks the row type: slide 1, kategori 2, unggulan 3,
                            // kostum_menu 4, html 5, list_barang 6, flashsale 8. Sections with any
                            // other tipe are skipped.
                            String tipe = isi.optString("tipe");
                            String tipe_tampilan = isi.optString("nama_tampilan");

                            if(tipe.equals("slide")){

                                // data_setting holds its own JSON text and is parsed separately;
                                // if it is absent or not an object this throws JSONException, and
                                // the catch below drops the whole layout, not just this section.
                                JSONObject setting = new JSONObject(isi.optString("data_setting"));

                                ArrayList<ListSlide> list_slide = new ArrayList<>();
                                JSONArray dataArr = isi.getJSONArray("data");
                                for (int zz = 0; zz < dataArr.length(); zz++) {
                                    JSONObject a = dataArr.getJSONObject(zz);
                                    ListSlide dataL = new ListSlide(a.optString("id_slide"), a.optString("url_gambar_slide"), a.optString("tujuan"), a.optString("tipe"));

                                    list_slide.add(dataL);
                                }

                                // With main layout type 1 and a second-style dashboard present,
                                // the slides go to the dashboard's banner and this section gets no
                                // row; the cast assumes the host activity is a Dashboard.
                                if(checkSlide == false && BrandUtls.getTipeTampilanUtama(getActivity()) == 1 && ((Dashboard)getActivity()).tampilanV2 != null){
                                    //SET Banner ke tampilan v2
                                    ((Dashboard)getActivity()).tampilanV2.setSlideDashboard(list_slide, HomeFragmentNew.this);
                                    checkSlide = true;
                                }else {

                                    // banding objek dan masukkan ke adapter
                                    listdataArray.add(new ListTampilan(1, list_slide, isi.optInt("orientasi"), tipe_tampilan
                                            ,setting.optInt("jarak_atas"), setting.optInt("jarak_bawah"), null, null, null));
                                }

                            }else if (tipe.equals("kategori")) {
                                JSONObject setting = new JSONObject(isi.optString("data_setting"));

                                ArrayList<ListKategori> list_kategori = new ArrayList<>();
                                JSONArray dataArr = isi.getJSONArray("data");
                                for (int zz = 0; zz < dataArr.length(); zz++) {
                                    JSONObject a = dataArr.getJSONObject(zz);
                                    // Only categories whose id_parent is "0" are kept, so
                                    // sub-categories do not appear on the home screen.
                                    if(a.optString("id_parent").equals("0")) {
                                        ListKategori dataL = new ListKategori(a.optString("id_kategori"),a.optString("nama_kategori"), a.optString("gambar_kategori"));

                                        list_kategori.add(dataL);
                                    }
                                }

                                // banding objek dan masukkan ke adapter
                                listdataArray.add(new ListTampilan(2, list_kategori, isi.optInt("orientasi"),
                                        tipe_tampilan, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah")
                                        , setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                            }else if (tipe.equals("unggulan")) {

                                JSONObject setting = new JSONObject(isi.optString("data_setting"));

                                ArrayList<ListUnggulan> list_unggulan = new ArrayList<>();
                                JSONArray dataArr = isi.getJSONArray("data");
                                for (int zz = 0; zz < dataArr.length(); zz++) {
                                    JSONObject a = dataArr.getJSONObject(zz);
                                    ListUnggulan dataL = new ListUnggulan(a.optString("id_barang"),
                                            a.optString("nama_barang"), a.optString("harga_barang"),
                                            a.optString("kondisi_barang"), a.optString("url_gambar_barang")
                                            , a.optString("harga_barang_asli")
                                            , a.optString("kota"), a.optString("harga_grosir")
                                            , a.optString("delivery_setting"), a.optString("setting_barang"));

                                    list_unggulan.add(dataL);
                                }

                                // banding objek dan masukkan ke adapter
                                listdataArray.add(new ListTampilan(3, list_unggulan, isi.optInt("orientasi"),
                                        tipe_tampilan, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah")
                                        , setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                            }else if (tipe.equals("flashsale")) {

                                JSONObject setting = new JSONObject(isi.optString("data_setting"));

                                ArrayList<ListUnggulan> list_unggulan = new ArrayList<>();
                                JSONArray dataArr = isi.getJSONArray("data");
                                for (int zz = 0; zz < dataArr.length(); zz++) {
                                    JSONObject a = dataArr.getJSONObject(zz);
                                    ListUnggulan dataL = new ListUnggulan(a.optString("id_barang"),
                                            a.optString("nama_barang"), a.optString("harga_barang"),
                                            a.optString("kondisi_barang"), a.optString("url_gambar_barang")
                                            , a.optString("harga_barang_asli")
                                            , a.optString("kota"), a.optString("harga_grosir")
                                            , a.optString("delivery_setting"), a.optString("setting_barang"));

                                    list_unggulan.add(dataL);
                                }

                                // The countdown object is built from the section's tgl_flash value
                                // and attached to the row, so the adapter can hook its tick and
                                // finish callbacks when the row is bound.
                                Flashsale flashsale = new Flashsale(isi.optString("tgl_flash"));
                                // banding objek dan masukkan ke adapter
                                ListTampilan listTampiL = new ListTampilan(8, list_unggulan, isi.optInt("orientasi"),
                                        tipe_tampilan, setting.optInt("jarak_atas"), setting.optInt("jarak_bawah")
                                        , setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul"));

                                listTampiL.setFlashsale(flashsale);

                                listdataArray.add(listTampiL);

                            }
                            else if (tipe.equals("kostum_menu")) {
                                JSONObject setting = new JSONObject(isi.optString("data_setting"));

                                ArrayList<ListKostum> list_kostum = new ArrayList<>();
                                JSONArray dataArr = isi.getJSONArray("data");
                                for (int zz = 0; zz < dataArr.length(); zz++) {
                                    JSONObject a = dataArr.getJSONObject(zz);
                                    ListKostum dataL = new ListKostum(a.optString("icon_page"),a.optString("nama_page"), a.optString("id_page"));

                                    list_kostum.add(dataL);
                                }
                                // banding objek dan masukkan ke adapter
                                listdataArray.add(new ListTampilan(4, list_kostum, isi.optInt("orientasi"),
                                        tipe_tampilan,  setting.optInt("jarak_atas"), setting.optInt("jarak_bawah")
                                        , setting.optString("warna_background"), setting.optString("warna_judul"), setting.optBoolean("hide_judul")));
                            }else if (tipe.equals("html")) {

                                // HTML sections carry no margins, colors or title setting; their
                                // content is unescaped here and stored on the row for the WebView.
                                ListTampilan listTampiHtml = new ListTampilan(5, null, isi.optInt("orientasi"),
                                        tipe_tampilan, 0, 0
                                        ,null, null, false);
                                String isiHtml    = HtmlEscape.unescapeHtml(isi.optString("data"));
                                listTampiHtml.setHtml(isiHtml);

                                listdataArray.add(listTampiHtml);
                            }else if (tipe.equals("list_barang")) {
                                // The product section is included only when showing products is
                                // enabled; the same setting decides below whether load-more is
                                // wired at all.
                                if(GueUtils.getShowProduk(getActivity())) {
                                    ArrayList<list_data_barang_utama> listbarang = new ArrayList<>();
                                    JSONArray dataArrbarang = isi.getJSONArray("data");
                                    for (int zz = 0; zz < dataArrbarang.length(); zz++) {
                                        JSONObject brg = dataArrbarang.getJSONObject(zz);
                                        list_data_barang_utama dat = new list_data_barang_utama(brg.optString("id_barang"),
                                                brg.optString("nama_barang"), brg.optString("harga_barang"),
                                                brg.optString("kondisi_barang"), brg.optString("url_gambar_barang")
                                                , brg.optString("harga_barang_asli")
                                                , brg.optString("kota"), brg.optString("harga_grosir")
                                                , brg.optString("delivery_setting"), brg.optString("setting_barang"));
                                        listbarang.add(dat);
                                    }

                                    // banding objek dan masukkan ke adapter
                                    listdataArray.add(new ListTampilan(6, listbarang, 1,
                                            "Produk", 0, 0, null, null, false));
                                }
                            }
                        }


                        // the countdowns of the layout being replaced stop with it
                        if (adapter != null) {
                            // Before the old adapter is dropped, every flash sale row it holds has
                            // its countdown released, so old timers stop updating views that are
                            // about to go away.
                            for (ListTampilan tampilan : adapter.rvData) {
                                if (tampilan.getTipe_tampilan() == 8) tampilan.getFlashsale().releaseCountDown();
                            }
                        }
                        adapter = new Recycler_List_Barang(getActivity(), listdataArray);


                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        recycle_home_utama.setLayoutManager(layoutManager);
                        recycle_home_utama.setNestedScrollingEnabled(false);
                        // Cache size equals the row count, so rows scrolled away keep their views
                        // instead of being bound again; binding a slide row again would add its
                        // slides a second time.
                        recycle_home_utama.setItemViewCacheSize(listdataArray.size());

                        //set metode untuk loadmore
                        if(GueUtils.getShowProduk(getActivity())) {
                            // The inner recycler does not scroll by itself, so the load-more
                            // trigger listens to the outer NestedScrollView.
                            infiniteScrollRecycle = new InfiniteScrollRecycle(layoutManager, this);
                            nestedScrollView.setOnScrollChangeListener(infiniteScrollRecycle);
                        }

                        recycle_home_utama.setHasFixedSize(false);

                        recycle_home_utama.setAdapter(adapter);

                        // Only fresh server replies are stored; a replayed cache would otherwise
                        // be written back unchanged.
                        if(cache == false) {
                            GueUtils.setTampilanCache(getActivity(), result);
                        }

                    }catch(JSONException e){
                        // On a parse error the toast is shown and the old adapter stays attached,
                        // although listdataArray already points to the partly filled new list.
                        Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                    }

        } else if (requestType == 2){
            // data_sort removes the loading row and appends the page; setLoaded then lets the next
            // scroll to the bottom raise onLoadMore again.
            data_sort(result);
            infiniteScrollRecycle.setLoaded();
        }else if(requestType == 3){

            // Suggestion reply: an object whose "data" array lists product names, or holds a first
            // element with status "none" when nothing matches.
            List<String> namaBarangList = new ArrayList<String>();
            try{
                JSONObject r = new JSONObject(result);

                JSONArray aray = r.getJSONArray("data");
                // An empty data array makes this throw, which shows the retry toast instead of
                // clearing the suggestions.
                JSONObject el = aray.getJSONObject(0);

                if (!el.optString("status").equals("none")) {
                    for (int i = 0; i < aray.length(); i++) {
                        el = aray.getJSONObject(i);
                        String strName = el.optString("nama_barang");

                        namaBarangList.add(strName);
                    }
                }

                // A new adapter is set for each reply, so a "none" reply replaces earlier
                // suggestions with an empty list.
                ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, namaBarangList);
                cari.setAdapter(namesAdapter);
                namesAdapter.notifyDataSetChanged();

            }catch(JSONException e){
                Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        }




    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The tipe and tujuan values are the ones stored in each slide's bundle by
        // onBindViewHolder, and are passed to openNotification to choose what the tap opens.
        GueUtils.openNotification(getActivity(), String.valueOf(slider.getBundle().get("tipe")), String.valueOf(slider.getBundle().get("tujuan")), "", "");
    }

    /**
     * Stops the countdown of every flash sale row when the fragment leaves its activity; the catch
     * also covers listdataArray still being null when no layout was ever loaded.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        //kosongkan timer
        try{
            for(ListTampilan tampilan : listdataArray){
                if(tampilan.getTipe_tampilan() == 8){
                    tampilan.getFlashsale().releaseCountDown();
                }
            }
        }catch (Exception e){}

    }

    /**
     * Shows a loading row at once, then requests the next product page after a 1500 ms delay; the
     * reply comes back as type 2.
     */
    @Override
    public void onLoadMore() {
        // The insert is posted to the recycler so it runs after the current scroll callback
        // instead of inside it.
        recycle_home_utama.post(new Runnable() {
            @Override
            public void run() {
                adapter.addNullData();
            }
        });


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the screen was closed during the delay
                if (!isAdded()) return;

                // Each page moves the offset by 8, for example 0, 8, 16; the server uses this
                // value as the start of the next page.
                sort = sort + 8;
                HashMap<String, String> post = new HashMap<String, String>();
                post.put("url", getString(R.string.helpclient) + "tampilan.php");
                post.put("sort", String.valueOf(sort));
                if(GueUtils.getShowEmpty(getActivity())) {
                    post.put("show_empty", "e");
                }

                // A separate listener is used so that a timeout here undoes the page request
                // instead of just stopping the refresh spinner as onTimeOut does.
                new OkhttpRequester(getActivity(), post, 2, new AsyncTaskCompleteListener() {
                    @Override
                    public void onTaskCompleted(String response, int requestCode) {
                        // Forwards the page reply, with request code 2, to the shared handler.
                        HomeFragmentNew.this.onTaskCompleted(response, requestCode);
                    }

                    // the page could not be had: its loading row goes, and the next scroll asks for it again
                    @Override
                    public void onTimeOut() {
                        // For example a failed request for offset 16 sets it back to 8, so the
                        // next onLoadMore asks for offset 16 again.
                        sort = sort - 8;
                        adapter.removeNull();
                        infiniteScrollRecycle.setLoaded();
                    }
                });
            }
        }, 1500);
    }

    /**
     * Removes the loading row first, then either appends the page to the product row or, on a
     * "none" status, stops further loading.
     */
    private void data_sort(String hasil) {
                adapter.removeNull();
                ArrayList<list_data_barang_utama> listbarang = new ArrayList<>();

                try {
                    JSONArray r = new JSONArray(hasil);

                    // A page reply is an array whose first element carries the product list under
                    // "data".
                    JSONObject ob = r.getJSONObject(0);
                    JSONArray dataArrbarang = ob.getJSONArray("data");

                    // A first product with status "none" means there are no more pages;
                    // addEndOfRequests keeps further scrolling from asking again.
                    if (dataArrbarang.getJSONObject(0).optString("status").equals("none")) {
                        infiniteScrollRecycle.setLoaded();
                        infiniteScrollRecycle.addEndOfRequests();

                    } else {
                        for (int zz = 0; zz < dataArrbarang.length(); zz++) {
                            JSONObject brg = dataArrbarang.getJSONObject(zz);
                            list_data_barang_utama dat = new list_data_barang_utama(brg.optString("id_barang"),
                                    brg.optString("nama_barang"), brg.optString("harga_barang"),
                                    brg.optString("kondisi_barang"), brg.optString("url_gambar_barang")
                                    , brg.optString("harga_barang_asli")
                                    , brg.optString("kota"), brg.optString("harga_grosir")
                                    , brg.optString("delivery_setting"), brg.optString("setting_barang"));
                            listbarang.add(dat);
                        }
                        // Runs after removeNull, so the last row is the one that existed before
                        // the loading row was added.
                        adapter.addData(listbarang);
                    }


                } catch (JSONException e) {
                    Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }

    }


    /**
     * Reports what infiniteScrollRecycle.checkCanScroolUp returns, or false when load-more was
     * never wired because products are hidden or no layout has loaded yet.
     */
    public Boolean isOnTop(){
        if(infiniteScrollRecycle != null){

            return infiniteScrollRecycle.checkCanScroolUp();
        }else{
            return false;
        }
    }


    /**
     * Adapter for the outer list: one row per ListTampilan, with the row's tipe used as its view
     * type, and rows holding their own inner adapters for their items.
     */
    public class Recycler_List_Barang extends RecyclerView.Adapter<Recycler_List_Barang.ViewHolder>{

        private ArrayList<ListTampilan> rvData;
        private Activity activity;

        /**
         * One client instance is shared by every HTML row, so all their link taps go through the
         * same routing.
         */
        private myWebClient myWebClient;

        /**
         * Inner adapter of the most recently bound product row (type 6); addData notifies it, so
         * it stays null until a product row has been bound.
         */
        RecyclerUmum adaptercek;

        public Recycler_List_Barang(Activity activity, ArrayList<ListTampilan> rvData) {
            this.rvData = rvData;
            this.activity = activity;
            myWebClient = new myWebClient();
        }

        // metode ini yang akan menghubungkan XML ke layout baris item kita
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
             // Types 2, 3, 4 and 6 share one general layout, 8 uses a flash sale layout with an
             // extra timer text, 7 is the loading row, and any other type returns null.
             if(viewType == 1) {
                 View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_slide, parent, false);
                 return new SlideViewHolder(layoutView);
             } else if(viewType == 2 || viewType == 3 || viewType == 4 || viewType == 6){
                 View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_umum, parent, false);
                 return new ListUmum(layoutView);
             }else if(viewType == 5){
                 View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_html, parent, false);
                 return new HtmlHolder(layoutView);
             }else if(viewType == 7){
                 View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                 return new ProgressViewHolder(layoutView);
             }else if(viewType == 8){
                 View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_umum_flash, parent, false);
                 return new ListFlash(layoutView);
             }


            return null;

        }

        // metode ini yang akan menghubungkan XML ke item kita
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if(holder instanceof SlideViewHolder) {

                //set margin to sliderView
                try {
                    // Margins are applied to slide rows only for main layout type 0; any error
                    // while doing so is ignored and the slider keeps its default margins.
                    if(BrandUtls.getTipeTampilanUtama(activity) == 0){
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                                ((SlideViewHolder) holder).sliderLayout.getLayoutParams();
                        // dp to pixel conversion rounded half up; for example jarak_bawah 10 at
                        // density 2.75 gives 27.5 plus 0.5, so 28 pixels.
                        layoutParams.bottomMargin = (int)((rvData.get(position).getBawah() * scale) + 0.5f);
                        layoutParams.topMargin = (int)((rvData.get(position).getAtas() * scale) + 0.5f);
                        ((SlideViewHolder) holder).sliderLayout.setLayoutParams(layoutParams);
                    }
                }catch (Exception e){}


                try {
                    // Any error while building the slides is swallowed, so a bad slide row is left
                    // unfilled instead of stopping the whole bind.
                    ArrayList<ListSlide> slideArray = (ArrayList<ListSlide>) rvData.get(position).getData_array();

                    for(int i = 0; i < slideArray.size(); i++){
                        DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                        // initialize a SliderLayout
                        textSliderView
                                .image(slideArray.get(i).getUrl_gambar())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(HomeFragmentNew.this);
                          //  add your extra information
                        textSliderView.bundle(new Bundle());
                        // The destination and its type are kept in the slide's bundle for
                        // onSliderClick to read back.
                        textSliderView.getBundle().putString("tujuan", slideArray.get(i).getTujuan());
                        textSliderView.getBundle().putString("tipe", slideArray.get(i).getTipe());

                        ((SlideViewHolder) holder).sliderLayout.addSlider(textSliderView);
                    }


                } catch (Exception e) {
                }

            }else if(holder instanceof  ListUmum){
                //set margin to LAYOUT
                try {
                    // An empty or invalid background color makes parseColor throw before
                    // setLayoutParams, and the catch skips the rest of this block.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            ((ListUmum) holder).linier_umum.getLayoutParams();
                    layoutParams.bottomMargin = (int)((rvData.get(position).getBawah() * scale) + 0.5f);
                    layoutParams.topMargin = (int)((rvData.get(position).getAtas() * scale) + 0.5f);
                    ((ListUmum) holder).linier_umum.setBackgroundColor(Color.parseColor(rvData.get(position).getWarna_background()));
                    ((ListUmum) holder).linier_umum.setLayoutParams(layoutParams);
                }catch (Exception e){}

                //set warna judul
                if(rvData.get(position).getHide_judul() == true){
                    ((ListUmum) holder).txt_umum.setVisibility(View.GONE);
                }else{
                    // The title color is set only when a non-empty color is given; otherwise the
                    // layout's default color stays.
                    if(rvData.get(position).getWarna_judul() != null && !rvData.get(position).getWarna_judul().isEmpty() ) {
                        ((ListUmum) holder).txt_umum.setTextColor(Color.parseColor(rvData.get(position).getWarna_judul()));
                    }
                }

                //set background list
                if(rvData.get(position).getWarna_background() != null && !rvData.get(position).getWarna_background().isEmpty() ) {
                    ((ListUmum) holder).linier_umum.setBackgroundColor(Color.parseColor(rvData.get(position).getWarna_background()));
                }


                ((ListUmum) holder).txt_umum.setText(rvData.get(position).getNama_tampilan());
                ((ListUmum) holder).rv_umum.setHasFixedSize(true);


                // With orientation 1, menu rows use a 4-column grid, product rows a 2-column
                // staggered or plain grid depending on the "stage" setting, and other rows a
                // 2-column grid; any other orientation gives a horizontal list.
                int tipe = rvData.get(position).getTipe_tampilan();
                if(rvData.get(position).getOrientasi() == 1) {
                    if (tipe == 4) {
                        ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 4));
                    }else if(tipe == 6){
                        if(GueUtils.getPengaturanLanjutanBool(getActivity(), "stage")) {
                            ((ListUmum) holder).rv_umum.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        }else{
                            ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 2));
                        }
                    }else{
                        ((ListUmum) holder).rv_umum.setLayoutManager(new GridLayoutManager(activity, 2));
                    }
                }else{
                    ((ListUmum) holder).rv_umum.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                }

                // A new inner adapter is built on every bind from the row's item list, with
                // orientation and type passed on for the item layout.
                ArrayList listArray = rvData.get(position).getData_array();
                RecyclerUmum adapter = new RecyclerUmum(activity, listArray, rvData.get(position).getOrientasi(), tipe);

                ((ListUmum) holder).rv_umum.setHasFixedSize(true);
                ((ListUmum) holder).rv_umum.setNestedScrollingEnabled(false);
                ((ListUmum) holder).rv_umum.setAdapter(adapter);

                // Kept so that later product pages added by addData refresh this inner list.
                if(rvData.get(position).getTipe_tampilan() == 6) {
                    adaptercek = adapter;
                }


                // ListFlash is a kind of ListUmum, so the general binding above has already run;
                // here the countdown writes its text into the timer view and, when it ends, hides
                // the section and detaches its items.
                if(holder instanceof ListFlash){
                    if(rvData.get(position).getFlashsale() != null){
                        rvData.get(position).getFlashsale().setOnTick(new onTickFlashHappend() {
                            @Override
                            public void onTick(String s) {
                                ((ListFlash) holder).txt_flash.setText(s);
                            }

                            @Override
                            public void onFinised() {
                                ((ListFlash) holder).linier_umum.setVisibility(View.GONE);
                                ((ListFlash) holder).rv_umum.setAdapter(null);
                            }
                        });
                    }
                }
            }else if(holder instanceof  HtmlHolder){
                ((HtmlHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                ((HtmlHolder) holder).webView.setWebViewClient(myWebClient);
                ((HtmlHolder) holder).webView.loadDataWithBaseURL(null, rvData.get(position).getHtml(), "text/html", "UTF-8", null);
            }

        }

        //ANDROID MEMPROSES JUMLAH BARIS DALAM XML
        @Override
        public int getItemCount() {
            return rvData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type equals tipe_tampilan, which is what onCreateViewHolder uses to choose
            // the layout.
            return rvData.get(position).getTipe_tampilan();
        }

        /**
         * Adds a type 7 loading row at the end; each call has to be followed by one removeNull
         * before the next page is appended.
         */
        public void addNullData(){
            rvData.add(new ListTampilan(7, null, 1, null, 0, 0, null, null, false));
            notifyItemInserted(rvData.size() - 1);
        }


        /**
         * Removes the last row whatever its type, so it must run only while the loading row is
         * last; after removal the size equals the old last index, for example 5 rows drop to 4 and
         * position 4 is reported as removed.
         */
        public void removeNull(){
            rvData.remove(rvData.size() - 1);
            rvData.trimToSize();
            notifyItemRemoved(rvData.size());
        }

        /**
         * Appends the page to the last row's item list and refreshes the recorded product adapter
         * rather than the outer list, because the outer row count does not change.
         */
        public void addData(ArrayList<list_data_barang_utama> barang){
            rvData.get(rvData.size() - 1).getData_array().addAll( barang);
            adaptercek.notifyDataSetChanged();
        }

        // SLIDE : YANG MEMEGANG VIEW DAN METHOD YANG DIJALANKAN
        class SlideViewHolder extends ViewHolder {
            public SliderLayout sliderLayout;


            SlideViewHolder(View itemView) {
                super(itemView);
                sliderLayout= (SliderLayout) itemView.findViewById(R.id.home_slider);

            }
        }

        // DATA STANDART : YANG MEMEGANG VIEW DAN METHOD YANG DIJALANKAN
        class ListUmum extends ViewHolder {
            TextView txt_umum;

            RecyclerView rv_umum;
            LinearLayout linier_umum;

            ListUmum(View itemView) {
                super(itemView);
                txt_umum = (TextView) itemView.findViewById(R.id.txt_umum);
                rv_umum = (RecyclerView) itemView.findViewById(R.id.rv_umum);

                linier_umum = (LinearLayout) itemView.findViewById(R.id.linier_umum);
            }
        }



        /**
         * Flash sale row: the general row views plus the countdown text.
         */
        class ListFlash extends ListUmum {
            TextView txt_flash;

            ListFlash(View itemView) {
                super(itemView);
                txt_flash = (TextView) itemView.findViewById(R.id.txt_flash);
            }
        }

        /**
         * Loading row; it has no data to bind.
         */
        class ProgressViewHolder extends ViewHolder{
            ProgressViewHolder(View itemView){
                super(itemView);
            }
        }

        class HtmlHolder extends ViewHolder {
            WebView webView;


            HtmlHolder(View itemView) {
                super(itemView);
                webView = (WebView) itemView.findViewById(R.id.web_html);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Takes over every link tap in HTML rows and returns true, so the WebView itself never
         * navigates away from its content.
         */
        public class myWebClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri myUri = Uri.parse(url);
                try {

                    // The website setting picks one of four shop host names; 0 sends every link to
                    // openNotification as a plain URL.
                    int website = GueUtils.getWebsite(getActivity());
                    String host = "";

                    if(website != 0){
                        // The subdomain is the package name minus its first four characters, for
                        // example "abc.demo" gives "demo"; a shorter name throws, and the catch
                        // below treats the link as a plain URL.
                        String package_Name = getActivity().getPackageName().substring(4);
                        if(website == 1){
                            host = "https://" + package_Name + ".bukaolshop.site/";
                        }else if(website == 2){
                            host = "https://" + package_Name + ".tokowebku.com/";
                        }else if(website == 3){
                            host = "https://" + package_Name + ".jualan.me/";
                        }else if(website == 4){
                            host = "https://" + package_Name + ".tokosip.com/";
                        }

                        // Most pages are matched by the exact URL; category and product links are
                        // matched by prefix because they carry parameters.
                        if(url.equals(host + "kategori")){
                            ((Dashboard)getActivity()).changeFragment(1);
                        }else if(url.startsWith(host + "cari?kategori=")){
                            String idKategori = myUri.getQueryParameter("kategori");
                            // Only a non-empty, digits-only category id opens the category screen;
                            // any other value opens the link as a plain URL.
                            if(!TextUtils.isEmpty(idKategori) && TextUtils.isDigitsOnly(idKategori)) {
                                Intent k = new Intent(getActivity(), KategoriActivity.class);
                                k.putExtra("id_kategori", idKategori);
                                startActivity(k);
                            }else{
                                GueUtils.openNotification(getActivity(), "url", url, "", "");
                            }
                        }else if (url.startsWith(host + "produk?")) {
                            // The product id is the text after the last hyphen; for example
                            // ".../produk?sepatu-merah-123" gives "123".
                            String code = url.substring(url.lastIndexOf("-") + 1);
                            code = code.trim();

                            Intent k = new Intent(getActivity(), Detail_Barang.class);
                            k.putExtra("id_barang", code);
                            startActivity(k);

                        }else if(url.equals(host + "pages?peraturan") || url.equals(host + "user?page=peraturan")){
                            Intent k = new Intent(getActivity(), PeraturanActivity.class);
                            startActivity(k);
                        }else if(url.equals(host + "pages?voucher")){
                            Intent k = new Intent(getActivity(), PromoActivity.class);
                            startActivity(k);
                        }else if(url.equals(host + "cart")){
                            // Pages tied to the account open only when onStatusAkunCheck passes;
                            // otherwise the tap does nothing more here.
                            if(GueUtils.onStatusAkunCheck(getActivity())) {
                                Intent k = new Intent(getActivity(), KeranjangBelanja.class);
                                startActivity(k);
                            }
                        }else if(url.equals(host + "user?page=favorit")){
                            if(GueUtils.onStatusAkunCheck(getActivity())) {
                                Intent k = new Intent(getActivity(), FavoriteActivity.class);
                                startActivity(k);
                            }
                        }else if(url.equals(host + "user")){
                            if(GueUtils.onStatusAkunCheck(getActivity())) {
                                Intent k = new Intent(getActivity(), InformasiUser.class);
                                // Started for a result under request code 889, as the address form
                                // below is under 401.
                                startActivityForResult(k, 889);
                            }
                        }else if(url.equals(host + "user?page=transaksi")){
                            if(GueUtils.onStatusAkunCheck(getActivity())) {
                                ((Dashboard)getActivity()).changeFragment(2);
                            }
                        }else if(url.equals(host + "user?page=alamat")) {
                            if (GueUtils.onStatusAkunCheck(getActivity())) {
                                Intent a = new Intent(getActivity(), AlamatSaya.class);
                                startActivity(a);
                            }
                        }else if(url.equals(host + "user?page=alamat&add_alamat")) {
                            if (GueUtils.onStatusAkunCheck(getActivity())) {
                                Intent ad = new Intent(getActivity(), TambahAlamat.class);
                                ad.putExtra("dari", "alamatsaya");
                                startActivityForResult(ad, 401);
                            }
                        }else if(url.equals(host + "user?page=kontak") || url.equals(host + "pages?kontak")){
                            Intent p = new Intent(getActivity(), KontakActivity.class);
                            startActivity(p);
                        } else {
                            GueUtils.openNotification(getActivity(), "url", url, "", "");
                        }
                    }else{
                        GueUtils.openNotification(getActivity(), "url", url, "", "");
                    }
                }catch (Exception e){
                    GueUtils.openNotification(getActivity(), "url", url, "", "");
                }

                return true;
            }
        }

    }
}
