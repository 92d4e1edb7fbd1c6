// Stand-in for Bukkit's Plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Declares far fewer methods than Bukkit's Plugin.
 */
public interface Plugin {
    String getName();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();
}
