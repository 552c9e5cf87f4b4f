// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Time moves only when the server ticks it.
 */
public class BukkitScheduler {

    private static final class Task {
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.nextTick <= currentTick) {
                task.nextTick += task.period;
                // An exception thrown here leaves tick and skips the remaining tasks, whereas
                // Paper logs a failing task and runs the others.
                task.runnable.run();
            }
        }
    }
}
