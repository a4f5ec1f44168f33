// Stand-in for the shop's server, cart area: the user's cart lines, notes and quantities. See ShopServer.
package co.talvirel.server;

class Cart {
    static void register(ShopServer s) {
    }
}
