/*
 * Sends one asynchronous POST each time it is constructed. Params become a form body, or a
 * multipart body when a "filename" key is present, and the "url" entry chooses the address through
 * alamat. Both OkHttp outcomes are posted to the main looper, where any simple progress dialog is
 * removed before the listener's onTimeOut or onTaskCompleted runs, so listeners may touch views.
 * requestCode comes back unchanged, so one listener can tell its requests apart.
 */
package co.talvirel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpRequester {

    /**
     * One client for all requests, so connections and threads are reused. A request that exceeds
     * the 30-second connect or read timeout goes to onFailure and then onTimeOut.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    // "url" adalah alamat tujuan, isi lainnya dikirim sebagai form POST; "filename" berisi path file lokal yang diupload
    public OkhttpRequester(Context context, HashMap<String, String> params, int requestCode, AsyncTaskCompleteListener listener) {
        // Created here so that callbacks arriving on OkHttp's threads can be moved to the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        RequestBody body;
        // The mere presence of the "filename" key switches to multipart, whatever its value.
        if (params.containsKey("filename")) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // "url" only chooses the destination and is never sent as a field.
                if (entry.getKey().equals("url")) continue;
                if (entry.getKey().equals("filename")) {
                    File file = new File(entry.getValue());
                    // The file is always sent as field "filename", with its base name and
                    // image/jpeg type, whatever the file really holds.
                    multipart.addFormDataPart("filename", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Fields come from a HashMap, so their order in the body is not fixed.
                if (!entry.getKey().equals("url")) form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }

        // params must contain "url"; alamat may swap its host, and a malformed address makes the
        // builder throw before anything is sent.
        Request request = new Request.Builder().url(alamat(context, params.get("url"))).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    GueUtils.removeSimpleProgressDialog();
                    // Every IOException, including timeouts and unreachable hosts, is reported as
                    // onTimeOut.
                    listener.onTimeOut();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread before posting, since network reads are not
                // allowed on the main thread. Non-2xx replies still reach onTaskCompleted with
                // their body.
                String hasil = response.body().string();
                handler.post(() -> {
                    GueUtils.removeSimpleProgressDialog();
                    listener.onTaskCompleted(hasil, requestCode);
                });
            }
        });
    }

    // alamat tetap (info, error, upload) diarahkan ke server_lokal bila diisi, path-nya tetap
    private static String alamat(Context context, String url) {
        // If server_lokal is empty, or the url starts with helpclient, the address is returned
        // unchanged. Otherwise the result is server_lokal plus the url's path without its leading
        // slash. For example, a path "/a/b.php" becomes server_lokal + "a/b.php", so server_lokal
        // must end with "/" and any query is dropped.
        String lokal = context.getString(R.string.server_lokal);
        if (lokal.isEmpty() || url.startsWith(context.getString(R.string.helpclient))) return url;
        return lokal + HttpUrl.get(url).encodedPath().substring(1);
    }
}
