/*
 * Fetches the store rules from akun/peraturan.php and shows the "isi" field of the first data
 * element as styled text. Network and parse failures show the same retry toast and leave the text
 * empty.
 */
package co.talvirel;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

// peraturan toko dari server (HTML yang di-escape, seperti halaman kostum)
public class PeraturanActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private TextView isi_peraturan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peraturan);
        setTitle("Peraturan");
        isi_peraturan = findViewById(R.id.isi_peraturan);
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/peraturan.php");
        data.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(this, data, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        try {
            JSONObject d = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            // Unescaping must come first: it turns "&lt;b&gt;" into "<b>", which fromHtml then
            // renders as bold; fromHtml alone would show the tag as literal text. An empty data
            // array throws and leads to the toast.
            isi_peraturan.setText(Html.fromHtml(HtmlEscape.unescapeHtml(d.optString("isi"))));
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {
        Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
    }
}
