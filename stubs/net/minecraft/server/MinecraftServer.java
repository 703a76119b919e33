// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
  private final PlayerList playerList = new PlayerList();
  private final List<ServerLevel> levels;

  public MinecraftServer(List<ServerLevel> levels) { this.levels = levels; }

  /**
   * Empty in this stub; Minecraft's runs a full server tick.
   */
  public void tickServer(BooleanSupplier hasTimeLeft) {}

  public PlayerList getPlayerList() { return playerList; }
  public Iterable<ServerLevel> getAllLevels() { return levels; }
}
