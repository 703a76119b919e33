// Stand-in for Minecraft's TooltipDisplay.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
  public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

  public TooltipDisplay withHidden(DataComponentType<?> component, boolean hidden) {
    Set<DataComponentType<?>> copy = new LinkedHashSet<>(hiddenComponents);
    if (hidden) copy.add(component); else copy.remove(component);
    return new TooltipDisplay(hideTooltip, copy);
  }
}
