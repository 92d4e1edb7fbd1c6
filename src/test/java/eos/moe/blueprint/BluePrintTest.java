/*
 * Drives the plug-in end to end through ConsoleServer: each test types lines into a fresh server
 * over a temporary folder. It then checks the printed text, the YAML files under
 * plugins/BluePrint, and state read back through Config, PlayerConfig, Main and the economy and
 * points services. DEFINE and LEARN are shared setups that most tests run first: DEFINE defines a
 * sword key and LEARN learns two crafts of it.
 */
package eos.moe.blueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eos.moe.blueprint.config.Config;
import eos.moe.blueprint.config.PlayerConfig;
import eos.moe.blueprint.gui.MakeGui;
import eos.moe.blueprint.utils.DataUtils;
import eos.moe.blueprint.utils.ItemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.ConsoleServer;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job run through the console server, as a player types it.
 */
class BluePrintTest {
    /**
     * Fills inputs 0 and 1 with two iron ingots and a stick, puts a named paper in 18 and the
     * sword in 22, closes the screen to save, then sets a one-hour time.
     */
    private static final String[] DEFINE = {"/bp set sword", "put 0 IRON_INGOT 2", "put 1 STICK", "put 18 PAPER 1 &b图纸",
            "put 22 DIAMOND_SWORD 1 &c神剑", "close", "/bp time sword 1小时"};
    /**
     * The plain paper lands in slot 0, /bp count 2 adds a copy with two uses in slot 1, and use
     * right-clicks that copy while it is held.
     */
    private static final String[] LEARN = {"give PAPER 1 &b图纸", "/bp count 2", "hold 1", "use"};

    @TempDir
    File dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private ConsoleServer server;
    private Player p;

    @BeforeEach
    void start() throws Exception {
        // Each test gets a new server, which enables the plug-in again over its own empty folder.
        server = new ConsoleServer(dir, new PrintStream(bytes, true, "UTF-8"));
        p = server.player;
    }

    private String run(String... lines) throws Exception {
        bytes.reset();
        for (String line : lines) {
            server.run(line);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private File data(String name) {
        return new File(dir, "plugins/BluePrint/" + name);
    }

    @Test
    void enableWritesDefaultConfigHooksPluginsAndLogsNotice() {
        assertTrue(new String(bytes.toByteArray(), StandardCharsets.UTF_8).contains("log: [BluePrint] §6QQ"));
        assertTrue(data("config.yml").isFile() && data("playerData.yml").isFile());
        assertEquals(100, Config.getUnlockMoney(1));
        assertEquals(10, Config.getUnlockPoint(1));
        assertNotNull(Main.eco);
        assertNotNull(Main.playerPoints);
    }

    @Test
    void helpShowsOpLinesToOpsOnly() throws Exception {
        String op = run("/bp");
        assertTrue(op.contains("/bp set 节点名") && op.contains("/bp factory"));
        p.setOp(false);
        String player = run("/bp set sword");
        assertFalse(player.contains("/bp set") || player.contains("open:"));
        assertTrue(player.contains("/bp blueprint"));
    }

    @Test
    void countAddsACountedCopyAndRecountsInPlace() throws Exception {
        // The first count puts a count-3 copy in slot 1; counting again while holding it leaves
        // that copy alone and adds a count-5 copy in slot 2.
        assertTrue(run("give PAPER 1 &b图纸", "/bp count 3", "hold 1", "/bp count 5").contains("手持蓝图不变"));
        ItemStack[] inv = p.getInventory().getContents();
        assertTrue(ItemUtils.getItemLore(inv[0]).isEmpty());
        assertEquals(Arrays.asList("§m", "§e剩余使用次数: 3"), ItemUtils.getItemLore(inv[1]));
        assertEquals(Arrays.asList("§m", "§e剩余使用次数: 5"), ItemUtils.getItemLore(inv[2]));
    }

    @Test
    void timeIsSetForDefinedKeysOnly() throws Exception {
        assertTrue(run("/bp time sword 1天1小时").contains("设置错误，没有该节点数据"));
        run(DEFINE);
        assertTrue(run("/bp time sword 1天1小时").contains("设置成功，蓝图制作时间为: 1天1小时"));
        // 1天1小时 is 86,400 + 3,600 = 90,000 seconds.
        assertEquals(90000, Config.getBluePrintTime("sword"));
        assertEquals("1天1小时", Config.getBluePrintTimeStr("sword"));
    }

    @Test
    void reloadReadsBothFilesAgain() throws Exception {
        // Both files are rewritten on disk, so only the reload can make these values visible;
        // player data is keyed by the name Steve.
        Files.write(data("config.yml").toPath(), "factoryslot:\n  money:\n    1: 7\n".getBytes(StandardCharsets.UTF_8));
        Files.write(data("playerData.yml").toPath(), "Steve:\n  slot: 4\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(run("/bp reload").contains("数据重载完成"));
        assertEquals(7, Config.getUnlockMoney(1));
        assertEquals(4, PlayerConfig.getSlot(p));
    }

    @Test
    void rightClickLearnsTheWholeStack() throws Exception {
        run(DEFINE);
        // The two count-3 copies stack in slot 1, so using them learns 3 × 2 = 6 and empties the
        // slot; using the plain paper in slot 0 then prints nothing.
        run("give PAPER 1 &b图纸", "/bp count 3", "/bp count 3", "hold 1");
        assertTrue(run("use").contains("总制作次数为:§66"));
        assertEquals(6, PlayerConfig.getBluePrintCount(p, "sword"));
        assertNull(p.getInventory().getItem(1));
        assertEquals("", run("hold 0", "use"));
    }

    @Test
    void setSavesTheKeyAndACountedCopyIsRecognised() throws Exception {
        assertTrue(run(DEFINE).contains("蓝图 sword 已保存"));
        YamlConfiguration disk = DataUtils.getConfig();
        List<?> input = disk.getList("blueprint.sword.input");
        assertEquals(2, input.size());
        assertEquals(2, ((ItemStack) input.get(0)).getAmount());
        assertEquals("§c神剑", ItemUtils.getItemName(disk.getItemStack("blueprint.sword.output")));
        run("give PAPER 1 &b图纸", "/bp count 4");
        assertEquals("sword", Main.getBluePrintKey(p.getInventory().getItem(1)));
        assertTrue(run("/bp set sword").contains("[18] PAPER:0 x1 §b图纸"));
    }

    @Test
    void setRefusesWithoutOutputAndKeepsPanes() throws Exception {
        String out = run("/bp set axe", "put 9 STONE", "put 18 PAPER", "close");
        // Slot 9 holds a pane, so put is cancelled, and with slot 22 empty the close saves
        // nothing.
        assertTrue(out.contains("put: cancelled") && out.contains("未保存"));
        assertFalse(Config.containKey("axe"));
    }

    @Test
    void blueprintRulesParseTimesCountsAndKeys() throws Exception {
        // 86,400 + 3,600 + 60 + 1 = 90,061; a bare number with no unit gives 0.
        assertEquals(90061, Main.getTimeSecondByStr("1天1小时1分钟1秒"));
        assertEquals(120, Main.getTimeSecondByStr("2分"));
        assertEquals(0, Main.getTimeSecondByStr("90"));
        assertEquals(0, Main.getBluePrintCount(null));
        // A count line counts only when a §m line comes before it; either wording works, and a
        // non-number gives 0.
        assertEquals(7, Main.getBluePrintCount(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER), "x", "§m", "§e剩余制作次数: 7")));
        assertEquals(0, Main.getBluePrintCount(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER), "x", "§m", "§e剩余使用次数: x")));
        assertEquals(0, Main.getBluePrintCount(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER), "x", "§e剩余使用次数: 7")));
        run(DEFINE);
        // The key needs the saved paper's name and a count above 0; the stack size does not
        // matter.
        assertEquals("sword", Main.getBluePrintKey(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER, 5), "&b图纸", "§m", "§e剩余使用次数: 9")));
        assertNull(Main.getBluePrintKey(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER), "&b图纸", "§m", "§e剩余使用次数: 0")));
        assertNull(Main.getBluePrintKey(ItemUtils.setItemStackMeta(new ItemStack(Material.PAPER), "&b别的", "§m", "§e剩余使用次数: 9")));
    }

    @Test
    void warehouseListsUsesAndOpensTheCraftScreen() throws Exception {
        run(DEFINE);
        run(LEARN);
        assertTrue(run("/bp blueprint").contains("[0] PAPER:0 x1 §b图纸 [§m, §e剩余制作次数: 2]"));
        run("give STONE", "shift 82");
        assertEquals(1, MakeGui.getItemCount(p, new ItemStack(Material.STONE)));
        // Cell 0 holds the learned sword blueprint, and clicking it opens the craft screen named
        // after the output.
        assertTrue(run("click 0").contains("open: §c图纸: §c神剑"));
        run("shift 55");
        assertEquals(1, MakeGui.getItemCount(p, new ItemStack(Material.STONE)));
    }

    @Test
    void craftNeedsAFreeSlotAndAllMaterials() throws Exception {
        run(DEFINE);
        run(LEARN);
        run("/bp blueprint", "click 0");
        // A new player has no unlocked slot, so the craft is refused.
        assertTrue(run("click 22").contains("已无空闲制造工厂槽位"));
        PlayerConfig.setSlot(p, 1);
        // One ingot against the two the recipe needs is refused.
        assertTrue(run("give IRON_INGOT 1", "give STICK", "click 22").contains("材料不足"));
        String out = run("give IRON_INGOT 1", "click 22");
        // Crafting uses one of the two learned crafts and both ingots, and the factory shows the
        // entry with one hour left.
        assertTrue(out.contains("已开始制作§c神剑") && out.contains("[0] DIAMOND_SWORD:0 x1 §c神剑 [§m, §e剩余时间: 1小时]"));
        assertEquals(1, PlayerConfig.getBluePrintCount(p, "sword"));
        assertEquals(0, MakeGui.getItemCount(p, new ItemStack(Material.IRON_INGOT)));
    }

    @Test
    void unlockPaysMoneyAndPointsOrTakesNothing() throws Exception {
        UUID id = p.getUniqueId();
        run("/bp factory");
        // Slot 1 costs 100 money and 10 points; 99 money is refused before any points are touched.
        assertTrue(run("points 10", "money 99", "click 0").contains("金币不足"));
        assertEquals(10, Main.playerPoints.getAPI().look(id));
        // money 1 brings the balance to 100. click 2 hits a locked cell that is not the next one
        // and does nothing, then click 0 unlocks the slot and spends both currencies.
        String out = run("money 1", "click 2", "click 0");
        assertTrue(out.contains("已解锁第1个制造槽位") && out.contains("[0] STAINED_GLASS_PANE:0 x1 §a空闲槽位"));
        assertEquals(1, PlayerConfig.getSlot(p));
        assertFalse(Main.eco.has(p, 1));
        assertEquals(0, Main.playerPoints.getAPI().look(id));
        // The money check passes, but slot 2 needs more than 19 points, so nothing is taken and
        // the 200 money stays.
        assertTrue(run("money 200", "points 19", "click 1").contains("点券不足"));
        assertTrue(Main.eco.has(p, 200));
        assertEquals(1, PlayerConfig.getSlot(p));
    }

    @Test
    void finishedEntryIsCollectedWhileUnfinishedStays() throws Exception {
        run(DEFINE);
        run(LEARN);
        PlayerConfig.setSlot(p, 2);
        // With a zero time the first entry is finished at once; the second, made after the time is
        // set back to one hour, is not.
        run("give IRON_INGOT 4", "give STICK 2", "/bp time sword 0秒", "/bp blueprint", "click 0", "click 22");
        run("/bp time sword 1小时", "/bp blueprint", "click 0", "click 22");
        assertTrue(run("click 1").contains("剩余时间: 1小时"));
        // 9999 stones fill every empty slot, so collecting is refused.
        assertTrue(run("give STONE 9999", "click 0").contains("背包已满"));
        p.getInventory().setItem(5, null);
        // Freeing slot 5 lets entry 0 be collected, and the unfinished entry moves down to cell 0.
        assertTrue(run("click 0").contains("[0] DIAMOND_SWORD:0 x1 §c神剑 [§m, §e剩余时间: 1小时]"));
        assertEquals(1, MakeGui.getItemCount(p, Config.getBluePrintOutput("sword")));
        assertEquals(1, PlayerConfig.getFactoryItems(p).size());
    }
}
