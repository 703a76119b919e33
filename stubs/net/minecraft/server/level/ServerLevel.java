// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.Container;

public class ServerLevel {
  private final List<Container> containers;

  /**
   * Only a fixed container list in this stub.
   */
  public ServerLevel(Container... containers) { this.containers = List.of(containers); }
}
