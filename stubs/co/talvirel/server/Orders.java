// Stand-in for the shop's server, orders area: the user's orders, order detail and shipment tracking. See ShopServer.
package co.talvirel.server;

class Orders {
    static void register(ShopServer s) {
    }
}
