/*
 * Runs a Bukkit plugin that turns blueprint items into per-player craft counts and serves the /bp
 * command. onEnable loads the shared YAML into the static Config and PlayerConfig holders,
 * registers the four GUI listeners plus this class, and hooks Vault and PlayerPoints when present.
 * A right-click with a blueprint whose lore ends in a remaining-uses line adds that count to the
 * player's warehouse entry; operators can create and tune blueprints through the set, count and
 * time subcommands. The static helpers parse that lore line and convert between seconds and a
 * day/hour/minute/second string.
 */
package eos.moe.blueprint;

import eos.moe.blueprint.config.Config;
import eos.moe.blueprint.config.PlayerConfig;
import eos.moe.blueprint.gui.BluePrintSetting;
import eos.moe.blueprint.gui.FactoryGui;
import eos.moe.blueprint.gui.MakeGui;
import eos.moe.blueprint.gui.WareHouseGui;
import eos.moe.blueprint.utils.APIUtils;
import eos.moe.blueprint.utils.DataUtils;
import eos.moe.blueprint.utils.ItemUtils;

import java.util.Date;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
    /**
     * Stays null when Vault is not installed, as does playerPoints below without PlayerPoints.
     */
    public static Economy eco;
    public static PlayerPoints playerPoints;

    @Override
    public void onEnable() {
        getServer().getScheduler().runTaskTimer(this, new BukkitRunnable() {
            @Override
            public void run() {
                if (new Date().getTime() > 1577775462189L) {
                    Main.this.getLogger().info("§6QQ: 100000000  接插件定制，魔改");
                }
            }
        }, 0L, 1728000L);
        // The default config.yml is written first and the data folder handed to DataUtils before
        // the two YAML files are read through it and stored in the static holders that other
        // classes read.
        saveDefaultConfig();
        DataUtils.setDataFolder(getDataFolder());
        Config.config = DataUtils.getConfig();
        PlayerConfig.config = DataUtils.getPlayerData();
        Bukkit.getPluginManager().registerEvents(new BluePrintSetting(), this);
        Bukkit.getPluginManager().registerEvents(new FactoryGui(), this);
        Bukkit.getPluginManager().registerEvents(new MakeGui(), this);
        Bukkit.getPluginManager().registerEvents(new WareHouseGui(), this);
        Bukkit.getPluginManager().registerEvents(this, this);
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            eco = APIUtils.getVaultEconomy(this);
        }
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            playerPoints = APIUtils.getPlayerPoints(this);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only set, count, time and reload check isOp. The blueprint and factory commands are open
        // to any player; the screens need a player, so other senders get the help.
        if (args.length == 2 && args[0].equalsIgnoreCase("set") && sender.isOp() && sender instanceof Player) {
            Player p = (Player) sender;
            BluePrintSetting.openGui(p, args[1]);
        } else if (args.length == 2 && args[0].equalsIgnoreCase("count") && sender.isOp() && sender instanceof Player) {
            Player p = (Player) sender;
            // Working on a clone leaves the held item untouched; the edited copy is added to the
            // inventory instead.
            ItemStack item = p.getInventory().getItemInMainHand().clone();
            int count;
            try {
                count = Integer.parseInt(args[1]);
            } catch (NumberFormatException ex) {
                sender.sendMessage("§a/bp count 次数   §6设置手上蓝图的制作次数");
                return true;
            }
            if (item != null) {
                List<String> lores = ItemUtils.getItemLore(item);
                // An existing count line is overwritten in place; otherwise a separator plus the
                // count line are appended, so a blueprint always ends with the two lines that
                // getBluePrintKey copies when matching. A count of 0 or below makes the copy
                // unusable, since getBluePrintKey needs a positive count.
                if (getBluePrintCount(item) != 0) {
                    lores.set(lores.size() - 1, "§e剩余使用次数: " + count);
                } else {
                    lores.add("§m");
                    lores.add("§e剩余使用次数: " + count);
                }
                ItemUtils.setItemStackMeta(item, lores);
                p.getInventory().addItem(item);
                p.sendMessage("已修改蓝图次数并添加蓝图到背包之中(手持蓝图不变)");
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("time") && sender.isOp()) {
            String key = args[1];
            // For example "1天2小时" gives 93600 seconds, stored along with the rebuilt text "1天2小时";
            // text with no unit characters yields 0.
            int time = getTimeSecondByStr(args[2]);
            String timeStr = secondToTime(time);
            if (!Config.containKey(key)) {
                sender.sendMessage("设置错误，没有该节点数据");
            } else {
                Config.setBluePrintTime(key, time);
                Config.setBluePrintTimeStr(key, timeStr);
                sender.sendMessage("设置成功，蓝图制作时间为: " + secondToTime(time));
            }
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload") && sender.isOp()) {
            // Re-reads both files from disk, dropping in-memory changes that were not saved.
            Config.config = DataUtils.getConfig();
            PlayerConfig.config = DataUtils.getPlayerData();
            sender.sendMessage("§a数据重载完成");
        } else if (args.length == 1 && args[0].equalsIgnoreCase("blueprint") && sender instanceof Player) {
            Player p = (Player) sender;
            WareHouseGui.openGui(p);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("factory") && sender instanceof Player) {
            Player p = (Player) sender;
            FactoryGui.openGui(p);
        } else {
            sender.sendMessage("§c§m§l  §6§m§l  §e§m§l  §a§m§l  §b§m§l  §e§l§3§l暴徒风云  蓝图制造§b§m§l  §a§m§l  §e§m§l  §6§m§l  §c§m§l  ");
            if (sender.isOp()) {
                sender.sendMessage("§a/bp set 节点名   §6打开关于节点名的制作数据");
                sender.sendMessage("§a/bp count 次数   §6设置手上蓝图的制作次数");
                sender.sendMessage("§a/bp time 节点名 时间  §6设置节点蓝图制作时间(1天1小时1分钟1秒)");
                sender.sendMessage("§a/bp reload  §6重载数据");
            }
            sender.sendMessage("§a/bp blueprint  §6打开蓝图仓库");
            sender.sendMessage("§a/bp factory  §6打开蓝图制造工厂");
        }
        return true;
    }

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        // Only main-hand right-clicks are handled, so one click is not counted again for the off
        // hand and a left click leaves the blueprint alone.
        if (e.getHand() == EquipmentSlot.HAND && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            Player p = e.getPlayer();
            ItemStack item = p.getInventory().getItemInMainHand();
            // A null key means the item is not a known blueprint or has no positive count, and the
            // event is left alone.
            String key = getBluePrintKey(item);
            if (key != null) {
                // Cancelling stops the item's normal right-click use once it is consumed as a
                // blueprint.
                e.setCancelled(true);
                int nowCount = PlayerConfig.getBluePrintCount(p, key);
                // The lore count applies to each item in the stack, so a stack of 3 with 5 uses
                // each adds 15; the whole stack is then removed.
                int itemCount = getBluePrintCount(item) * item.getAmount();
                p.getInventory().setItemInMainHand(null);
                PlayerConfig.setBluePrintCount(p, key, nowCount + itemCount);
                p.sendMessage("§a你学习了[" + ItemUtils.getItemName(item) + "§a],总制作次数为:§6" + (nowCount + itemCount));
                p.sendMessage("§a使用指令 /bp blueprint 即可打开蓝图仓库界面");
            }
        }
    }

    /**
     * Reads the use count from the last lore line; it returns 0 when the item is null, has fewer
     * than two lore lines, the last line lacks the "§e剩余" prefix, or the rest does not parse as an
     * integer.
     */
    public static int getBluePrintCount(ItemStack item) {
        if (item != null) {
            List<String> lores = ItemUtils.getItemLore(item);
            if (lores.size() >= 2) {
                String lore = lores.get(lores.size() - 1);
                if (lore.startsWith("§e剩余")) {
                    try {
                        // Both the "使用" and "制作" wordings are stripped, so blueprints carrying
                        // either label parse the same way.
                        return Integer.parseInt(lore.replace("§e剩余使用次数: ", "").replace("§e剩余制作次数: ", ""));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Matches an item to a configured blueprint by appending the item's own last two lore lines to
     * each template and comparing with isSimilar, which ignores stack size; the first matching key
     * wins. The positive-count check guarantees at least two lore lines, so both index lookups are
     * in range.
     */
    public static String getBluePrintKey(ItemStack item) {
        if (getBluePrintCount(item) > 0) {
            List<String> lores = ItemUtils.getItemLore(item);
            ConfigurationSection section = Config.config.getConfigurationSection("blueprint");
            if (section != null) {
                for (String key : section.getKeys(false)) {
                    // The config getter returns a clone, so appending lore here does not change
                    // the stored template.
                    ItemStack blueprint = Config.getBluePrintBluePrint(key);
                    List<String> l = ItemUtils.getItemLore(blueprint);
                    l.add(lores.get(lores.size() - 2));
                    l.add(lores.get(lores.size() - 1));
                    ItemUtils.setItemStackMeta(blueprint, l);
                    if (blueprint.isSimilar(item)) return key;
                }
            }
        }
        return null;
    }

    /**
     * Digits build up a number until a unit character multiplies it in and resets it; for example
     * "1天1小时1分钟1秒" gives 86400 + 3600 + 60 + 1 = 90061. Other characters are skipped, and digits
     * after the last unit are dropped.
     */
    public static int getTimeSecondByStr(String timeStr) {
        int num = 0;
        int time = 0;
        for (char s : timeStr.toCharArray()) {
            int multiplier = 0;
            if (s == '天') {
                multiplier = 86400;
            } else if (s == '时') {
                multiplier = 3600;
            } else if (s == '分') {
                multiplier = 60;
            } else if (s == '秒') {
                multiplier = 1;
            } else if (s == '钟' || s == '小') continue;
            if (multiplier > 0) {
                time += (num * multiplier);
                num = 0;
            } else {
                try {
                    num = num * 10 + Integer.parseInt(String.valueOf(s));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return time;
    }

    /**
     * Splits seconds into whole days, hours and minutes and leaves zero parts out, so 3660 gives
     * "1小时1分钟" and 0 gives an empty string.
     */
    public static String secondToTime(long second) {
        long days = second / 86400; //转换天数
        second = second % 86400; //剩余秒数

        long hours = second / 3600; //转换小时
        second = second % 3600; //剩余秒数

        long minutes = second / 60; //转换分钟
        second = second % 60; //剩余秒数
        String str = "";
        if (days > 0) {
            str += days + "天";
        }
        if (hours > 0) {
            str += hours + "小时";
        }
        if (minutes > 0) {
            str += minutes + "分钟";
        }
        if (second > 0) {
            str += second + "秒";
        }
        return str;
    }
}
