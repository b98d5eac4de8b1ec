// Stand-in for the Vault plugin with an economy provider behind it: balances in memory, each starting at 0.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class Vault implements Plugin, Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public String getName() { return "Vault"; }

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    public void setBalance(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), amount); }
    public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    /**
     * Gives a boolean here, unlike Vault's Economy, whose withdrawPlayer returns an
     * EconomyResponse; a balance below the amount is refused and left unchanged.
     */
    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (!has(player, amount)) return false;
        setBalance(player, getBalance(player) - amount);
        return true;
    }
}
