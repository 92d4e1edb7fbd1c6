// Stand-in for Bukkit's Inventory: titled slots, null where empty; a stack holds up to 64.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    protected final ItemStack[] items;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public int firstEmpty() {
        return java.util.Arrays.asList(items).indexOf(null);
    }

    /**
     * Returns nothing and drops whatever does not fit, where Bukkit returns a map of the leftover
     * stacks; every material stacks to 64 here, unlike Bukkit's limit per material.
     */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int left = item.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (item.isSimilar(items[i]) && items[i].getAmount() < 64) {
                    int moved = Math.min(left, 64 - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < items.length && left > 0; i++) {
                if (items[i] == null) {
                    items[i] = item.clone();
                    items[i].setAmount(Math.min(left, 64));
                    left -= items[i].getAmount();
                }
            }
        }
    }

    /**
     * Returns nothing, where Bukkit returns a map of what could not be removed.
     */
    public void removeItem(ItemStack... remove) {
        for (ItemStack item : remove) {
            int left = item.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (item.isSimilar(items[i])) {
                    int taken = Math.min(left, items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() - taken);
                    left -= taken;
                    if (items[i].getAmount() == 0) {
                        items[i] = null;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append("\n  [").append(i).append("] ").append(items[i]);
            }
        }
        return text.toString();
    }
}
