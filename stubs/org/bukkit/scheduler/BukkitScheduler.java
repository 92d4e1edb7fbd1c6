// Stand-in for Bukkit's BukkitScheduler: timers run on the console's main thread when it ticks; a
// tick is 50 ms.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Runnable, long[]> timers = new LinkedHashMap<>();

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        timers.put(task, new long[] {System.currentTimeMillis() + delay * 50, period * 50});
    }

    public void tick() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Runnable, long[]> timer : timers.entrySet()) {
            if (now >= timer.getValue()[0]) {
                timer.getValue()[0] = now + timer.getValue()[1];
                timer.getKey().run();
            }
        }
    }
}
