/*
 * Bridges to the Floodgate API entirely through reflection, so the plugin loads without it. init()
 * must run first: it resolves the API singleton and its methods into static fields and sets ready
 * only if every lookup succeeds. isBedrock() and simpleForm() check ready and turn any reflective
 * failure into false, and a false from simpleForm() is the caller's cue to show the chest GUI
 * instead. Button clicks come back through the form's result handler as a zero-based index passed
 * to the IntConsumer.
 */
package com.elvotra.ctpa;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Optional Floodgate (Bedrock/GeyserMC) integration via reflection — no hard
 * dependency. Bedrock players see plain forms instead of chest inventories.
 */
public class BedrockHook {

    /**
     * Singleton returned by FloodgateApi.getInstance(); it is the target of every reflective call.
     */
    private static Object api;
    private static Method isFloodgate;
    private static Method sendForm;
    private static boolean ready = false;

    public static void init() {
        try {
            // Without a plugin named floodgate, ready is never set, so on first boot it stays
            // false and the other methods return false.
            if (Bukkit.getPluginManager().getPlugin("floodgate") == null) return;
            Class<?> c = Class.forName("org.geysermc.floodgate.api.FloodgateApi");
            api = c.getMethod("getInstance").invoke(null);
            isFloodgate = c.getMethod("isFloodgatePlayer", UUID.class);
            // This also needs the FormBuilder class; if that class cannot be loaded, the catch
            // clears ready.
            sendForm = c.getMethod("sendForm", UUID.class, Class.forName("org.geysermc.cumulus.util.FormBuilder"));
            ready = true;
        } catch (Throwable ignored) {
            ready = false;
        }
    }

    public static boolean ready() { return ready; }

    public static boolean isBedrock(Player p) {
        if (!ready) return false;
        try {
            // Any failure here counts the player as a Java player.
            return (Boolean) isFloodgate.invoke(api, p.getUniqueId());
        } catch (Throwable t) {
            return false;
        }
    }

    /** Build and send a simple form. Returns true if the send was attempted. */
    public static boolean simpleForm(Player p, String title, String content,
                                     List<String> buttons, IntConsumer cb) {
        if (!ready) return false;
        try {
            Class<?> sf = Class.forName("org.geysermc.cumulus.form.SimpleForm");
            Object b = sf.getMethod("builder").invoke(null);
            // Methods are looked up on the builder's runtime class by name and parameter count.
            Class<?> bc = b.getClass();

            Method mTitle = find(bc, "title", String.class);
            Method mContent = find(bc, "content", String.class);
            Method mButton = find(bc, "button", String.class);
            mTitle.invoke(b, title);
            mContent.invoke(b, content);
            for (String s : buttons) mButton.invoke(b, s);

            Class<?> resp = Class.forName("org.geysermc.cumulus.response.SimpleFormResponse");
            Method valid = find(bc, "validResultHandler", BiConsumer.class);
            Method closed = find(bc, "closedOrInvalidResultHandler", Runnable.class);
            Method clickedId = resp.getMethod("clickedButtonId");

            valid.invoke(b, (BiConsumer<Object, Object>) (f, r) -> {
                // Exceptions from reading the response or from the callback are swallowed.
                try { cb.accept((Integer) clickedId.invoke(r)); } catch (Throwable ignored) {}
            });
            // Closing the form or sending an invalid reply does nothing, and cb is not called.
            closed.invoke(b, (Runnable) () -> { });

            Method build = find(bc, "build");
            Object form = build.invoke(b);

            Class<?> formIf = Class.forName("org.geysermc.cumulus.form.Form");
            // sendForm is resolved here against the Form interface on each send.
            api.getClass().getMethod("sendForm", UUID.class, formIf).invoke(api, p.getUniqueId(), form);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Method find(Class<?> c, String name, Class<?>... params) throws NoSuchMethodException {
        // match public methods (including inherited ones) by name and parameter count only
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == params.length) {
                return m;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
