/*
 * Adds description lore to whatever the vanilla anvil places in its result slot, after the result
 * has been computed, so the previewed output already carries the descriptions.
 */
package com.cyravan.enchantment.mixin;

import com.cyravan.enchantment.EnchantmentLoreUtil;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Updates our description lore in the anvil output slot.
 * No other slots are modified here.
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {
  @Inject(method = "createResult", at = @At("RETURN"))
  private void enchantmentdesc$afterCreateResult(CallbackInfo ci) {
    AbstractContainerMenu self = (AbstractContainerMenu) (Object) this;

    // Output result slot = 2
    Slot outSlot = self.getSlot(2);
    ItemStack result = outSlot.getItem();
    if (result == null || result.isEmpty()) return;

    // Enchanted books prefer stored enchantments and anything else prefers regular ones; each
    // falls back to the other set when its preferred one is empty.
    if (result.is(Items.ENCHANTED_BOOK)) {
      EnchantmentLoreUtil.refreshEnchantedBookLore(result);
    } else {
      EnchantmentLoreUtil.refreshItemLore(result);
    }
    // Puts the same, now edited, stack back through the slot so the slot's change handling runs.
    outSlot.set(result);
  }
}
