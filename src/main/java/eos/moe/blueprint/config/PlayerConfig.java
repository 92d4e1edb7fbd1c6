/*
 * Stores per-player data in a static YAML keyed by player name: the unlocked slot count, a
 * warehouse of blueprint counts under "warehouse.<key>", and a list of factory entries as strings.
 * Every setter saves the file right after the change through DataUtils.
 */
package eos.moe.blueprint.config;

import eos.moe.blueprint.utils.DataUtils;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerConfig {
    public static YamlConfiguration config;

    public static int getSlot(Player p) {
        return config.getInt(p.getName() + ".slot");
    }

    public static int getBluePrintCount(Player p, String key) {
        return config.getInt(p.getName() + ".warehouse." + key);
    }

    public static List<String> getFactoryItems(Player p) {
        return config.getStringList(p.getName() + ".factory");
    }

    public static void setSlot(Player p, int count) {
        config.set(p.getName() + ".slot", count);
        save();
    }

    public static void setBluePrintCount(Player p, String key, int count) {
        // A zero count deletes the entry instead of storing 0, so the warehouse holds only
        // blueprints the player has; getBluePrintCount still reads a missing entry as 0.
        if (count == 0) {
            config.set(p.getName() + ".warehouse." + key, null);
        } else {
            config.set(p.getName() + ".warehouse." + key, count);
        }
        save();
    }

    public static void setFactoryItems(Player p, List<String> list) {
        config.set(p.getName() + ".factory", list);
        save();
    }

    public static void save() {
        DataUtils.savePlayerData(config);
    }
}
