// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

@SuppressWarnings("unchecked")
public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null);

  private final Item item;
  private final Map<DataComponentType<?>, Object> components = new HashMap<>();

  public ItemStack(Item item) { this.item = item; }

  /**
   * Empty means only a null item here; Minecraft also counts air and zero-count stacks as empty.
   */
  public boolean isEmpty() { return item == null; }
  public boolean is(Item item) { return this.item == item; }
  /**
   * Only components set on this stack, without the item defaults that Minecraft's get falls back
   * to.
   */
  public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
  public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }
  public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }
  public <T> T remove(DataComponentType<T> type) { return (T) components.remove(type); }
  public ItemStack copy() { return transmuteCopy(item); }

  public ItemStack transmuteCopy(Item item) {
    ItemStack copy = new ItemStack(item);
    copy.components.putAll(components);
    return copy;
  }

  /** As in the game, a book's enchantments are the stored ones. */
  public void enchant(Holder<Enchantment> enchantment, int level) {
    DataComponentType<ItemEnchantments> type =
        is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    set(type, getOrDefault(type, ItemEnchantments.EMPTY).upgrade(enchantment, level));
  }
}
