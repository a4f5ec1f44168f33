// Stand-in for the shop's server, chat area: product chats and the chat with the shop, picture uploads. See ShopServer.
package co.talvirel.server;

class Chat {
    static void register(ShopServer s) {
    }
}
