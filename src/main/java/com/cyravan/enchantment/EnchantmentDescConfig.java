package com.cyravan.enchantment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;

/**
 * Descriptions and formatting from config/enchantment.json, made from the shipped default when
 * absent and reloaded when the file changes.
 */
public final class EnchantmentDescConfig {
  private static final String FILE_NAME = Enchantment.MOD_ID + ".json";

  /**
   * Must be set before init or consumeRescanRequested, since both read the config directory
   * through it.
   */
  private static PlatformAccess platformAccess;
  private static String formatting = "";
  private static Map<String, String> descriptions = Map.of();
  /**
   * Null until a load reads the time. Null never equals a real time, so the next check on a
   * readable file reloads.
   */
  private static FileTime lastModified;

  private record FileContents(String formatting, Map<String, String> descriptions) {}

  private EnchantmentDescConfig() {}

  public static void setPlatformAccess(PlatformAccess access) {
    platformAccess = access;
  }

  public static void init() {
    Path file = platformAccess.getConfigDir().resolve(FILE_NAME);
    // Copied only when absent, so an edited file is never overwritten.
    if (Files.notExists(file)) {
      try {
        Files.createDirectories(file.getParent());
        Files.copy(platformAccess.findModResourcePath(Enchantment.MOD_ID, FILE_NAME), file);
      } catch (IOException | RuntimeException ignored) {
        // No default: the values stay empty.
      }
    }
    load(file);
  }

  public static String getDescription(String id) {
    return descriptions.get(id);
  }

  public static String getLegacyFormattingPrefix() {
    return stylizeText(formatting);
  }

  /** Turns & formatting codes (0-9, a-f, k-o, r) into the § codes that the game reads. */
  public static String stylizeText(String text) {
    // Example: "&lA&r" gives "§lA§r", while "&z" and "& " are left as they are.
    return text.replaceAll("&([0-9a-fk-or])", "\u00a7$1");
  }

  /** Reloads the file when its modification time changed, and answers whether it did: once per change. */
  public static boolean consumeRescanRequested() {
    Path file = platformAccess.getConfigDir().resolve(FILE_NAME);
    try {
      // Any difference counts as a change, an older time as well as a newer one.
      if (Files.getLastModifiedTime(file).equals(lastModified)) return false;
    } catch (IOException e) {
      return false;
    }
    load(file);
    return true;
  }

  /** A file that can't be read or parsed leaves the values as they were. */
  private static void load(Path file) {
    try {
      // The time is taken before parsing. A broken file then counts as consumed and isn't read
      // again until it changes.
      lastModified = Files.getLastModifiedTime(file);
      FileContents contents = new Gson().fromJson(Files.readString(file), FileContents.class);
      // A key missing from the JSON gives null, which falls back to an empty map or prefix.
      descriptions = Objects.requireNonNullElse(contents.descriptions(), Map.of());
      formatting = Objects.requireNonNullElse(contents.formatting(), "");
    } catch (IOException | RuntimeException ignored) {}
  }
}
