/*
 * Suggests completions. For /ctpa it offers reload, version and lang, and after lang the two
 * language codes. For /tpa and /tpahere it offers online player names. Matching is a
 * case-insensitive prefix test on the argument being typed. Any other command or argument position
 * gets an empty list.
 */
package com.elvotra.ctpa;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Tab completion for /tpa, /tpahere (player names) and /ctpa subcommands. */
public class TpaTab implements TabCompleter {
    public List<String> onTabComplete(CommandSender s, Command c, String l, String[] a) {
        List<String> out = new ArrayList<String>();
        String name = c.getName().toLowerCase();

        if (name.equals("ctpa")) {
            if (a.length == 1) {
                for (String o : new String[]{"reload", "version", "lang"}) {
                    if (o.startsWith(a[0].toLowerCase())) out.add(o);
                }
            } else if (a.length == 2 && a[0].equalsIgnoreCase("lang")) {
                for (String o : new String[]{"ar", "en"}) {
                    if (o.startsWith(a[1].toLowerCase())) out.add(o);
                }
            }
            return out;
        }

        if ((name.equals("tpa") || name.equals("tpahere")) && a.length == 1) {
            String typed = a[0].toLowerCase();
            for (Player p : Bukkit.getOnlinePlayers()) {
                // Only a player is left out of their own list. The console sees every name.
                if (s instanceof Player && p.equals(s)) continue;
                if (p.getName().toLowerCase().startsWith(typed)) out.add(p.getName());
            }
        }
        return out;
    }
}
