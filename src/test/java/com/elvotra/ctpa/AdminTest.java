package com.elvotra.ctpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ctpa reload | version | lang, and tab completion. */
class AdminTest {
    @TempDir
    File dir;

    @Test
    void ctpaIsForAdminsAndTheConsoleReloadsAndSwitchesLanguage() throws Exception {
        ServerRun s = new ServerRun(dir).start();
        String out = s.run("join Alice", "join Bob", "as Alice ctpa version", "ctpa version", "ctpa lang fr");
        assertTrue(out.contains("[Alice] [cTpa] You do not have permission."), out);
        assertTrue(out.contains("[console] [cTpa] v1.0.0 by plugindev\n[console] [cTpa] /ctpa lang <ar|en>"), out);

        out = s.run("ctpa lang ar", "as Alice tpa Zed", "as Alice tpagui");
        assertTrue(out.contains("[console] [cTpa] تم تغيير اللغة إلى ar."), out);
        assertTrue(out.contains("[Alice] [cTpa] اللاعب غير موجود."), out);
        assertTrue(out.contains("[Alice inventory] cTpa - اللاعبون (1/1)\n  0: PLAYER_HEAD Bob\n  49: BARRIER إغلاق"), out);
        Path config = new File(dir, "plugins/cTpa/config.yml").toPath();
        assertTrue(Files.readString(config).contains("language: ar"));

        Files.writeString(config, Files.readString(config).replace("language: ar", "language: en")
                .replace("allow-tpahere: true", "allow-tpahere: false"));
        out = s.run("op Alice", "as Alice ctpa reload", "as Alice tpahere Bob");
        assertTrue(out.contains("[Alice] [cTpa] Configuration reloaded.\n[Alice] [cTpa] You do not have permission."), out);
    }

    @Test
    void tabCompletesPlayersButTheSenderAndCtpaWords() throws Exception {
        ServerRun s = new ServerRun(dir).start();
        String out = s.run("join Alice", "join Bob", "join Bea", "tab Alice tpa ", "tab Bob tpahere b",
                "tab Alice ctpa ", "tab Alice ctpa RE", "tab Alice ctpa lang ");
        assertTrue(out.contains("[Alice tab] Bob, Bea\n[Bob tab] Bea\n[Alice tab] reload, version, lang\n"
                + "[Alice tab] reload\n[Alice tab] ar, en\n"), out);
    }
}
