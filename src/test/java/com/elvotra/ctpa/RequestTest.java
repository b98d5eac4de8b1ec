package com.elvotra.ctpa;

import static com.elvotra.ctpa.ServerRun.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /tpa, /tpahere, /tpaccept, /tpdeny, /tpacancel, /tpatoggle, /tpablock and /tpaunblock. */
class RequestTest {
    @TempDir
    File dir;

    @Test
    void tpaRefusalsAndTheirBypasses() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.cooldown: 30", "settings.combat-block: 30").start();
        String out = s.run("join Alice", "join Bob", "join Carl",
                "as Alice tpa Zed", "as Alice tpa Alice",
                "as Bob tpatoggle", "as Alice tpa Bob", "as Bob tpatoggle",
                "as Carl tpablock Alice", "as Alice tpa Carl",
                "hit Alice Carl", "as Alice tpa Bob",
                "perm Alice ctpa.bypass.combat true", "as Alice tpa Bob", "as Alice tpa Bob",
                "perm Alice ctpa.bypass.cooldown true", "as Alice tpa Bob");
        assertEquals("Player not found.\nYou cannot send a request to yourself.\n"
                + "Bob does not accept teleport requests.\nCarl does not accept teleport requests.\n"
                + "You are in combat. Wait 30s.\nRequest sent to Bob.\n"
                + "Please wait 30s before sending another request.\nRequest sent to Bob.\n", said(out, "Alice"));
    }

    @Test
    void requestExpiresButANewerOneToTheSameTargetStays() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.request-timeout: 2", "settings.cooldown: 0").start();
        String out = s.run("join Alice", "join Bob", "join Carl", "as Alice tpa Bob", "wait 2.5", "as Bob tpaccept");
        assertTrue(said(out, "Alice").endsWith("Your teleport request expired.\n"), out);
        assertEquals("You have no pending request.\n", said(out, "Bob").split("Type /tpaccept or /tpdeny.\n")[1]);

        out = s.run("as Alice tpa Bob", "wait 1", "as Carl tpa Bob", "wait 1.5", "as Bob tpaccept");
        assertFalse(out.contains("expired"), out);
        assertTrue(out.contains("[Carl] [cTpa] Bob accepted your request."), out);
    }

    @Test
    void tpahereMovesTheAccepterUnlessItIsTurnedOff() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.warmup: 0").start();
        String out = s.run("join Alice", "join Bob", "move Alice 7 64 7", "as Alice tpahere Bob", "as Bob tpaccept");
        assertTrue(out.contains("[Bob] [cTpa] Alice wants you to teleport to them."), out);
        assertTrue(out.contains("[Bob teleport] world 7 64 7"), out);

        s = new ServerRun(new File(dir, "off")).config("settings.allow-tpahere: false").start();
        assertEquals("You do not have permission.\n", said(s.run("join Alice", "join Bob", "as Alice tpahere Bob"), "Alice"));
    }

    @Test
    void acceptWithoutRequestMovingDuringWarmupAndWarmupBypass() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.warmup: 1", "settings.cooldown: 0",
                "effects.title: false", "effects.sound: false").start();
        String out = s.run("join Alice", "join Bob", "as Bob tpaccept",
                "as Alice tpa Bob", "as Bob tpaccept", "move Alice 3 64 0", "wait 1.2");
        assertTrue(said(out, "Bob").startsWith("You have no pending request.\n"), out);
        assertTrue(said(out, "Alice").endsWith("Teleporting in 1s. Do not move.\nTeleport cancelled because you moved.\n"), out);
        assertFalse(out.contains("teleport]") || out.contains("title]") || out.contains("sound]"), out);

        out = s.run("perm Alice ctpa.bypass.warmup true", "as Alice tpa Bob", "as Bob tpaccept");
        assertTrue(out.contains("[Alice teleport] world 0 64 0"), out);
        assertFalse(out.contains("Teleporting in"), out);
    }

    @Test
    void denyTellsTheSenderAndCancelWithdrawsTheRequest() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.cooldown: 0").start();
        String out = s.run("join Alice", "join Bob", "as Alice tpa Bob", "as Bob tpdeny", "as Bob tpdeny",
                "as Alice tpa Bob", "as Alice tpacancel", "as Bob tpaccept");
        assertEquals("Request sent to Bob.\nBob denied your request.\nRequest sent to Bob.\nRequest cancelled.\n", said(out, "Alice"));
        assertTrue(said(out, "Bob").endsWith("Request cancelled.\nYou have no pending request.\n"
                + "Alice wants to teleport to you.\nType /tpaccept or /tpdeny.\nYou have no pending request.\n"), out);
    }

    @Test
    void toggleAndBlockListSurviveARestart() throws Exception {
        ServerRun s = new ServerRun(dir).config("settings.cooldown: 0").start();
        s.run("join Alice", "join Bob", "join Carl", "as Bob tpatoggle",
                "as Carl tpablock Alice", "as Carl tpablock Bob", "as Carl tpaunblock Bob", "stop");
        s.start();
        String out = s.run("join Alice", "join Bob", "join Carl", "as Alice tpa Bob", "as Alice tpa Carl", "as Bob tpa Carl");
        assertEquals("Bob does not accept teleport requests.\nCarl does not accept teleport requests.\n", said(out, "Alice"));
        assertEquals("Request sent to Carl.\n", said(out, "Bob"));
        assertEquals("You now accept teleport requests.\n", said(s.run("as Bob tpatoggle"), "Bob"));
    }
}
