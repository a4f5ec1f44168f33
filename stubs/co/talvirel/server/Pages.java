// Stand-in for the shop's server, pages area: custom pages, contacts, rules, promos. See ShopServer.
package co.talvirel.server;

class Pages {
    static void register(ShopServer s) {
    }
}
