package com.elvotra.ctpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File dir;

    @Test
    void enableWritesTheFilesKeepsEditedCopiesAndReportsTheHooks() throws Exception {
        ServerRun s = new ServerRun(dir).start("Vault", "floodgate");
        String boot = s.run();
        assertTrue(boot.contains("c T p a - Advanced TPA v1.0.0"), boot);
        assertTrue(boot.contains("100% Checking Bedrock support"), boot);
        assertTrue(boot.contains("Economy: Vault found") && boot.contains("Bedrock: Floodgate found"), boot);
        File data = new File(dir, "plugins/cTpa");
        for (String f : new String[]{"config.yml", "messages_en.yml", "messages_ar.yml", "gui_en.yml", "gui_ar.yml"}) {
            assertTrue(new File(data, f).isFile(), f);
        }
        assertTrue(s.run("stop").contains("Disabled. Bye!"));

        File en = new File(data, "messages_en.yml");
        Files.writeString(en.toPath(), "no-request: \"&cNothing here.\"\n");
        s.start();
        String out = s.run("join Alice", "as Alice tpaccept", "as Alice tpa Bob");
        assertTrue(out.contains("Economy: None") && out.contains("Bedrock: Java only"), out);
        assertTrue(out.contains("[Alice] [cTpa] Nothing here."), out);
        // keys the edited copy lacks come from the bundled English file
        assertTrue(out.contains("[Alice] [cTpa] Player not found."), out);
        assertEquals("no-request: \"&cNothing here.\"\n", Files.readString(en.toPath()));
    }

    @Test
    void acceptedRequestMovesTheSenderAfterTheWarmup() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.warmup: 2").start();
        String out = s.run("join Alice", "join Bob", "move Bob 100 64 100", "as Alice tpa Bob", "as Bob tpaccept");
        assertTrue(out.contains("[Alice] [cTpa] Request sent to Bob."), out);
        assertTrue(out.contains("[Bob] [cTpa] Alice wants to teleport to you."), out);
        assertTrue(out.contains("[Alice title] 2 | Teleporting..."), out);
        assertFalse(out.contains("teleport]"), out);
        out = s.run("wait 2.5");
        assertTrue(out.contains("[Alice title] 1 | Teleporting...\n[Alice teleport] world 100 64 100\n[Alice] [cTpa] Teleported.\n"
                + "[Alice sound] ENTITY_ENDERMAN_TELEPORT"), out);
    }
}
