// Stand-in for NeoForge's loader: weaves the mods' mixins into this JVM, then loads a mod.
package net.neoforged.fml;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ModLoader {
  private static boolean booted;

  private ModLoader() {}

  /** Once: the mixin configs that META-INF/neoforge.mods.toml names apply to game classes loaded after. */
  public static synchronized void bootMixin() {
    if (booted) return;
    booted = true;
    try {
      Instrumentation instrumentation = ByteBuddyAgent.install();
      MixinBootstrap.init();
      for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
        for (Config mixin : new TomlParser().parse(url).<List<Config>>getOrElse("mixins", List.of())) {
          Mixins.addConfiguration(mixin.get("config"));
        }
      }
      // Nothing is woven before DEFAULT.
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, Phase.INIT);
      gotoPhase.invoke(null, Phase.DEFAULT);
      MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.SERVER);
      IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
      instrumentation.addTransformer(new ClassFileTransformer() {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain domain, byte[] bytes) {
          if (name == null || !name.startsWith("net/minecraft/")) return null;
          try {
            return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
          } catch (Throwable t) {
            // The JVM would swallow this and load the class unwoven; these bytes fail loudly.
            t.printStackTrace();
            return new byte[1];
          }
        }
      });
    } catch (ReflectiveOperationException | java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** As FML: paths under the game directory, a container for the mod's classes, then its constructor. */
  public static Object load(Path gameDir, Class<?> modClass) throws Exception {
    bootMixin();
    FMLPaths.loadAbsolutePaths(gameDir);
    Path classes = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
    ModList.get().add(modClass.getAnnotation(Mod.class).value(), new ModContainer(
        new ModContainer.ModInfo(new ModContainer.ModFileInfo(new ModContainer.ModFile(classes)))));
    // Only a no-argument constructor works here. NeoForge can also pass the event bus and the
    // container.
    return modClass.getConstructor().newInstance();
  }
}
