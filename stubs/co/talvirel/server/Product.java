// Stand-in for the shop's server, product area: product details, add to cart, favourites. See ShopServer.
package co.talvirel.server;

class Product {
    static void register(ShopServer s) {
    }
}
