// Stand-in for the Bukkit API (not the real one): the static door to the one server that hosts the plugin.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Overwrites an earlier server, unlike Bukkit's setServer, which throws once one is set.
     */
    static void setServer(Server newServer) {
        server = newServer;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
