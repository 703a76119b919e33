// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public abstract class AbstractContainerMenu {
  private final SimpleContainer container;

  protected AbstractContainerMenu(int slots) { container = new SimpleContainer(slots); }

  /**
   * New Slot per call; Minecraft keeps fixed slots.
   */
  public Slot getSlot(int index) { return new Slot(container, index); }
}
