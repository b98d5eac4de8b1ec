// Stand-in for Vault's Economy service: the members cTpa calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    boolean has(OfflinePlayer player, double amount);
    boolean withdrawPlayer(OfflinePlayer player, double amount);
}
