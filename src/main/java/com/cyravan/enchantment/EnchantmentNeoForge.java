/*
 * Registers the mod with NeoForge and gives the config code NeoForge-backed platform services: the
 * config directory, a loaded-mod check, and lookup of a file inside a mod's own jar. The
 * constructor installs that access and then runs the shared bootstrap.
 */
package com.cyravan.enchantment;

import java.lang.reflect.Method;
import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

/**
 * NeoForge mod entrypoint.
 */
@Mod(Enchantment.MOD_ID)
public final class EnchantmentNeoForge {
  /**
   * Order matters here, because the platform access must be installed before Enchantment.init()
   * reaches EnchantmentDescConfig.init().
   */
  public EnchantmentNeoForge() {
    // Set platform access for config
    EnchantmentDescConfig.setPlatformAccess(new NeoForgePlatformAccess());
    Enchantment.init();
  }

  /**
   * NeoForge implementation of PlatformAccess.
   */
  private static final class NeoForgePlatformAccess implements PlatformAccess {
    @Override
    public Path getConfigDir() {
      return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
      return ModList.get().isLoaded(modId);
    }

    @Override
    public Path findModResourcePath(String modId, String resourcePath) {
      // Walks from the mod container to its mod info, owning file and mod file by calling methods
      // by name. A missing mod, a missing method, a null link or a failed cast all land in the
      // catch and return null instead of throwing.
      try {
        // NeoForge's @Mod container -> ModFileInfo -> IModFile -> findResource(), resolved via reflection
        Object container = ModList.get().getModContainerById(modId).orElse(null);
        if (container == null) return null;

        Method getModInfo = container.getClass().getMethod("getModInfo");
        Object modInfo = getModInfo.invoke(container);

        Method getOwningFile = modInfo.getClass().getMethod("getOwningFile");
        Object owningFile = getOwningFile.invoke(modInfo);

        Method getFile = owningFile.getClass().getMethod("getFile");
        Object modFile = getFile.invoke(owningFile);

        Method findResource = modFile.getClass().getMethod("findResource", String[].class);
        return (Path) findResource.invoke(modFile, (Object) new String[]{resourcePath});
      } catch (Throwable ignored) {
        return null;
      }
    }
  }
}
