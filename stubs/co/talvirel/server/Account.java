// Stand-in for the shop's server, account area: login, password reset, registration, the account page and balance top-up. See ShopServer.
package co.talvirel.server;

class Account {
    static void register(ShopServer s) {
        // TEMP (issue 4 owns it)
        s.route("dologin.php", (form, files) -> {
            org.json.JSONObject u = s.find("users", "email", String.valueOf(form.get("email")));
            if (u == null || !u.optString("password").equals(form.get("password"))) return ShopServer.status("data", "gagal");
            return new org.json.JSONObject().put("data", new org.json.JSONArray().put(new org.json.JSONObject().put("status", "ok")
                    .put("id_user", u.optString("id_user")).put("token", u.optString("token")).put("email", u.optString("email")))).toString();
        });
    }
}
