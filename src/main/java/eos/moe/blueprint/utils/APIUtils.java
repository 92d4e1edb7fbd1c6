/*
 * Looks up the Vault economy service and the PlayerPoints plugin instance on behalf of a calling
 * plugin. Each method logs an info message and returns null when its dependency is not enabled or
 * cannot be found, so callers must null-check the result before using it.
 */
package eos.moe.blueprint.utils;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;

public class APIUtils {

    public static Economy getVaultEconomy(Plugin plugin)
    {
        if (plugin.getServer().getPluginManager().isPluginEnabled("Vault")) {
            ServicesManager servicesManager = plugin.getServer().getServicesManager();
            // This is null when Vault is enabled but no plugin has registered an Economy provider,
            // which is the second failure path.
            RegisteredServiceProvider<Economy> rsp = servicesManager.getRegistration(Economy.class);
            if (rsp != null) {
                return rsp.getProvider();
            } else {
                plugin.getLogger().info("§cVault经济初始化失败");
            }
        } else {
            plugin.getLogger().info("§cVault插件不存在，初始化失败");
        }
        return null;
    }

    public static PlayerPoints getPlayerPoints(Plugin plugin)
    {
        if (plugin.getServer().getPluginManager().isPluginEnabled("PlayerPoints")) {
            Plugin playerPointsPlugin = plugin.getServer().getPluginManager().getPlugin("PlayerPoints");
            if (playerPointsPlugin != null) {
                // The cast relies on the plugin registered under this name being a PlayerPoints
                // instance.
                return (PlayerPoints) playerPointsPlugin;
            } else {
                plugin.getLogger().info("§cPlayerPoints初始化失败");
            }
        } else {
            plugin.getLogger().info("§cPlayerPoints插件不存在，初始化失败");
        }
        return null;
    }

}
