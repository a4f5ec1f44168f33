// Stand-in for the shop's server, checkout area: addresses, order summaries, couriers, vouchers and placing orders. See ShopServer.
package co.talvirel.server;

class Checkout {
    static void register(ShopServer s) {
    }
}
