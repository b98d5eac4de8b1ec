package com.elvotra.ctpa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The player picker and the confirm screen, by clicks. */
class GuiTest {
    @TempDir
    File dir;

    @Test
    void pickerPagesClosesAndSendsTheRequestOfItsMode() throws Exception {
        ServerRun s = new ServerRun(dir).start();
        s.run("join Alice");
        for (int i = 1; i <= 46; i++) s.run("join P" + i);
        String out = s.run("as Alice tpa");
        assertTrue(out.startsWith("[Alice inventory] cTpa - Players (1/2)\n  0: PLAYER_HEAD P1\n"), out);
        assertTrue(out.endsWith("  44: PLAYER_HEAD P45\n  49: BARRIER Close\n  53: ARROW Next >\n"), out);

        out = s.run("click Alice 53", "drag Alice 3");
        assertTrue(out.equals("[Alice click] 53 cancelled\n[Alice inventory] cTpa - Players (2/2)\n  0: PLAYER_HEAD P46\n"
                + "  45: ARROW < Previous\n  49: BARRIER Close\n[Alice drag] 3 cancelled\n"), out);
        out = s.run("click Alice 45", "click Alice 49");
        assertTrue(out.contains("Players (1/2)") && out.endsWith("[Alice click] 49 cancelled\n[Alice inventory closed]\n"), out);

        out = s.run("as Alice tpahere", "click Alice 1");
        assertTrue(out.endsWith("[Alice click] 1 cancelled\n[Alice inventory closed]\n[Alice] [cTpa] Request sent to P2.\n"
                + "[P2] [cTpa] Alice wants you to teleport to them.\n[P2] [cTpa] Type /tpaccept or /tpdeny.\n"
                + "[P2 sound] ENTITY_EXPERIENCE_ORB_PICKUP\n"), out);

        s = new ServerRun(new File(dir, "off")).config("gui.enabled: false").start();
        out = s.run("join Alice", "join Bob", "as Alice tpa");
        assertTrue(out.endsWith("[Alice] [cTpa] /tpa <player>\n"), out);
    }

    @Test
    void confirmScreenAcceptsAndDeniesInEitherLanguage() throws Exception {
        ServerRun s = new ServerRun(dir).config("gui.open-confirm-on-request: true", "settings.warmup: 0",
                "settings.cooldown: 0").start();
        String out = s.run("join Alice", "join Bob", "as Alice tpa Bob", "click Bob 11");
        assertTrue(out.contains("[Bob inventory] Request from Alice\n  11: LIME_WOOL ACCEPT\n  13: PLAYER_HEAD Alice\n"
                + "  15: RED_WOOL DENY\n"), out);
        assertTrue(out.contains("[Bob click] 11 cancelled\n[Bob inventory closed]\n[Alice] [cTpa] Bob accepted your request."), out);
        assertTrue(out.contains("[Alice teleport] world 0 64 0"), out);

        out = s.run("ctpa lang ar", "as Alice tpa Bob", "drag Bob 4", "click Bob 15");
        assertTrue(out.contains("[Bob inventory] طلب من Alice\n  11: LIME_WOOL قبول\n  13: PLAYER_HEAD Alice\n  15: RED_WOOL رفض\n"), out);
        assertTrue(out.contains("[Bob drag] 4 cancelled\n[Bob click] 15 cancelled\n[Bob inventory closed]\n[Alice] [cTpa] Bob رفض طلبك."), out);
        assertFalse(out.contains("teleport]"), out);
    }
}
