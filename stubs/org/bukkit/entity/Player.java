// Stand-in for Bukkit's Player: the console server's player, whose messages and opened screens
// are printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * A concrete class, where Bukkit's Player is an interface.
 */
public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private Inventory open;

    public Player(String name, boolean op, PrintStream out) {
        this.name = name;
        this.op = op;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("message: " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Gives the Inventory itself, or null when no screen is open, unlike Bukkit, which returns an
     * InventoryView that is never null.
     */
    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inv) {
        closeInventory();
        open = inv;
        out.println("open: " + inv);
    }

    public void closeInventory() {
        Inventory closed = open;
        if (closed != null) {
            open = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }
}
