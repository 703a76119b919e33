// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(Component description) {
  public static Component getFullname(Holder<Enchantment> enchantment, int level) {
    // Digit level; Minecraft shows numerals.
    return Component.literal(enchantment.value().description().getString() + " " + level);
  }
}
