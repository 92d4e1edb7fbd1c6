// Stand-in for Bukkit's PlayerInventory: 36 storage slots, 0 to 8 the hotbar.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private int heldSlot;

    /**
     * 36 storage slots only, without Bukkit's armor and off-hand slots.
     */
    public PlayerInventory() {
        super(36, "背包");
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return items[heldSlot] == null ? new ItemStack(Material.AIR) : items[heldSlot];
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }
}
