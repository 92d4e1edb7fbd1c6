// Stand-in for Bukkit's Action: the kinds of click that a PlayerInteractEvent reports.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
