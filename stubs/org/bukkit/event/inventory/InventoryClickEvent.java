// Stand-in for Bukkit's InventoryClickEvent: a click on one slot of the open screen or of the
// player's own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory clicked;
    private final int rawSlot;
    private final int slot;

    public InventoryClickEvent(Player who, Inventory clicked, int rawSlot, int slot) {
        this.who = who;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public Inventory getInventory() {
        return who.getOpenInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }
}
