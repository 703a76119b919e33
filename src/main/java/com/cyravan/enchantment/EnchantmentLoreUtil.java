package com.cyravan.enchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Implements the "wrapping+description in Lore" strategy:
 * - Only enchantments present on the item that have a configured description are rendered
 * - Per enchantment: a name line + wrapped + formatted description lines
 * - Lore is set directly on ItemStack; the matching vanilla enchantments area is hidden so only our description shows
 */
public final class EnchantmentLoreUtil {
  private EnchantmentLoreUtil() {}

  public static void refreshEnchantedBookLore(ItemStack stack) {
    applyServerLore(stack, true);
  }

  public static void refreshItemLore(ItemStack stack) {
    applyServerLore(stack, false);
  }

  public static void applyServerLore(ItemStack stack, boolean preferStored) {
    applyServerLore(stack, preferStored, 42);
  }

  public static void applyServerLore(ItemStack stack, boolean preferStored, int wrapLen) {
    if (stack == null || stack.isEmpty()) return;

    // Pick appropriate enchantments and record where it came from
    ItemEnchantments stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
    ItemEnchantments regular = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    ItemEnchantments ench;
    boolean usedStored;
    if (preferStored) {
      // preferStored favours STORED_ENCHANTMENTS (books) and falls back to ENCHANTMENTS;
      // usedStored records which set was chosen, so the matching vanilla tooltip area is the one
      // hidden.
      ench = !stored.isEmpty() ? stored : regular;
      usedStored = !stored.isEmpty();
    } else {
      ench = !regular.isEmpty() ? regular : stored;
      // usedStored is true only when the fallback to stored enchantments was actually taken.
      usedStored = regular.isEmpty() && !stored.isEmpty();
    }

    // No enchantments at all: this mod's lore is cleared, so a grindstoned item loses stale
    // descriptions.
    if (ench.isEmpty()) {
      clearDescriptionLore(stack);
      return;
    }

    List<Component> lines = buildEnchantNameAndDescriptionLines(ench, wrapLen);
    // Enchantments exist but none has a description, so the item keeps the plain vanilla tooltip.
    if (lines.isEmpty()) {
      clearDescriptionLore(stack);
      return;
    }

    // Hide the corresponding vanilla enchantments area without removing enchantments
    TooltipDisplay shown = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
    if (usedStored) {
      // Always hide vanilla stored-enchantments area since we render our own lore
      stack.set(DataComponents.TOOLTIP_DISPLAY, shown.withHidden(DataComponents.STORED_ENCHANTMENTS, true));
    } else {
      stack.set(DataComponents.TOOLTIP_DISPLAY, shown.withHidden(DataComponents.ENCHANTMENTS, true));
    }

    // LORE is replaced whole, not merged, so any lore already on the stack is discarded.
    stack.set(DataComponents.LORE, new ItemLore(lines));
  }

  /** Clears the lore only where a hidden enchantments area marks it as this mod's. */
  private static void clearDescriptionLore(ItemStack stack) {
    TooltipDisplay shown = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
    TooltipDisplay unmarked = shown.withHidden(DataComponents.ENCHANTMENTS, false).withHidden(DataComponents.STORED_ENCHANTMENTS, false);
    if (unmarked.equals(shown)) return;
    stack.remove(DataComponents.LORE);
    stack.set(DataComponents.TOOLTIP_DISPLAY, unmarked);
  }

  public static List<String> wrapForTooltip(String text, int maxLen) {
    return wrap(text, maxLen);
  }

  private static List<Component> buildEnchantNameAndDescriptionLines(ItemEnchantments enchantments, int wrapLen) {
    List<Component> lines = new ArrayList<>();

    for (var entry : enchantments.entrySet()) {
      Holder<net.minecraft.world.item.enchantment.Enchantment> holder = entry.getKey();
      int level = entry.getIntValue();

      String id = holder.getRegisteredName();
      // Holders without a registered id cannot be looked up in the description config, so they are
      // skipped.
      if (id == null || id.isBlank() || "[unregistered]".equals(id)) continue;

      // Only enchantments that have descriptions mapped will be added to lore
      String desc = EnchantmentDescConfig.getDescription(id);
      if (desc == null || desc.isBlank()) continue;

      // Name line (full display name including level) rendered non-italic
      MutableComponent name = net.minecraft.world.item.enchantment.Enchantment.getFullname(holder, level).copy();
      name.setStyle(name.getStyle().withItalic(false));
      lines.add(name);

      for (String part : wrap(desc, wrapLen)) {
        // Each wrapped line gets the configured legacy formatting prefix and stylized text
        String styled = EnchantmentDescConfig.getLegacyFormattingPrefix() + EnchantmentDescConfig.stylizeText(part);
        lines.add(Component.literal(styled));
      }
    }

    return lines;
  }

  /**
   * Breaks at the last space at or before maxLen. With no usable space, the word is hard-cut at
   * maxLen. For example, with maxLen 10, "aaaa bbbbbbbbbbbb" gives "aaaa", "bbbbbbbbbb" and "bb".
   * maxLen must be positive, or the loop never advances.
   */
  private static List<String> wrap(String text, int maxLen) {
    List<String> out = new ArrayList<>();
    String remaining = text.strip();
    while (!remaining.isEmpty()) {
      if (remaining.length() <= maxLen) {
        out.add(remaining);
        break;
      }
      int breakAt = remaining.lastIndexOf(' ', maxLen);
      // A space at index 0 cannot occur after strip(). A non-positive breakAt therefore means no
      // space was found in range.
      if (breakAt <= 0) breakAt = maxLen;
      String line = remaining.substring(0, breakAt).strip();
      if (!line.isEmpty()) out.add(line);
      remaining = remaining.substring(breakAt).strip();
    }
    return out;
  }

}
