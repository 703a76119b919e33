package com.cyravan.enchantment;

import net.neoforged.fml.ModLoader;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots Mixin before discovery loads any game class, which would then stay unwoven. */
public class MixinBootListener implements LauncherSessionListener {
  @Override
  public void launcherSessionOpened(LauncherSession session) {
    // Later calls, such as the one in ModLoader.load, return at once because booting happens only
    // once.
    ModLoader.bootMixin();
  }
}
