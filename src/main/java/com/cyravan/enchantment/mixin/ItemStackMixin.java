/*
 * Refreshes a stack's description lore each time ItemStack.enchant returns, which covers
 * enchanting done outside the anvil and grindstone hooks.
 */
package com.cyravan.enchantment.mixin;

import com.cyravan.enchantment.EnchantmentLoreUtil;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Broad-coverage mixin: when an enchantment is applied to an item stack, refresh description lore.
 * This helps cover non-anvil paths.
 */
@Mixin(ItemStack.class)
public final class ItemStackMixin {
  @Inject(method = "enchant", at = @At("RETURN"))
  private void enchantmentdesc$afterEnchant(Holder<Enchantment> enchantment, int level, CallbackInfo ci) {
    ItemStack self = (ItemStack) (Object) this;
    // Books take the stored-first selection and other items the regular-first one, so the vanilla
    // area that gets hidden matches the set the lore was built from.
    if (self.is(Items.ENCHANTED_BOOK)) {
      EnchantmentLoreUtil.refreshEnchantedBookLore(self);
    } else {
      EnchantmentLoreUtil.refreshItemLore(self);
    }
  }
}
