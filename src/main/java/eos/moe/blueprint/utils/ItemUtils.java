/*
 * Null-tolerant helpers for creating item stacks and for reading and editing their display names
 * and lore. The readers return an empty list or an empty string instead of null. All
 * setItemStackMeta overloads funnel into the three-argument version, which turns every '&' into
 * '§' before storing, and addLore and loreContainStr are built on getItemLore.
 */
package eos.moe.blueprint.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static List<String> getItemLore(ItemStack item)
    {
        if(item == null)
            return new ArrayList<>();
        // The fallback is a new mutable ArrayList, so addLore can append to it.
        if(item.getItemMeta() == null)
            return new ArrayList<>();
        if(item.getItemMeta().getLore() == null)
            return new ArrayList<>();
        return item.getItemMeta().getLore();
    }

    public static String getItemName(ItemStack item)
    {
        if(item == null)
            return "";
        if(item.getItemMeta() == null)
            return "";
        if(item.getItemMeta().getDisplayName() == null)
            return "";
        return item.getItemMeta().getDisplayName();
    }

    /**
     * 获取一个material类型的ItemStack
     */
    public static ItemStack getItemStack(Material material)
    {
        if(material == null)
            return null;
        return new ItemStack(material);
    }

    /**
     * 获取一个带有material对应id和指定持久值的物品
     */
    public static ItemStack getItemStack(Material material, short durability)
    {
        if(material == null)
            return null;
        return new ItemStack(material, 1, durability);
    }

    /**
     * 获取一个带有material对应id和指定数量的物品
     * @param count 为物品的堆叠数量
     */
    public static ItemStack getItemStack(Material material, int count)
    {
        if(material == null)
            return null;
        return new ItemStack(material, count);
    }

    /**
     * 设置一个物品的displayName（物品在背包中显示的名字）
     * @param itemStack 要修改的物品
     * @param displayName displayName
     */
    public static ItemStack setItemStackMeta(ItemStack itemStack, String displayName)
    {
        // An empty list leaves the existing lore untouched, because the three-argument version
        // skips lore when the list is empty.
        return setItemStackMeta(itemStack, displayName, new ArrayList<>());
    }

    /**
     * 设置一个物品的displayName（物品在背包中显示的名字），
     * 以及物品描述
     * @param loreStringArray lore描述
     */
    public static ItemStack setItemStackMeta(ItemStack itemStack, String displayName, String ... loreStringArray)
    {
        // Arrays.asList gives a fixed-size list; replaceAll still works on it because it sets
        // elements in place without resizing.
        return setItemStackMeta(itemStack, displayName, Arrays.asList(loreStringArray));
    }
    public static ItemStack setItemStackMeta(ItemStack itemStack, List<String> loreList)
    {
        return setItemStackMeta(itemStack, null, loreList);
    }
    public static ItemStack setItemStackMeta(ItemStack itemStack, String displayName, List<String> loreList)
    {
        // itemStack must not be null. The meta is edited here and then written back with
        // setItemMeta so the change takes effect.
        ItemMeta itemMeta = itemStack.getItemMeta();
        if(displayName != null) {
            displayName = displayName.replaceAll("&", "§");
            itemMeta.setDisplayName(displayName);
        }
        if(loreList != null && loreList.size() > 0) {
            // This rewrites the caller's list in place, so the caller sees the converted strings
            // too; for example, "&aSword" becomes "§aSword".
            loreList.replaceAll(p -> p.replaceAll("&", "§"));
            itemMeta.setLore(loreList);
        }
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * 判断一个物品的lore是否包含了指定的字符串
     * @param itemStack 要查找的物品
     * @param findString 要查找的关键词
     * @return 如果包含则返回true，否则返回false
     */
    public static boolean loreContainStr(ItemStack itemStack, String findString)
    {
        List<String> loreList = getItemLore(itemStack);
        for(String lore : loreList) {
            // This is a case-sensitive substring test against the stored lore.
            if (lore.contains(findString)) {
                return true;
            }
        }
        return false;
    }

    public static ItemStack addLore(ItemStack item, String lore)
    {
        List<String> lores = ItemUtils.getItemLore(item);
        // The new line is appended at the end, and setItemStackMeta then writes the whole list
        // back to the item's meta.
        lores.add(lore.replaceAll("&", "§"));
        ItemUtils.setItemStackMeta(item, lores);
        return item;
    }

}
