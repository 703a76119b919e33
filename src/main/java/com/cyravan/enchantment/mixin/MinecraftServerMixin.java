/*
 * Refreshes description lore on items already held on the server: each online player's inventory
 * and ender chest, plus containers reachable from each level's fields. A scan runs on the first
 * tick this server instance sees, then again only on ticks where the config reports a pending
 * rescan request. The hooks target both tick and tickServer with require=0, so whichever method
 * exists drives the check. Failures while scanning are swallowed, so a bad container does not stop
 * the tick.
 */
package com.cyravan.enchantment.mixin;

import com.cyravan.enchantment.EnchantmentDescConfig;
import com.cyravan.enchantment.EnchantmentLoreUtil;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rescans server-side containers once initially and whenever a rescan is requested,
 * so that config changes update existing items.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {
  /**
   * Kept per server instance and starts false, so the first tick scans even when no rescan was
   * requested.
   */
  @Unique private boolean enchantmentdesc$didInitialScan = false;

  @Inject(method = "tickServer", at = @At("HEAD"), require = 0)
  private void enchantmentdesc$onTickServer(CallbackInfo ci) {
    enchantmentdesc$maybeRescan();
  }

  @Inject(method = "tick", at = @At("HEAD"), require = 0)
  private void enchantmentdesc$onTick(CallbackInfo ci) {
    enchantmentdesc$maybeRescan();
  }

  @Unique
  private void enchantmentdesc$maybeRescan() {
    // Don't gate on interval; only rescan when flagged. Ensure an initial scan happens once.
    boolean requested = EnchantmentDescConfig.consumeRescanRequested();
    // The request flag is consumed before this check on every call. If both tick hooks fire in one
    // tick, the second call finds nothing pending and returns here.
    if (!requested && this.enchantmentdesc$didInitialScan) return;
    this.enchantmentdesc$didInitialScan = true;

    var server = (MinecraftServer) (Object) this;

    // Players and ender chests
    try {
      for (ServerPlayer player : server.getPlayerList().getPlayers()) {
        enchantmentdesc$scanContainer(player.getInventory());
        // The inner try keeps one player's ender chest failure from aborting the scan of the
        // remaining players.
        try {
          Object ender = player.getEnderChestInventory();
          if (ender instanceof Container) {
            enchantmentdesc$scanContainer((Container) ender);
          }
        } catch (Throwable ignored) { /* ignore */ }
      }
    } catch (Throwable ignored) { /* ignore */ }

    // Level-managed containers (chests/barrels/etc.)
    try {
      for (ServerLevel level : server.getAllLevels()) {
        enchantmentdesc$scanLevelForContainers(level);
      }
    } catch (Throwable ignored) { /* ignore */ }
  }

  @Unique
  private void enchantmentdesc$scanLevelForContainers(ServerLevel level) {
    if (level == null) return;
    // Reflectively inspect every declared field of the level for containers or collections of them
    for (Field f : level.getClass().getDeclaredFields()) {
      Object value;
      try {
        f.setAccessible(true);
        value = f.get(level);
      } catch (Throwable ignored) {
        continue;
      }
      if (value == null) continue;
      // Only direct field values, map values and collection elements are checked. Deeper nested
      // containers are not reached, and neither are superclass fields, because getDeclaredFields
      // covers only the runtime class.
      if (value instanceof Container c) {
        enchantmentdesc$scanContainer(c);
      } else if (value instanceof Map<?, ?> map) {
        for (Object v : map.values()) if (v instanceof Container c) enchantmentdesc$scanContainer(c);
      } else if (value instanceof Collection<?> col) {
        for (Object v : col) if (v instanceof Container c) enchantmentdesc$scanContainer(c);
      }
    }
  }

  @Unique
  private void enchantmentdesc$scanContainer(Container container) {
    if (container == null) return;
    int size;
    // A container whose size cannot be read is skipped entirely; a slot that fails to read is
    // skipped on its own.
    try { size = container.getContainerSize(); } catch (Throwable t) { return; }
    for (int i = 0; i < size; i++) {
      ItemStack stack;
      try { stack = container.getItem(i); } catch (Throwable t) { continue; }
      if (stack == null || stack.isEmpty()) continue;
      if (stack.is(Items.ENCHANTED_BOOK)) {
        EnchantmentLoreUtil.refreshEnchantedBookLore(stack);
      } else {
        EnchantmentLoreUtil.refreshItemLore(stack);
      }
      // Each edited stack is written back to its slot, and setChanged is called once after the
      // loop, so the container registers the change.
      try { container.setItem(i, stack); } catch (Throwable ignored) {}
    }
    try { container.setChanged(); } catch (Throwable ignored) {}
  }
}
