/*
 * Keeps the plugin's main YAML in a static field and offers typed access to blueprint definitions
 * under "blueprint.<key>" (time, timeStr, blueprint, input, output) and to factory-slot unlock
 * costs under "factoryslot". Each setter writes the value and saves the whole file at once through
 * DataUtils. The item getters hand back clones, so callers may change them without touching the
 * loaded config.
 */
package eos.moe.blueprint.config;

import eos.moe.blueprint.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class Config {
    public static YamlConfiguration config;

    /**
     * Cost in points to unlock a factory slot; an unset slot reads as 0, as with getUnlockMoney.
     */
    public static int getUnlockPoint(int slot) {
        return config.getInt("factoryslot.point." + slot);
    }

    public static int getUnlockMoney(int slot) {
        return config.getInt("factoryslot.money." + slot);
    }

    public static boolean containKey(String key) {
        return config.contains("blueprint." + key);
    }

    public static int getBluePrintTime(String key) {
        return config.getInt("blueprint." + key + ".time");
    }

    public static String getBluePrintTimeStr(String key) {
        return config.getString("blueprint." + key + ".timeStr");
    }

    public static ItemStack getBluePrintBluePrint(String key) {
        return config.getItemStack("blueprint." + key + ".blueprint").clone();
    }

    @SuppressWarnings("unchecked")
    public static List<ItemStack> getBluePrintInput(String key) {
        List<ItemStack> items = new ArrayList<>();
        // Each stored input item is cloned one by one, so the returned list and its items are all
        // detached from the config.
        for (ItemStack item : (List<ItemStack>) config.getList("blueprint." + key + ".input")) {
            items.add(item.clone());
        }
        return items;
    }

    public static ItemStack getBluePrintOutput(String key) {
        return config.getItemStack("blueprint." + key + ".output").clone();
    }

    public static void setBluePrintTime(String key, int time) {
        config.set("blueprint." + key + ".time", time);
        save();
    }

    public static void setBluePrintTimeStr(String key, String time) {
        config.set("blueprint." + key + ".timeStr", time);
        save();
    }

    public static void setBluePrintBluePrint(String key, ItemStack itemStack) {
        config.set("blueprint." + key + ".blueprint", itemStack);
        save();
    }

    public static void setBluePrintInput(String key, List<ItemStack> itemStacks) {
        config.set("blueprint." + key + ".input", itemStacks);
        save();
    }

    public static void setBluePrintOutput(String key, ItemStack itemStack) {
        config.set("blueprint." + key + ".output", itemStack);
        save();
    }

    public static void save() {
        DataUtils.saveConfig(config);
    }
}
