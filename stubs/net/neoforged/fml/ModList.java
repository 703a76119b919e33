// Stand-in for NeoForge's ModList.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
  private static final ModList INSTANCE = new ModList();

  private final Map<String, ModContainer> mods = new HashMap<>();

  public static ModList get() { return INSTANCE; }
  public boolean isLoaded(String modId) { return mods.containsKey(modId); }
  public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

  void add(String modId, ModContainer container) { mods.put(modId, container); }
}
