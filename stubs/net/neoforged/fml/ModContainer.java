// Stand-in for NeoForge's ModContainer and the metadata chain that the mod walks.
package net.neoforged.fml;

import java.nio.file.Path;

public record ModContainer(ModInfo getModInfo) {
  public record ModInfo(ModFileInfo getOwningFile) {}

  public record ModFileInfo(ModFile getFile) {}

  public record ModFile(Path root) {
    public Path findResource(String... path) {
      return root.resolve(String.join("/", path));
    }
  }
}
