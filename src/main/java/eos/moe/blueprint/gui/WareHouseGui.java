/*
 * Lists the player's stored blueprints in a 54-slot screen and sends a click on one of them to the
 * crafting screen. openGui reads the player's warehouse section, where each key maps to its
 * remaining uses. The click handler recovers the key from the clicked item.
 */
package eos.moe.blueprint.gui;

import eos.moe.blueprint.Main;
import eos.moe.blueprint.config.Config;
import eos.moe.blueprint.config.PlayerConfig;
import eos.moe.blueprint.utils.ItemUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class WareHouseGui implements Listener {
    public static void openGui(Player p) {
        Inventory inv = Bukkit.createInventory(p, 54, "§c[蓝图仓库]");
        ConfigurationSection section = PlayerConfig.config.getConfigurationSection(p.getName() + ".warehouse");
        if (section != null) {
            int i = 0;
            for (String key : section.getKeys(false)) {
                // Keys missing from the main config are skipped without leaving a gap, so slots
                // follow the order of the remaining keys.
                if (!Config.containKey(key)) {
                    continue;
                }
                ItemStack blueprint = Config.getBluePrintBluePrint(key);
                List<String> lores = ItemUtils.getItemLore(blueprint);
                lores.add("§m");
                lores.add("§e剩余制作次数: " + section.getInt(key));
                ItemUtils.setItemStackMeta(blueprint, lores);
                inv.setItem(i++, blueprint);
            }

        }

        p.openInventory(inv);

    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        if (e.getClickedInventory() != null && "§c[蓝图仓库]".equals(e.getInventory().getTitle())) {
            e.setCancelled(true);
            // Raw slots above 53 belong to the player's own inventory below the screen; those
            // clicks stay cancelled but do nothing.
            if(e.getRawSlot()>53)
                return;
            Player p = (Player) e.getWhoClicked();

            ItemStack item = e.getCurrentItem();
            String key = Main.getBluePrintKey(item);
            if (key == null)
                return;
            int nowCount = PlayerConfig.getBluePrintCount(p, key);
            // Uses are read again from the player config rather than from the lore, and a
            // blueprint with no uses left does not open.
            if (nowCount > 0)
                MakeGui.openGui(p, key);
        }
    }
}
