package com.cyravan.enchantment;

/**
 * Common/shared bootstrap for Enchantment Desc.
 */
public final class Enchantment {
  public static final String MOD_ID = "enchantment";

  private Enchantment() {}

  /**
   * Runs from the mod constructor after the platform access is set, so config loading can resolve
   * the config directory.
   */
  public static void init() {
    EnchantmentDescConfig.init();
  }
}
