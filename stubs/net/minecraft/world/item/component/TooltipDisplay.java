// Stand-in for Minecraft's TooltipDisplay.
package net.minecraft.world.item.component;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {}
