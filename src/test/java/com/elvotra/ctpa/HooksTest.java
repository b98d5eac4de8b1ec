package com.elvotra.ctpa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Vault costs, floodgate forms and PlaceholderAPI placeholders, through the stand-in plugins. */
class HooksTest {
    @TempDir
    File dir;

    @Test
    void teleportIsChargedOnceAfterTheWarmup() throws Exception {
        ServerRun s = new ServerRun(dir).config("economy.cost: 5", "settings.warmup: 1").start("Vault");
        String out = s.run("join Alice", "join Bob", "money Alice 12", "as Alice tpa Bob", "as Bob tpaccept", "wait 1.2", "money Alice");
        assertTrue(out.contains("[Alice title] 1 | Teleporting...\n[Alice] [cTpa] You paid 5.0.\n[Alice teleport] world 0 64 0\n"), out);
        assertTrue(out.endsWith("[Alice money] 7.0\n"), out);
    }

    @Test
    void costRefusalsBypassAndNoEconomy() throws Exception {
        ServerRun s = new ServerRun(dir).config("economy.cost: 5", "settings.warmup: 1", "settings.cooldown: 0").start("Vault");
        String out = s.run("join Alice", "join Bob", "as Alice tpa Bob",
                "money Alice 6", "as Alice tpa Bob", "as Bob tpaccept", "money Alice 4", "wait 1.2", "money Alice");
        assertTrue(out.contains("[Alice] [cTpa] You need 5.0 to teleport.\n[Alice money] 6.0\n"), out);
        assertTrue(out.endsWith("[Alice money] 4.0\n[Alice] [cTpa] You need 5.0 to teleport.\n[Alice money] 4.0\n"), out);
        assertFalse(out.contains("teleport]"), out);

        out = s.run("perm Alice ctpa.bypass.cost true", "as Alice tpa Bob", "as Bob tpaccept", "wait 1.2", "money Alice");
        assertTrue(out.contains("[Alice teleport]") && out.endsWith("[Alice money] 4.0\n") && !out.contains("paid"), out);

        s = new ServerRun(new File(dir, "free")).config("economy.cost: 5", "settings.warmup: 0").start();
        out = s.run("join Alice", "join Bob", "as Alice tpa Bob", "as Bob tpaccept");
        assertTrue(out.contains("[Alice teleport]") && !out.contains("You need"), out);
    }

    @Test
    void bedrockPlayersGetFormsForThePickerAndTheConfirmScreen() throws Exception {
        ServerRun s = new ServerRun(dir).config("gui.open-confirm-on-request: true", "settings.cooldown: 0").start("floodgate");
        String out = s.run("join Rock bedrock", "as Rock tpagui", "join Alice", "as Rock tpagui", "form Rock 0");
        assertTrue(out.contains("[Rock] [cTpa] Player not found.\n[Rock form] cTpa | Select a player | 0: Alice\n"
                + "[Rock] [cTpa] Request sent to Alice.\n"), out);
        assertTrue(out.contains("[Alice inventory] Request from Rock"), out);

        assertTrue(s.run("as Alice tpa Rock").contains("[Rock form] Request from Alice | Alice | 0: Accept, 1: Deny\n"));
        assertTrue(s.run("form Rock -1").isEmpty());
        out = s.run("as Alice tpa Rock", "form Rock 0", "as Alice tpa Rock", "form Rock 1");
        assertTrue(out.contains("[Rock sound] ENTITY_EXPERIENCE_ORB_PICKUP\n[Alice] [cTpa] Rock accepted your request.\n"), out);
        assertTrue(out.endsWith("[Alice] [cTpa] Rock denied your request.\n[Rock] [cTpa] Request cancelled.\n"), out);

        s = new ServerRun(new File(dir, "java")).start();
        assertTrue(s.run("join Rock bedrock", "join Alice", "as Rock tpagui").contains("[Rock inventory] cTpa - Players (1/1)"));
    }

    @Test
    void placeholdersShowToggleAndCombat() throws Exception {
        ServerRun s = new ServerRun(dir).start("PlaceholderAPI");
        String out = s.run("join Alice", "join Bob", "papi Alice %ctpa_toggle% %ctpa_combat%",
                "as Alice tpatoggle", "hit Alice Bob", "papi Alice %ctpa_toggle% %ctpa_combat% %ctpa_other%");
        assertTrue(out.contains("[Alice papi] on 0\n"), out);
        assertTrue(out.contains("[Alice papi] off 10 %ctpa_other%\n"), out);
    }
}
