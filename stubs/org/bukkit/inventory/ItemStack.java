// Stand-in for Bukkit's ItemStack: material, data value, amount, and a meta with name and lore.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final short durability;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * A copy, so a change shows only after setItemMeta; AIR has none.
     */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    /**
     * Compares only type, data value, name and lore, where Bukkit compares the whole meta.
     */
    public boolean isSimilar(ItemStack item) {
        return item != null && type == item.type && durability == item.durability
                && Objects.equals(meta.getDisplayName(), item.meta.getDisplayName())
                && Objects.equals(meta.getLore(), item.meta.getLore());
    }

    @Override
    public ItemStack clone() {
        ItemStack item = new ItemStack(type, amount, durability);
        item.meta = meta.clone();
        return item;
    }

    /**
     * Always writes type, damage and amount, and puts name and lore at the top level, where Bukkit
     * leaves out default values and nests them in a meta entry.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("damage", (int) durability);
        map.put("amount", amount);
        if (meta.getDisplayName() != null) {
            map.put("name", meta.getDisplayName());
        }
        if (meta.getLore() != null) {
            map.put("lore", meta.getLore());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"),
                ((Integer) map.get("damage")).shortValue());
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        return item;
    }

    @Override
    public String toString() {
        return type + ":" + durability + " x" + amount + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName())
                + (meta.getLore() == null ? "" : " " + meta.getLore());
    }
}
