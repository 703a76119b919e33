/*
 * Drives the mod through the game classes and checks the lore it writes. Each test loads the mod
 * into its own temporary game directory, and the first test expects the config to be written there
 * from the shipped default. A test then runs one hook (enchant, addItem, an anvil or grindstone
 * result, or a server tick) and compares the lore lines and the hidden tooltip components.
 * Expected lore is the enchantment's full name, then its description split into lines that each
 * begin with the configured formatting. writeConfig makes an edit visible to the reload check by
 * giving the file a different modification time.
 */
package com.cyravan.enchantment;

import static net.minecraft.core.component.DataComponents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The start and the config, then each hook and its lore rules, through the woven classes. */
class EnchantmentDescTest {
  /**
   * Sharpness and Unbreaking get their description text from the shipped default config, which
   * these tests read unchanged.
   */
  static final Holder<Enchantment> SHARPNESS = holder("minecraft:sharpness", "Sharpness");
  static final Holder<Enchantment> UNBREAKING = holder("minecraft:unbreaking", "Unbreaking");
  /** Has no shipped description. */
  static final Holder<Enchantment> FORTUNE = holder("minecraft:fortune", "Fortune");
  /**
   * Lore for level 1: the name as Enchantment.getFullname builds it, then the description behind
   * the shipped formatting, which translates to §7.
   */
  static final List<String> SHARPNESS_LORE = List.of("Sharpness 1", "§7Increases melee damage.");
  /**
   * The Unbreaking description is long enough to be split over two lore lines, and each line
   * carries the formatting prefix again.
   */
  static final List<String> UNBREAKING_LORE =
      List.of("Unbreaking 1", "§7Gives the item a chance not to lose", "§7durability each time it is used.");

  @TempDir Path gameDir;

  @BeforeEach
  void start() throws Exception {
    // Every test gets a new directory, so this load recreates the config each time, while the
    // weaving is booted only once per JVM.
    ModLoader.load(gameDir, EnchantmentNeoForge.class);
  }

  /** Writes the config file with another modification time, as an edit would. */
  void writeConfig(String json) throws IOException {
    // Time zero differs from the time the file had when it was loaded, so the next
    // consumeRescanRequested reloads it; a second call in the same test would leave the time at
    // zero and no reload would follow.
    Files.setLastModifiedTime(Files.writeString(gameDir.resolve("config/enchantment.json"), json), FileTime.fromMillis(0));
  }

  @Test
  void startCreatesTheConfigFromTheShippedDefaultAndTranslatesCodes() {
    assertTrue(Files.isRegularFile(gameDir.resolve("config/enchantment.json")));
    assertEquals("Increases melee damage.", EnchantmentDescConfig.getDescription("minecraft:sharpness"));
    assertEquals("§7", EnchantmentDescConfig.getLegacyFormattingPrefix());
    // Only & followed by 0-9, a-f, k-o or r becomes §: "&l" and "&r" change, "& b" has a space and
    // z is outside the set, so both stay as written.
    assertEquals("§lA§r & b &z", EnchantmentDescConfig.stylizeText("&lA&r & b &z"));
  }

  @Test
  void unparsableFileKeepsTheValues() throws IOException {
    // Truncated JSON: the modification time changed, so a reload is reported, but parsing throws
    // and the previous description and formatting stay.
    writeConfig("{\"formatting\": ");
    assertTrue(EnchantmentDescConfig.consumeRescanRequested());
    assertEquals("Increases melee damage.", EnchantmentDescConfig.getDescription("minecraft:sharpness"));
    assertEquals("§7", EnchantmentDescConfig.getLegacyFormattingPrefix());
  }

  static Holder<Enchantment> holder(String id, String name) {
    return new Holder.Reference<>(id, new Enchantment(Component.literal(name)));
  }

  /** A stack with each enchantment at level 1, set without any hook running. */
  @SafeVarargs
  static ItemStack enchanted(Item item, DataComponentType<ItemEnchantments> type, Holder<Enchantment>... enchantments) {
    ItemEnchantments set = ItemEnchantments.EMPTY;
    for (Holder<Enchantment> enchantment : enchantments) set = set.upgrade(enchantment, 1);
    ItemStack stack = new ItemStack(item);
    stack.set(type, set);
    return stack;
  }

  static List<String> lore(ItemStack stack) {
    ItemLore lore = stack.get(LORE);
    // A stack without a lore component gives an empty list, so tests compare against List.of()
    // rather than null.
    return lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList();
  }

  @Test
  void enchantGivesNameAndWrappedDescriptionOfDescribedEnchantmentsOnly() {
    ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
    // Fortune has no description, so only Unbreaking shows in the lore although both are on the
    // sword.
    sword.enchant(FORTUNE, 1);
    sword.enchant(UNBREAKING, 1);
    assertEquals(UNBREAKING_LORE, lore(sword));
    // The name line sets italic to false explicitly; an unset value would make the lore show in
    // italics.
    assertEquals(false, sword.get(LORE).lines().get(0).getStyle().italic());
    // With the described enchantments in the lore, the stack's own ENCHANTMENTS tooltip is hidden
    // so they don't show twice.
    assertEquals(Set.of(ENCHANTMENTS), sword.get(TOOLTIP_DISPLAY).hiddenComponents());

    // With none described, both go.
    sword.set(ENCHANTMENTS, ItemEnchantments.EMPTY.upgrade(FORTUNE, 1));
    // Setting the component runs no hook, so the refresh is called directly to apply the new set.
    EnchantmentLoreUtil.refreshItemLore(sword);
    assertNull(sword.get(LORE));
    assertEquals(Set.of(), sword.get(TOOLTIP_DISPLAY).hiddenComponents());
  }

  @Test
  void addItemDescribesAndHidesABooksStoredEnchantments() {
    ItemStack book = enchanted(Items.ENCHANTED_BOOK, STORED_ENCHANTMENTS, SHARPNESS, FORTUNE);
    // addItem returns true when the whole stack found an empty slot in the 36-slot inventory.
    assertTrue(new ServerPlayer().addItem(book));
    assertEquals(SHARPNESS_LORE, lore(book));
    assertEquals(Set.of(STORED_ENCHANTMENTS), book.get(TOOLTIP_DISPLAY).hiddenComponents());
  }

  @Test
  void anvilResultDescribesBothInputsEnchantments() {
    AnvilMenu anvil = new AnvilMenu();
    anvil.getSlot(0).set(enchanted(Items.DIAMOND_SWORD, ENCHANTMENTS, SHARPNESS));
    anvil.getSlot(1).set(enchanted(Items.ENCHANTED_BOOK, STORED_ENCHANTMENTS, UNBREAKING));
    anvil.createResult();
    // The result's lore lists the sword's own enchantment first, then the one merged in from the
    // book, each followed by its description.
    assertEquals(Stream.concat(SHARPNESS_LORE.stream(), UNBREAKING_LORE.stream()).toList(), lore(anvil.getSlot(2).getItem()));
  }

  @Test
  void grindstoneOutputLosesLore() {
    ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
    book.enchant(SHARPNESS, 1);
    GrindstoneMenu grindstone = new GrindstoneMenu();
    grindstone.getSlot(0).set(book);
    grindstone.createResult();
    ItemStack output = grindstone.getSlot(2).getItem();
    // The grindstone strips the enchantments, and the lore and tooltip hiding built for them must
    // go with them.
    assertNull(output.get(LORE));
    assertEquals(Set.of(), output.get(TOOLTIP_DISPLAY).hiddenComponents());
  }

  @Test
  void serverScansOnFirstTickAndAfterEachConfigChange() throws Exception {
    ServerPlayer player = new ServerPlayer();
    SimpleContainer chest = new SimpleContainer(27);
    // The chest is reachable only through the level, and the other two stacks only through the
    // player's inventory and ender chest, so one tick must cover all three places.
    MinecraftServer server = new MinecraftServer(List.of(new ServerLevel(chest)));
    server.getPlayerList().getPlayers().add(player);
    List<ItemStack> stacks = List.of(enchanted(Items.DIAMOND_SWORD, ENCHANTMENTS, SHARPNESS),
        enchanted(Items.DIAMOND_SWORD, ENCHANTMENTS, SHARPNESS),
        enchanted(Items.ENCHANTED_BOOK, STORED_ENCHANTMENTS, SHARPNESS));
    player.getInventory().setItem(0, stacks.get(0));
    player.getEnderChestInventory().setItem(0, stacks.get(1));
    chest.setItem(0, stacks.get(2));
    // This book has lore of its own but no enchantments, and the scan must leave that lore as it
    // is.
    ItemStack written = new ItemStack(Items.BOOK);
    written.set(LORE, new ItemLore(List.of(Component.literal("Mine"))));
    chest.setItem(1, written);

    // No hook has run on these stacks, so any lore they carry after this tick comes from the
    // tick's scan.
    server.tickServer(() -> true);
    for (ItemStack stack : stacks) assertEquals(SHARPNESS_LORE, lore(stack));
    assertEquals(List.of("Mine"), lore(written));
    assertNoRescanOnNextTick(server, stacks.get(0));

    // The new &a formatting becomes §a and the new text replaces the description, so the reload
    // must rewrite the lore already on every stack.
    writeConfig("{\"formatting\": \"&a\", \"descriptions\": {\"minecraft:sharpness\": \"Cuts.\"}}");
    server.tickServer(() -> true);
    for (ItemStack stack : stacks) assertEquals(List.of("Sharpness 1", "§aCuts."), lore(stack));
    assertNoRescanOnNextTick(server, stacks.get(0));
  }

  /** With the file unchanged, lore removed by hand stays removed. */
  static void assertNoRescanOnNextTick(MinecraftServer server, ItemStack stack) {
    // The lore is removed first so that a rescan would show by rebuilding it; an empty result
    // means no scan ran.
    stack.remove(LORE);
    server.tickServer(() -> true);
    assertEquals(List.of(), lore(stack));
  }
}
