// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
  private final SimpleContainer inventory = new SimpleContainer(36);
  private final SimpleContainer enderChest = new SimpleContainer(27);

  public SimpleContainer getInventory() { return inventory; }
  public SimpleContainer getEnderChestInventory() { return enderChest; }

  /**
   * Takes the first empty slot whole, without Minecraft's stack merging.
   */
  public boolean addItem(ItemStack stack) { return inventory.addItem(stack).isEmpty(); }
}
