// Stand-in for the Mixin service and property service that NeoForge's loader provides.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class StandInMixinService extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
  static IMixinTransformerFactory transformerFactory;

  private final Map<IPropertyKey, Object> properties = new HashMap<>();

  private record Key(String name) implements IPropertyKey {}

  public String getName() { return "NeoForge stand-in"; }
  public boolean isValid() { return true; }
  public IClassProvider getClassProvider() { return this; }
  public IClassBytecodeProvider getBytecodeProvider() { return this; }
  public ITransformerProvider getTransformerProvider() { return null; }
  public IClassTracker getClassTracker() { return null; }
  public IMixinAuditTrail getAuditTrail() { return null; }
  public Collection<String> getPlatformAgents() { return List.of(); }
  public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

  @Override
  public void offer(IMixinInternal internal) {
    if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
    super.offer(internal);
  }

  // The default logs nothing.
  @Override
  protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

  public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

  public URL[] getClassPath() { return new URL[0]; }

  public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

  public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
    return Class.forName(name, init, getClass().getClassLoader());
  }

  public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

  public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
    return getClassNode(name, true, 0);
  }

  public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException {
    return getClassNode(name, transform, 0);
  }

  /**
   * The transform flag is ignored here: the node is always read from the raw class file, whereas
   * Mixin's bytecode provider contract runs transformers when it is true; readerFlags does reach
   * ClassReader.
   */
  public ClassNode getClassNode(String name, boolean transform, int readerFlags) throws ClassNotFoundException, IOException {
    try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) throw new ClassNotFoundException(name);
      ClassNode node = new ClassNode();
      new ClassReader(in).accept(node, readerFlags);
      return node;
    }
  }

  public IPropertyKey resolveKey(String name) { return new Key(name); }
  public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
  public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

  @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
  public String getPropertyString(IPropertyKey key, String fallback) { return String.valueOf(getProperty(key, fallback)); }
}
