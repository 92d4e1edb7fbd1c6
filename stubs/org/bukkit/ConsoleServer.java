// Stand-in for a Minecraft server: it enables the plug-in that plugin.yml names, beside stand-ins
// for Vault and PlayerPoints, and acts for one op player with the verbs that the README lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    public final Player player;
    private final PrintStream out;
    private final Map<String, Object> description;
    private final JavaPlugin plugin;
    private final PlayerPoints points = new PlayerPoints();
    private final Map<UUID, Double> money = new HashMap<>();

    public ConsoleServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.server = new Server();
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        player = new Player("Steve", true, out);
        JavaPlugin vault = new JavaPlugin();
        enable(vault, "Vault", folder);
        Bukkit.server.getServicesManager().register(Economy.class, new Economy() {
            @Override
            public boolean has(OfflinePlayer p, double amount) {
                return money.getOrDefault(p.getUniqueId(), 0.0) >= amount;
            }

            @Override
            public void withdrawPlayer(OfflinePlayer p, double amount) {
                money.merge(p.getUniqueId(), -amount, Double::sum);
            }
        }, vault);
        enable(points, "PlayerPoints", folder);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        enable(plugin, (String) description.get("name"), folder);
        Bukkit.server.getScheduler().tick();
    }

    private void enable(JavaPlugin p, String name, File folder) {
        p.init(name, new File(folder, "plugins" + File.separator + name), out);
        Bukkit.getPluginManager().enablePlugin(p);
    }

    public void run(String line) throws InterruptedException {
        Bukkit.server.getScheduler().tick();
        String[] a = line.trim().split(" +");
        UUID id = player.getUniqueId();
        // Only names listed under commands in plugin.yml reach the plug-in, with no alias lookup
        // or permission check such as a real server makes.
        if (a[0].startsWith("/") && ((Map<?, ?>) description.get("commands")).containsKey(a[0].substring(1))) {
            plugin.onCommand(player, new Command(), a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
        } else if (a[0].equals("give")) {
            player.getInventory().addItem(item(a, 1));
        } else if (a[0].equals("hold")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(a[1]));
        } else if (a[0].equals("use")) {
            Action action = a.length > 1 && a[1].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
            if (!call(new PlayerInteractEvent(player, action, EquipmentSlot.HAND)).isCancelled()) {
                call(new PlayerInteractEvent(player, action, EquipmentSlot.OFF_HAND));
            }
        } else if (a[0].equals("click") || a[0].equals("put") || a[0].equals("shift")) {
            Inventory top = player.getOpenInventory();
            if (top == null) {
                out.println(a[0] + ": no open inventory");
                return;
            }
            int raw = Integer.parseInt(a[1]);
            int bottom = raw - top.getSize();
            Inventory clicked = bottom < 0 ? top : player.getInventory();
            Inventory other = bottom < 0 ? player.getInventory() : top;
            int slot = bottom < 0 ? raw : bottom < 27 ? bottom + 9 : bottom - 27;
            boolean cancelled = call(new InventoryClickEvent(player, clicked, raw, slot)).isCancelled();
            // put writes a new item straight into the slot once the event passes, where a real
            // click would move the item on the cursor.
            if (a[0].equals("put")) {
                if (cancelled) {
                    out.println("put: cancelled");
                } else {
                    clicked.setItem(slot, item(a, 2));
                }
            } else if (a[0].equals("shift") && !cancelled && clicked.getItem(slot) != null && other.firstEmpty() >= 0) {
                other.addItem(clicked.getItem(slot));
                clicked.setItem(slot, null);
            }
        } else if (a[0].equals("close")) {
            player.closeInventory();
        } else if (a[0].equals("inv")) {
            out.println(player.getInventory());
        } else if (a[0].equals("money")) {
            out.println("money: " + money.merge(id, Double.parseDouble(a[1]), Double::sum));
        } else if (a[0].equals("points")) {
            points.getAPI().give(id, Integer.parseInt(a[1]));
            out.println("points: " + points.getAPI().look(id));
        } else if (a[0].equals("wait")) {
            Thread.sleep(Long.parseLong(a[1]) * 1000);
        } else if (!a[0].isEmpty()) {
            out.println("unknown: " + line);
        }
    }

    private <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * MATERIAL[:data] [amount] [name], the name with spaces and & colour codes.
     */
    private static ItemStack item(String[] a, int i) {
        String[] type = a[i].split(":");
        ItemStack item = new ItemStack(Material.valueOf(type[0].toUpperCase()), a.length > i + 1 ? Integer.parseInt(a[i + 1]) : 1,
                type.length > 1 ? Short.parseShort(type[1]) : 0);
        if (a.length > i + 2) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(String.join(" ", Arrays.copyOfRange(a, i + 2, a.length)).replace('&', '§'));
            item.setItemMeta(meta);
        }
        return item;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "target/server"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            out.println("> " + line);
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }
    }
}
