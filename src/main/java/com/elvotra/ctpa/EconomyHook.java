/*
 * Looks up the registered Vault Economy provider through reflection and exposes a balance check
 * and a withdrawal; ready() is true only when a provider was found. Every failure leans toward
 * letting the player through: with no provider, a non-positive amount or a reflective error,
 * canPay() returns true and charge() does nothing.
 */
package com.elvotra.ctpa;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Optional Vault economy integration via reflection — no hard dependency.
 * If Vault is absent, charging is skipped so teleports stay free.
 */
public class EconomyHook {

    private static Object eco; // net.milkbowl.vault.economy.Economy
    private static Method has;
    private static Method withdraw;

    public static void init() {
        // Reset first so that a repeated init() without a provider reports not ready.
        eco = null;
        try {
            if (Bukkit.getPluginManager().getPlugin("Vault") == null) return;
            Class<?> ec = Class.forName("net.milkbowl.vault.economy.Economy");
            Object rsp = Bukkit.getServicesManager().getRegistration(ec);
            // Vault installed with no economy provider registered also leaves eco null.
            if (rsp == null) return;
            eco = rsp.getClass().getMethod("getProvider").invoke(rsp);
            has = ec.getMethod("has", OfflinePlayer.class, double.class);
            withdraw = ec.getMethod("withdrawPlayer", OfflinePlayer.class, double.class);
        } catch (Throwable t) {
            eco = null;
        }
    }

    public static boolean ready() { return eco != null; }

    public static boolean canPay(Player p, double amount) {
        if (!ready() || amount <= 0) return true;
        try { return (Boolean) has.invoke(eco, p, amount); } catch (Throwable t) { return true; }
    }

    public static void charge(Player p, double amount) {
        if (!ready() || amount <= 0) return;
        try { withdraw.invoke(eco, p, amount); } catch (Throwable ignored) {}
    }
}
