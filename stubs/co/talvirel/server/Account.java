// Stand-in for the shop's server, account area: login, password reset, registration, the account page and balance top-up. See ShopServer.
package co.talvirel.server;

class Account {
    static void register(ShopServer s) {
    }
}
