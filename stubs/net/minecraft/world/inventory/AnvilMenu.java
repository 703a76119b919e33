// Stand-in for Minecraft's AnvilMenu.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Slots: 0 the item, 1 what is combined into it, 2 the result. */
public class AnvilMenu extends AbstractContainerMenu {
  public AnvilMenu() { super(3); }

  public void createResult() {
    ItemStack result = getSlot(0).getItem().copy();
    DataComponentType<ItemEnchantments> type =
        result.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    ItemEnchantments merged = result.getOrDefault(type, ItemEnchantments.EMPTY);
    for (var from : List.of(DataComponents.ENCHANTMENTS, DataComponents.STORED_ENCHANTMENTS)) {
      for (var entry : getSlot(1).getItem().getOrDefault(from, ItemEnchantments.EMPTY).entrySet()) {
        // Keeps the higher level; Minecraft raises equal levels by one and drops incompatible
        // enchantments.
        merged = merged.upgrade(entry.getKey(), entry.getIntValue());
      }
    }
    result.set(type, merged);
    getSlot(2).set(result);
  }
}
