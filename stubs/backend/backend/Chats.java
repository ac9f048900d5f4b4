/*
 * Part of the backend replacement (see Backend): the methods of chat: conversations, one-to-one chat, ready chat, quick match.
 */
package backend;

final class Chats {

    private Chats() {
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
    }
}
