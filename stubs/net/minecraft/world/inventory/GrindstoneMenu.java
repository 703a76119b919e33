// Stand-in for Minecraft's GrindstoneMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Slots: 0 and 1 the inputs, 2 the result. */
public class GrindstoneMenu extends AbstractContainerMenu {
  public GrindstoneMenu() { super(3); }

  public void createResult() {
    ItemStack input = getSlot(0).getItem().isEmpty() ? getSlot(1).getItem() : getSlot(0).getItem();
    ItemStack result = input.is(Items.ENCHANTED_BOOK) ? input.transmuteCopy(Items.BOOK) : input.copy();
    // Removes curses too; Minecraft's grindstone keeps them.
    result.remove(DataComponents.ENCHANTMENTS);
    result.remove(DataComponents.STORED_ENCHANTMENTS);
    getSlot(2).set(result);
  }
}
