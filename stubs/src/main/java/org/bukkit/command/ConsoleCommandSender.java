// Stand-in for the Bukkit API's ConsoleCommandSender: holds every permission, prints "[console] text".
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    public String getName() { return "console"; }
    public void sendMessage(String message) { server.print("[console] " + message); }
    public boolean hasPermission(String permission) { return true; }
}
