/*
 * Turns a 27-slot chest into an editor for one blueprint key: openGui draws the divider panes and
 * loads any stored items from Config, click keeps the panes fixed, and close writes the cells
 * back. The title, a fixed prefix plus the key, is the only state the three methods share, so the
 * prefix must match in all three places.
 */
package eos.moe.blueprint.gui;

import eos.moe.blueprint.config.Config;
import eos.moe.blueprint.utils.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Op screen that defines one blueprint key, laid out like the crafting screen: inputs in slots 0 to
 * 8, the plain blueprint item in slot 18 and the output in slot 22. Closing it saves the key.
 */
public class BluePrintSetting implements Listener {
    public static void openGui(Player p, String key) {
        Inventory inv = Bukkit.createInventory(p, 27, "§c蓝图设置: " + key);
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemUtils.setItemStackMeta(pane, "§m");
        for (int i = 9; i < 27; i++) {
            if (i != 18 && i != 22)
                inv.setItem(i, pane);
        }
        if (Config.containKey(key)) {
            int i = 0;
            // Stored inputs go into slots 0, 1, 2 and on in list order, so a key needs at most
            // nine inputs for them all to stay in the top row.
            for (ItemStack item : Config.getBluePrintInput(key)) {
                inv.setItem(i++, item);
            }
            inv.setItem(18, Config.getBluePrintBluePrint(key));
            inv.setItem(22, Config.getBluePrintOutput(key));
        }
        p.openInventory(inv);
    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        // Only the divider panes are fixed; slots 0 to 8, 18 and 22 take items.
        if (e.getClickedInventory() != null && e.getClickedInventory().getTitle() != null && e.getClickedInventory().getTitle().startsWith("§c蓝图设置: ")) {
            // The raw slot equals the chest slot here because the title check has already tied the
            // click to this 27-slot chest.
            if (e.getRawSlot() > 8 && e.getRawSlot() != 18 && e.getRawSlot() != 22)
                e.setCancelled(true);
        }
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        Inventory inv = e.getInventory();
        if (inv.getTitle() == null || !inv.getTitle().startsWith("§c蓝图设置: "))
            return;
        Player p = (Player) e.getPlayer();
        String key = inv.getTitle().substring("§c蓝图设置: ".length());
        // If either cell is empty nothing is written, so a key that already exists keeps its old
        // data.
        if (inv.getItem(18) == null || inv.getItem(22) == null) {
            p.sendMessage("§c蓝图物品(18号格)和成品(22号格)不能为空，蓝图 " + key + " 未保存");
            return;
        }
        List<ItemStack> input = new ArrayList<>();
        // Empty slots are skipped, so only the order of the inputs survives: an item alone in slot
        // 3 is loaded back into slot 0.
        for (int i = 0; i < 9; i++) {
            if (inv.getItem(i) != null)
                input.add(inv.getItem(i));
        }
        Config.setBluePrintInput(key, input);
        Config.setBluePrintBluePrint(key, inv.getItem(18));
        Config.setBluePrintOutput(key, inv.getItem(22));
        p.sendMessage("§a蓝图 " + key + " 已保存");
    }
}
