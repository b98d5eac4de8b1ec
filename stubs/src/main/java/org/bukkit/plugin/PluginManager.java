// Stand-in for the Bukkit API's PluginManager: plugins by name, and event handlers in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info != null && m.getParameterCount() == 1) handlers.add(new Handler(listener, m, info));
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /** Calls each handler of the event's type, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) throws ReflectiveOperationException {
        // A handler that throws stops this call and its exception reaches the caller, where Bukkit
        // logs it and goes on to the next handler.
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.info().ignoreCancelled() && event.isCancelled()) continue;
            h.method().invoke(h.listener(), event);
        }
    }
}
