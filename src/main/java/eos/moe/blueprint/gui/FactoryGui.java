/*
 * Shows and drives one player's 9-slot factory from two PlayerConfig values: a list of
 * key|finish-millis entries and the count of unlocked slots. openGui redraws from stored data each
 * time, and click reads the same data again. A clicked cell is therefore matched to the current
 * list index and either collects a finished entry or unlocks the next slot, then the screen is
 * redrawn. Unlock costs come from Config by 1-based slot number and are paid through Main.eco and
 * Main.playerPoints.
 */
package eos.moe.blueprint.gui;

import eos.moe.blueprint.Main;
import eos.moe.blueprint.config.Config;
import eos.moe.blueprint.config.PlayerConfig;
import eos.moe.blueprint.utils.ItemUtils;

import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The player's factory: the "key|finishMillis" entries first, then idle unlocked slots, then locked
 * slots, which are unlocked one at a time in order.
 */
public class FactoryGui implements Listener {
    public static void openGui(Player p) {
        Inventory inv = Bukkit.createInventory(p, 9, "§c[蓝图制造厂]");
        List<String> factoryList = PlayerConfig.getFactoryItems(p);
        int slot = PlayerConfig.getSlot(p);
        for (int i = 0; i < 9; i++) {
            // Entries fill cells from 0, idle cells follow up to slot - 1 and locked cells take
            // the rest: 1 entry with slot 3 gives entry, idle, idle and six locked cells.
            if (i < factoryList.size()) {
                ItemStack output = Config.getBluePrintOutput(factoryList.get(i).split("\\|")[0]);
                long left = getSecondLeft(factoryList.get(i));
                List<String> lore = ItemUtils.getItemLore(output);
                lore.add("§m");
                lore.add(left > 0 ? "§e剩余时间: " + Main.secondToTime(left) : "§a制作完成，点击领取");
                ItemUtils.setItemStackMeta(output, lore);
                inv.setItem(i, output);
            } else if (i < slot) {
                ItemStack idle = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 0);
                inv.setItem(i, ItemUtils.setItemStackMeta(idle, "§a空闲槽位"));
            } else {
                ItemStack locked = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
                inv.setItem(i, ItemUtils.setItemStackMeta(locked, "§c未解锁槽位", "§a解锁需要金币: §6" + Config.getUnlockMoney(i + 1), "§a解锁需要点券: §6" + Config.getUnlockPoint(i + 1)));
            }
        }
        p.openInventory(inv);
    }

    /**
     * Whole seconds until the entry finishes, rounded up; 0 or less once it has finished.
     */
    private static long getSecondLeft(String entry) {
        // With a finish at 10,000 ms, a time of 8,500 gives (1,500 + 999) / 1000 = 2, 10,500 gives
        // 499 / 1000 = 0, and 12,000 gives -1,001 / 1000 = -1.
        return (Long.parseLong(entry.split("\\|")[1]) - new Date().getTime() + 999) / 1000;
    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        if (e.getClickedInventory() != null && "§c[蓝图制造厂]".equals(e.getClickedInventory().getTitle())) {
            // Every click on this screen is cancelled, so items can be neither taken out nor
            // dropped in; the raw slot is the cell index.
            e.setCancelled(true);
            Player p = (Player) e.getWhoClicked();
            List<String> factoryList = PlayerConfig.getFactoryItems(p);
            int slot = PlayerConfig.getSlot(p);
            int i = e.getRawSlot();
            if (i < factoryList.size()) {
                long left = getSecondLeft(factoryList.get(i));
                if (left > 0) {
                    p.sendMessage("§e剩余时间: " + Main.secondToTime(left));
                    return;
                }
                // This needs a fully empty slot; a partial stack of the same item does not count.
                if (p.getInventory().firstEmpty() < 0) {
                    p.sendMessage("§c背包已满，无法领取");
                    return;
                }
                p.getInventory().addItem(Config.getBluePrintOutput(factoryList.get(i).split("\\|")[0]));
                // Removing an entry shifts the later entries down one cell, which the redraw then
                // shows.
                factoryList.remove(i);
                PlayerConfig.setFactoryItems(p, factoryList);
                openGui(p);
            } else if (i == slot) {
                unlock(p, slot);
            }
        }
    }

    /**
     * Both costs are checked before either is taken, and a cost of 0 needs neither plug-in.
     */
    private static void unlock(Player p, int slot) {
        int money = Config.getUnlockMoney(slot + 1);
        int point = Config.getUnlockPoint(slot + 1);
        // With a cost of 100 and a balance of 99 the player is refused, and neither currency
        // moves.
        if (money > 0 && (Main.eco == null || !Main.eco.has(p, money))) {
            p.sendMessage("§c金币不足" + money + "，无法解锁");
            return;
        }
        if (point > 0 && (Main.playerPoints == null || Main.playerPoints.getAPI().look(p.getUniqueId()) < point)) {
            p.sendMessage("§c点券不足" + point + "，无法解锁");
            return;
        }
        if (money > 0)
            Main.eco.withdrawPlayer(p, money);
        if (point > 0)
            Main.playerPoints.getAPI().take(p.getUniqueId(), point);
        PlayerConfig.setSlot(p, slot + 1);
        p.sendMessage("§a已解锁第" + (slot + 1) + "个制造槽位");
        openGui(p);
    }
}
