package com.cyravan.enchantment;

import java.nio.file.Path;

/**
 * Platform-specific access to game resources and configs.
 * Implemented in platform modules and injected into common config.
 */
public interface PlatformAccess {
    /**
     * Get the config directory path.
     * NeoForge: FMLPaths.CONFIGDIR.get()
     */
    Path getConfigDir();

    /**
     * Check if a mod is loaded by its mod ID.
     * NeoForge: ModList.get().isLoaded(modId)
     */
    boolean isModLoaded(String modId);

    /**
     * Find a resource file within a mod's JAR.
     * NeoForge: the mod container's owning file is asked for the resource via findResource(resourcePath).
     *
     * Note: Returns the Path as returned by the platform API, or null if it cannot be resolved.
     */
    Path findModResourcePath(String modId, String resourcePath);
}
