// Stand-in for the Bukkit API's BukkitScheduler: tasks run on the server thread, one tick at a time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /** Due after delay ticks (at least the next tick), then every period ticks; a period of 0 or less runs once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        tick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (!t.isCancelled() && t.next <= tick) {
                try {
                    t.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace(); // a failing task is logged and the others go on, as on a server
                }
                if (t.period > 0) t.next = tick + t.period;
                else t.cancel();
            }
            if (t.isCancelled()) tasks.remove(t);
        }
    }
}
