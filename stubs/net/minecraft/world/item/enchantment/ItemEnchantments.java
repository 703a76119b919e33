// Stand-in for Minecraft's ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
  public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

  private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

  private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments) {
    this.enchantments = enchantments;
  }

  public boolean isEmpty() { return enchantments.isEmpty(); }
  public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return enchantments.object2IntEntrySet(); }

  /**
   * Returns a new set here; Minecraft upgrades a mutable builder in place and ignores levels below
   * one.
   */
  public ItemEnchantments upgrade(Holder<Enchantment> enchantment, int level) {
    var copy = new Object2IntLinkedOpenHashMap<>(enchantments);
    copy.put(enchantment, Math.max(level, copy.getInt(enchantment)));
    return new ItemEnchantments(copy);
  }
}
