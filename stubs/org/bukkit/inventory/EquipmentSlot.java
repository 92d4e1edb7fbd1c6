// Stand-in for Bukkit's EquipmentSlot: the hand that fired an interact event.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
