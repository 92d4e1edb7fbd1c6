/*
 * Builds and handles the crafting screen for one blueprint key, and starts a timed job when the
 * player has everything it needs. openGui lays out a fixed 27-slot screen with the blueprint item
 * in slot 18, the output in 22 and a button in 26. The click listener relies on that layout and
 * reads the key back from slot 18 before calling makeItem. makeItem checks remaining uses, a set
 * craft time, a free factory slot and all materials, then takes the materials, spends one use and
 * records the job in the player's factory list.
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

public class MakeGui implements Listener {
    /**
     * The key must be one the config knows; the click handler recognises this screen by the title
     * prefix built here.
     */
    public static void openGui(Player p, String key) {
        ItemStack output = Config.getBluePrintOutput(key);
        Inventory inv = Bukkit.createInventory(p, 27, "§c图纸: " + ItemUtils.getItemName(output));
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemUtils.setItemStackMeta(pane, "§m");

        // Slots 9 to 17 form a divider row; materials fill slots from 0 upward.
        for (int i = 9; i < 18; i++) {
            inv.setItem(i, pane);
        }

        List<ItemStack> input = Config.getBluePrintInput(key);
        int i = 0;
        for (ItemStack item : input) {
            ItemStack itemclone = item.clone();
            List<String> lore = ItemUtils.getItemLore(itemclone);
            lore.add("§m");
            int has = getItemCount(p,item.clone());
            // While the player is short, the real count shows, so holding 3 of 5 reads 3/5; once
            // met, the required amount shows, so holding 8 of 5 reads 5/5.
            if(item.getAmount()>has){
                lore.add("§c已获得: " + has + "/"+item.getAmount());
            }else{
                lore.add("§a已获得: " + item.getAmount() + "/"+item.getAmount());
            }
            ItemUtils.setItemStackMeta(itemclone, lore);
            inv.setItem(i++, itemclone);
        }

        List<String> outputLore = ItemUtils.getItemLore(output);
        outputLore.add("§m");
        outputLore.add("§a制作耗时: §6" + Config.getBluePrintTimeStr(key));
        outputLore.add("§a点击开始制作");
        ItemUtils.setItemStackMeta(output, "§a成品: " + ItemUtils.getItemName(output), outputLore);

        ItemStack openFactory = new ItemStack(Material.COMMAND);
        ItemUtils.setItemStackMeta(openFactory, "§a打开制造厂");

        inv.setItem(26, openFactory);
        inv.setItem(22, output);

        ItemStack blueprint = Config.getBluePrintBluePrint(key);
        List<String> lores = ItemUtils.getItemLore(blueprint);
        lores.add("§m");
        lores.add("§e剩余制作次数: " + PlayerConfig.getBluePrintCount(p, key));
        ItemUtils.setItemStackMeta(blueprint, lores);
        inv.setItem(18, blueprint);

        p.openInventory(inv);

    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        // While a screen whose title starts with this prefix is open, every click is cancelled,
        // in it or in the player's own inventory, so items can be neither taken out nor put in.
        if (e.getClickedInventory() != null && e.getInventory().getTitle() != null && e.getInventory().getTitle().startsWith("§c图纸: ")) {
            e.setCancelled(true);
            Player p = (Player) e.getWhoClicked();
            if (e.getRawSlot() == 26)
                FactoryGui.openGui(p);
            else if (e.getRawSlot() == 22) {
                // The key comes from the blueprint item that openGui placed in slot 18, not from
                // the clicked output item.
                String key = Main.getBluePrintKey(e.getClickedInventory().getItem(18));
                if (key == null) return;
                makeItem(p, key);
            }
        }
    }

    public static void makeItem(Player p, String key) {
        int count = PlayerConfig.getBluePrintCount(p, key);
        if (count <= 0) {
            p.sendMessage("§a已无制作次数，无法制作");
            return;
        }
        if (Config.getBluePrintTimeStr(key) == null) {
            p.sendMessage("§c[错误]蓝图制作时间未设定，无法制作(请联系服主处理)");
            return;
        }
        int slotCount = PlayerConfig.getSlot(p);
        List<String> factoryList = PlayerConfig.getFactoryItems(p);

        // Each running job takes one entry in the factory list, so a list as long as the slot
        // count leaves no room.
        if (factoryList.size() >= slotCount) {
            p.sendMessage("§a已无空闲制造工厂槽位");
            return;
        }

        List<ItemStack> input = Config.getBluePrintInput(key);
        int hasCount = 0;
        for (ItemStack item : input) {
            ItemStack itemclone = item.clone();
            if (getItemCount(p, itemclone) >= item.getAmount()) {
                hasCount++;
            }
        }
        if (hasCount != input.size()) {
            p.sendMessage("§c材料不足，无法制作");
            return;
        }

        // Removal happens only after every material has passed the check, so a refused attempt
        // takes nothing.
        for (ItemStack item : input) {
            p.getInventory().removeItem(item.clone());
        }

        long time = Config.getBluePrintTime(key);
        Date date = new Date();

        PlayerConfig.setBluePrintCount(p, key, count - 1);
        // Each entry has the form key|finish time in epoch milliseconds, and the craft time is in
        // seconds, so 60 s started at 1,000,000 ms gives 1,060,000.
        factoryList.add(key + "|" + (date.getTime()+time*1000L));
        PlayerConfig.setFactoryItems(p, factoryList);
        FactoryGui.openGui(p);
        p.sendMessage("§a已开始制作" + ItemUtils.getItemName(Config.getBluePrintOutput(key)));
    }

    public static int getItemCount(Player p, ItemStack item) {
        int count = 0;
        // Scans slots 0 to 35, the hotbar and main storage, and sums stacks that match in
        // everything but amount; armour and other slots are not counted.
        for (int i = 0; i < 36; i++) {
            ItemStack invItem = p.getInventory().getContents()[i];
            if (item.isSimilar(invItem)) {
                count += invItem.getAmount();
            }
        }
        return count;
    }
}
