/*
 * Login screen that checks the email and password locally, posts them to the server, and on
 * success stores the returned user id, token and email in the "settings" preferences before
 * restarting the app at Dashboard. It also offers a password-reset dialog and, on every creation,
 * fetches a notice to show in an alert. All three requests report to onTaskCompleted and are told
 * apart by request code: 1 for login, 2 for reset and 4 for the notice.
 */
package co.talvirel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements AsyncTaskCompleteListener  {

    private EditText login_email;
    private EditText login_password;
    private ProgressBar progress_login;
    private Button tombol_login,tombol_daftar;
    private TextView lupa_password,welcome;
    /**
     * The reset dialog; it is created on each tap of the forgotten-password link and dismissed
     * when the reset reply arrives.
     */
    private Dialog dialog_reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login_email = (EditText)findViewById(R.id.login_email);
        login_password = (EditText)findViewById(R.id.login_password);
        progress_login = (ProgressBar)findViewById(R.id.progress_login);
        tombol_login = (Button)findViewById(R.id.tombol_login);
        lupa_password = (TextView) findViewById(R.id.lupa_password);
        tombol_daftar = (Button) findViewById(R.id.tombol_daftar);
        welcome = findViewById(R.id.welcome);

        welcome.setText("Selamat datang di "+getString(R.string.app_name));
        tombol_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        tombol_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,DaftarActivity.class);
                startActivity(intent);
            }
        });

        lupa_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, replacing the reference held in dialog_reset.
                dialog_reset = new Dialog(LoginActivity.this);
                // The title feature has to be requested before setContentView, otherwise the
                // window rejects the request.
                dialog_reset.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_reset_pass, null);
                dialog_reset.setContentView(dialogView);
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                dialog_reset.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button reset = (Button) dialogView.findViewById(R.id.reset_password_btn);
                final EditText email_reset = (EditText) dialogView.findViewById(R.id.email_reset);
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The only check is that the text contains "@"; without one the tap does
                        // nothing and shows no message.
                        if (email_reset.getText().toString().contains("@")) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage("Apa anda yakin email " + email_reset.getText().toString() + " telah benar?")
                                    .setPositiveButton("Yakin", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            HashMap<String, String> resetpass = new HashMap<>();
                                            resetpass.put("url", getString(R.string.helpclient) + "send_verifikasi.php");
                                            resetpass.put("email", email_reset.getText().toString());
                                            resetpass.put("reset", "reset");
                                            resetpass.put("nama", getString(R.string.toko_name));
                                            resetpass.put("r", getString(R.string.width_sign_title));
                                            // Sent with request code 2; the reply decides in
                                            // onTaskCompleted whether the dialog closes with a
                                            // success alert or a toast.
                                            new OkhttpRequester(LoginActivity.this, resetpass, 2, LoginActivity.this);
                                            GueUtils.showSimpleProgressDialog(LoginActivity.this);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Kembali", null)
                                    .show();
                        }
                    }
                });
                dialog_reset.show();
            }
        });
        // This notice request goes out on every creation, including after a configuration change,
        // and answers with request code 4.
        HashMap<String, String> post = new HashMap<>();
        post.put("url", "https://info.example/info_client.php");
        post.put("getdata", "gsdnfiuq");
        new OkhttpRequester(LoginActivity.this, post, 4, LoginActivity.this);
    }

    /**
     * Validates both fields, marking each failing one with an error; the email is checked last, so
     * when both fail the focus ends on the email field.
     */
    private void attemptLogin() {
        login_email.setError(null);
        login_password.setError(null);

        String email = login_email.getText().toString();
        String password = login_password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty password passes this check; only a non-empty one of four characters or fewer is
        // rejected, e.g. "abcd" fails and "abcde" passes.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            login_password.setError(getString(R.string.error_invalid_password));
            focusView = login_password;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            login_email.setError(getString(R.string.error_field_required));
            focusView = login_email;
            cancel = true;
        } else if (!isEmailValid(email)) {
            login_email.setError(getString(R.string.error_invalid_email));
            focusView = login_email;
            cancel = true;
        }

        if(cancel){
            focusView.requestFocus();
        }else {
            // The spinner fades in over 2000 ms while the login request runs; it is hidden again
            // on a failed login or an unreadable reply.
            Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(2000);
            progress_login.setAnimation(fadeInAnimation);
            progress_login.setVisibility(View.VISIBLE);
            doLogin(email,password);
        }
    }

    private boolean isEmailValid(String email) {
        // Any string containing "@" counts as an email, including "@" alone.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Posts the credentials with request code 1; the reply is handled in onTaskCompleted.
     */
    private void doLogin(String email,String password){
        HashMap<String, String> post_params = new HashMap<>();
        post_params.put("url", getString(R.string.helpclient) + "dologin.php");
        post_params.put("email", email);
        post_params.put("password", password);
        post_params.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(LoginActivity.this, post_params, 1, LoginActivity.this);
    }

    @Override
    public void onTaskCompleted(String response, int request_code) {
        if (request_code == 1) {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray hasil = json.getJSONArray("data");
                JSONObject d = hasil.getJSONObject(0);
                // Status "password" or "gagal" both show the same error on the email field, so the
                // user is not told which part was wrong.
                if (d.optString("status").equals("password")||d.optString("status").equals("gagal")) {
                    login_email.setError("Email atau password salah");
                    login_email.requestFocus();
                    progress_login.setVisibility(View.GONE);
                } else if (!d.optString("id_user").equals("") && !d.optString("token").equals("")) {
                    // Other screens read the session back through these same fixed key strings, so
                    // they must not change.
                    SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
                    editor.putString("<Xy3ggAI7g8uiHrK", d.optString("id_user"));
                    editor.putString("95FL>jRSp4u", d.optString("token"));
                    editor.putString("h8xofn32foci48", d.optString("email"));
                    editor.apply();
                    Intent i = new Intent(LoginActivity.this, Dashboard.class);
                    i.putExtra("new", "new");
                    // Clearing the task means Back from Dashboard cannot return to this login
                    // screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            } catch (JSONException e) {
                progress_login.setVisibility(View.GONE);
                Toasty.warning(LoginActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } else if (request_code == 2) {
            // GueUtils.cek_status judges the reply; the reset dialog is dismissed on both
            // outcomes.
            if (GueUtils.cek_status(this,response)) {
                dialog_reset.dismiss();
                new AlertDialog.Builder(this)
                        .setTitle("Reset Password")
                        .setMessage("Email Reset Password telah dikirim, silahkan cek email anda.")
                        .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.ic_check_circle_48px)
                        .show();
            } else {
                dialog_reset.dismiss();
                Toasty.error(this,"Silahkan coba kembali",Toast.LENGTH_LONG).show();
            }
        } else if (request_code == 4) {
            // Any "data" value other than "none" is shown prefixed with the store name; unparsable
            // replies are ignored and nothing is shown.
            try {
                JSONObject json = new JSONObject(response);
                if (!json.optString("data").equals("none")) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.toko_name)+" "+json.optString("data"))
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * A timed-out request does nothing here, so the login spinner stays visible if it was showing.
     */
    @Override
    public void onTimeOut() {

    }
}
