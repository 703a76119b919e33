/*
 * Runs the mod once and prints the lore each hook leaves on a stack. main loads the mod for a game
 * directory, then Game builds a server with one level holding a 27-slot chest and one player. Game
 * enchants a sword, adds a stored-enchantment book to the player, and combines the two in an
 * anvil. It then grinds the result and lets one server tick pass over a lore-free copy placed in
 * the chest. After each step it prints the stack's lore lines as text, or "no lore" when the stack
 * has none.
 */
import static net.minecraft.core.component.DataComponents.*;

import java.nio.file.Path;
import java.util.List;

import com.cyravan.enchantment.EnchantmentNeoForge;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.neoforged.fml.ModLoader;

/** Does the host's part: loads the mod, passes items through each hook and prints their lore. */
public final class EnchantmentDescExample {
  public static void main(String[] args) throws Exception {
    // The game directory is the first argument, or "run" relative to the working directory when
    // none is given.
    ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"), EnchantmentNeoForge.class);
    Game.play();
  }

  /** Apart from main: verifying main's class would load game classes before they can be woven. */
  private static final class Game {
    static void play() {
      ServerPlayer player = new ServerPlayer();
      SimpleContainer chest = new SimpleContainer(27);
      MinecraftServer server = new MinecraftServer(List.of(new ServerLevel(chest)));
      server.getPlayerList().getPlayers().add(player);

      ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
      sword.enchant(new Holder.Reference<>("minecraft:sharpness", new Enchantment(Component.literal("Sharpness"))), 5);
      print("enchant", sword);
      ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
      // The enchantment is set as a component directly, so no hook runs here; the lore printed
      // after addItem comes from that call alone.
      book.set(STORED_ENCHANTMENTS, ItemEnchantments.EMPTY.upgrade(
          new Holder.Reference<>("minecraft:unbreaking", new Enchantment(Component.literal("Unbreaking"))), 3));
      player.addItem(book);
      print("addItem", book);

      AnvilMenu anvil = new AnvilMenu();
      anvil.getSlot(0).set(sword);
      anvil.getSlot(1).set(book);
      anvil.createResult();
      ItemStack combined = anvil.getSlot(2).getItem();
      print("anvil", combined);
      GrindstoneMenu grindstone = new GrindstoneMenu();
      grindstone.getSlot(0).set(combined);
      grindstone.createResult();
      print("grindstone", grindstone.getSlot(2).getItem());

      ItemStack stored = combined.copy();
      // Removing the lore from the copy makes the server tick the only step that can give it lore
      // again, so the last print shows what the tick scan did.
      stored.remove(LORE);
      chest.addItem(stored);
      server.tickServer(() -> true);
      print("first tick, chest", stored);
    }

    static void print(String step, ItemStack stack) {
      System.out.println(step + ": " + (stack.get(LORE) == null ? "no lore" : stack.get(LORE).lines().stream().map(Component::getString).toList()));
    }
  }
}
