/*
 * Constructors create or wrap a stack and take its meta, the builder methods edit that meta or the
 * stack and return this for chaining, and build() writes the meta onto the stack. The static
 * helpers work on finished stacks and read or change persistent data stored under keys in the
 * plugin's namespace. The item ID set by setID lives under the key "CUSTOM_ID" and is read back by
 * hasIDKey, getID and hasID. Methods that set data components flush the pending meta first and
 * re-read it afterwards, so meta edits made before them survive.
 */
package de.syvirio.tBLib.item;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import de.syvirio.tBLib.TBLib;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.consumable.ConsumeEffect;
import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.jetbrains.annotations.Nullable;

/**
 * Fluent builder that edits an ItemMeta copy and writes it back to the stack in build(). Amount
 * goes straight onto the stack; data components too, with the meta written back around them.
 */
public class ItemBuilder {

  /**
   * Shared MiniMessage parser; setName(String) and addLore turn tagged strings into styled
   * components with it.
   */
  private static final MiniMessage mm = MiniMessage.miniMessage();

  /**
   * Not final because setMaxDurability and makeFood replace it with the meta re-read from the
   * stack after setting a component.
   */
  private ItemMeta itemMeta;
  /**
   * Set once; build() always returns this same instance.
   */
  private final ItemStack itemStack;


  public ItemBuilder(Material material) {
    this.itemStack = new ItemStack(material);
    this.itemMeta = this.itemStack.getItemMeta();
  }


  /**
   * The amount is set on the stack itself, not through the meta.
   */
  public ItemBuilder(Material material, int amount) {
    this.itemStack = new ItemStack(material);
    this.itemMeta = this.itemStack.getItemMeta();
    this.setAmount(amount);
  }

  public ItemBuilder(OfflinePlayer player) {
    this.itemStack = new ItemStack(Material.PLAYER_HEAD);
    SkullMeta skullMeta = (SkullMeta) this.itemStack.getItemMeta();

    skullMeta.setOwningPlayer(player);

    this.itemMeta = skullMeta;
  }

  /**
   * The texture string is stored as the "textures" property of a profile with a fresh random UUID,
   * so every builder made this way carries a different profile id.
   */
  public ItemBuilder(String headTexture) {
    this.itemStack = new ItemStack(Material.PLAYER_HEAD);
    final SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
    PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
    profile.setProperty(new ProfileProperty("textures", headTexture));

    skullMeta.setPlayerProfile(profile);

    this.itemMeta = skullMeta;
  }

  /**
   * The passed stack is kept as is, so build() writes the edits onto the caller's own stack.
   */
  public ItemBuilder(ItemStack itemStack) {
    this.itemStack = itemStack;
    this.itemMeta = itemStack.getItemMeta();
  }


  public ItemBuilder setAmount(int amount) {
    this.itemStack.setAmount(amount);

    return this;
  }

  /**
   * Held in the meta, so it reaches the stack only at build() or at the next data component call.
   */
  public ItemBuilder setMaxStack(int amount) {
    this.itemMeta.setMaxStackSize(amount);

    return this;
  }

  public ItemBuilder setName(@Nullable Component component) {
    this.itemMeta.displayName(component);

    return this;
  }

  public ItemBuilder setName(String name) {
    this.setName(mm.deserialize(name));

    return this;
  }

  /**
   * Appends to any existing lore, one line per entry. Strings are parsed as MiniMessage,
   * components are added as they are, and lists are unpacked one level. Any other type is skipped,
   * both at the top level and inside lists. For example, addLore("<gray>a", List.of("b", 5)) adds
   * two lines.
   */
  public ItemBuilder addLore(Object... objects) {
    List<Component> lore = new ArrayList<>();
    if (this.itemMeta.hasLore()) {
      // hasLore() was true, so lore() is expected to be non-null here.
      lore.addAll(Objects.requireNonNull(this.itemMeta.lore()));
    }
    for (Object object : objects) {
      if (object instanceof String string) {
        lore.add(mm.deserialize(string));
      } else if(object instanceof Component component) {
        lore.add(component);
      } else if (object instanceof List<?> list) {
        for (Object entry : list) {
          if (entry instanceof String s) {
            lore.add(mm.deserialize(s));
          } else if (entry instanceof Component c) {
            lore.add(c);
          }
        }
      }
    }
    this.itemMeta.lore(lore);

    return this;
  }

  public ItemBuilder addLoreIf(boolean condition, Object... objects) {
    if (condition) {
      return this.addLore(objects);
    }

    return this;
  }

  public ItemBuilder addLoreIf(Supplier<Boolean> condition, Object... objects) {
    // The supplier is evaluated once per call. When it returns false, the objects are not looked
    // at.
    if (condition.get()) {
      return this.addLore(objects);
    }

    return this;
  }

  public ItemBuilder overwriteLore(Object... objects) {
    // Emptying the lore first makes addLore start from an empty list instead of appending.
    this.itemMeta.lore(new ArrayList<>());
    return this.addLore(objects);
  }

  public ItemBuilder setRarity(ItemRarity rarity) {
    this.itemMeta.setRarity(rarity);

    return this;
  }

  /**
   * Flags accumulate, and flags already on the meta stay.
   */
  public ItemBuilder hide() {
    this.itemMeta.addItemFlags(ItemFlag.HIDE_ARMOR_TRIM);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_DESTROYS);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_DYE);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_PLACED_ON);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_STORED_ENCHANTS);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

    return this;
  }

  public ItemBuilder shine() {
    this.itemMeta.addEnchant(Enchantment.UNBREAKING, 1, true);
    this.itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

    return this;
  }

  public ItemBuilder addItemFlags(ItemFlag... itemFlags) {
    this.itemMeta.addItemFlags(itemFlags);

    return this;
  }

  public ItemBuilder addEnchant(Enchantment enchantment, int level) {
    // The true argument ignores level restrictions, so levels above the enchantment's maximum are
    // accepted.
    this.itemMeta.addEnchant(enchantment, level, true);

    return this;
  }

  public ItemBuilder addAllEnchantments(boolean minecraftOnly) {
    return this.addAllEnchantments(true, minecraftOnly);
  }

  /**
   * Takes every registered enchantment, or only those in the "minecraft" namespace, and adds each
   * one at its maximum level. An enchantment is skipped if it conflicts with one already on the
   * meta, cannot go on this stack's type, or is a curse. Enchantments added earlier in the loop
   * count for the conflict check, so the list order decides which enchantment of a conflicting
   * pair wins. Shuffling makes that choice random.
   */
  public ItemBuilder addAllEnchantments(boolean shuffle, boolean minecraftOnly) {
    ArrayList<Enchantment> enchantments = new ArrayList<>(
        RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT).stream()
            .filter(enchantment -> {
              if (!minecraftOnly) return true;
              return enchantment.getKey().getNamespace().equals("minecraft");
            })
            .toList()
    );
    if (shuffle) Collections.shuffle(enchantments);

    for (Enchantment enchantment : enchantments) {
      if (this.itemMeta.getEnchants().keySet().stream()
          .anyMatch(e -> e.conflictsWith(enchantment))) continue;
      if (!enchantment.canEnchantItem(this.itemStack) || enchantment.isCursed()) continue;

      this.itemMeta.addEnchant(enchantment, enchantment.getMaxLevel(), true);
    }

    return this;
  }

  /**
   * Visits the shuffled enchantments until the meta holds at least amount enchantments. The count
   * includes enchantments present before the call and is checked after each candidate.
   */
  public ItemBuilder addRandomEnchantments(int amount, boolean randomLevel, boolean minecraftOnly) {
    ArrayList<Enchantment> enchantments = new ArrayList<>(
        RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT).stream()
            .filter(enchantment -> {
              if (!minecraftOnly) return true;
              return enchantment.getKey().getNamespace().equals("minecraft");
            })
            .toList()
    );
    Collections.shuffle(enchantments);

    for (Enchantment enchantment : enchantments) {
      if (this.itemMeta.getEnchants().keySet().stream()
          .anyMatch(e -> e.conflictsWith(enchantment))) {
        // Enchanted books keep conflicting enchantments; every other item skips them.
        if (!this.itemStack.getType().equals(Material.ENCHANTED_BOOK)) continue;
      }
      // && binds tighter than ||, so enchanted books accept every enchantment, curses included.
      // Other items need an applicable, non-cursed enchantment.
      if (enchantment.canEnchantItem(this.itemStack) && !enchantment.isCursed()
          || this.itemStack.getType().equals(Material.ENCHANTED_BOOK)) {
        // Math.random() * max lies in [0, max), so flooring and adding 1 gives 1..max. For
        // example, max 3 with a random value of 0.7 gives 1 + 2 = 3.
        int level = randomLevel ? 1 + (int) (Math.random() * enchantment.getMaxLevel())
            : enchantment.getMaxLevel();
        this.itemMeta.addEnchant(enchantment, level, true);
      }

      if (this.itemMeta.getEnchants().size() >= amount) break;
    }

    return this;
  }

  public ItemBuilder setMaxDurability(int amount) {
    // Writing the meta back resets the stack's data components, so it goes back first and is read
    // again with the new component in it.
    this.itemStack.setItemMeta(this.itemMeta);
    // MAX_DAMAGE is the component that sets the item's maximum durability.
    this.itemStack.setData(DataComponentTypes.MAX_DAMAGE, amount);
    this.itemMeta = this.itemStack.getItemMeta();

    return this;
  }

  public ItemBuilder setID(String id) {
    // The key is built from the plugin and "CUSTOM_ID" on every call, so equal keys match the ones
    // that hasIDKey and getID build.
    this.itemMeta.getPersistentDataContainer()
        .set(new NamespacedKey(TBLib.getPlugin(), "CUSTOM_ID"), PersistentDataType.STRING, id);

    return this;
  }

  public static boolean hasIDKey(ItemStack item) {
    ItemMeta itemMeta = item.getItemMeta();
    // Air has no meta, and so no ID.
    if (itemMeta == null) return false;

    NamespacedKey customIDKey = new NamespacedKey(TBLib.getPlugin(), "CUSTOM_ID");
    return itemMeta.getPersistentDataContainer()
        .has(customIDKey, PersistentDataType.STRING);
  }

  public static boolean hasID(ItemStack item, String id) {
    // getID returns "" for a stack without an ID, so hasID(item, "") is true for such stacks.
    return ItemBuilder.getID(item).equals(id);
  }

  public static String getID(ItemStack item) {
    ItemMeta itemMeta = item.getItemMeta();

    // hasIDKey returns false for a null meta, so itemMeta is not null past this line.
    if (!ItemBuilder.hasIDKey(item)) return "";

    NamespacedKey customIDKey = new NamespacedKey(TBLib.getPlugin(), "CUSTOM_ID");

    String storedItemID = itemMeta.getPersistentDataContainer()
        .get(customIDKey, PersistentDataType.STRING);

    if (storedItemID == null) return "";

    return storedItemID;
  }

  public ItemBuilder setExtraData(String key, String data) {
    // A plain string key is placed in the plugin's namespace, which is the namespace the static
    // getters use for string keys.
    return this.setExtraData(new NamespacedKey(TBLib.getPlugin(), key), data);
  }

  public ItemBuilder setExtraData(NamespacedKey key, String data) {
    this.itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, data);

    return this;
  }

  public <T, Z> ItemBuilder setExtraData(String key, PersistentDataType<T, Z> type, Z data) {
    return this.setExtraData(new NamespacedKey(TBLib.getPlugin(), key), type, data);
  }

  public <T, Z> ItemBuilder setExtraData(NamespacedKey key, PersistentDataType<T, Z> type,
      Z data) {
    this.itemMeta.getPersistentDataContainer().set(key, type, data);

    return this;
  }

  public static String getExtraData(ItemStack item, String key) {
    return getExtraData(item, new NamespacedKey(TBLib.getPlugin(), key));
  }

  /**
   * Returns "" when no string value is stored under the key.
   */
  public static String getExtraData(ItemStack item, NamespacedKey namespacedKey) {
    ItemMeta itemMeta = item.getItemMeta();

    if (!itemMeta.getPersistentDataContainer()
        .has(namespacedKey, PersistentDataType.STRING)) {
      return "";
    }

    return itemMeta.getPersistentDataContainer()
        .get(namespacedKey, PersistentDataType.STRING);
  }

  public static <T, Z> Z getExtraData(ItemStack item, String key,
      PersistentDataType<T, Z> dataType, Z backup) {
    return getExtraData(item, new NamespacedKey(TBLib.getPlugin(), key), dataType, backup);
  }

  /**
   * Returns backup when the key holds no value of dataType.
   */
  public static <T, Z> Z getExtraData(ItemStack item, NamespacedKey key,
      PersistentDataType<T, Z> dataType, Z backup) {
    ItemMeta itemMeta = item.getItemMeta();

    return item.getPersistentDataContainer().has(key, dataType) ?
        itemMeta.getPersistentDataContainer().get(key, dataType)
        : backup;
  }

  public static boolean hasExtraData(ItemStack item, String key) {
    return hasExtraData(item, new NamespacedKey(TBLib.getPlugin(), key));
  }

  /**
   * Checks only the key, so a value of any type counts.
   */
  public static boolean hasExtraData(ItemStack item, NamespacedKey namespacedKey) {
    ItemMeta itemMeta = item.getItemMeta();

    return itemMeta.getPersistentDataContainer()
        .has(namespacedKey);
  }

  public static boolean hasExtraData(ItemStack item, String key, PersistentDataType<?, ?> dataType) {
    return hasExtraData(item, new NamespacedKey(TBLib.getPlugin(), key), dataType);
  }

  public static boolean hasExtraData(ItemStack item, NamespacedKey namespacedKey,
      PersistentDataType<?, ?> dataType) {
    ItemMeta itemMeta = item.getItemMeta();

    return itemMeta.getPersistentDataContainer()
        .has(namespacedKey, dataType);
  }
  public static ItemStack removeExtraData(ItemStack item, String key) {
    return removeExtraData(item, new NamespacedKey(TBLib.getPlugin(), key));
  }

  /**
   * Works in place: the given stack gets the edited meta back and is returned. It is meant for
   * finished stacks, not for the builder.
   */
  public static ItemStack removeExtraData(ItemStack item, NamespacedKey key) {
    ItemMeta itemMeta = item.getItemMeta();

    itemMeta.getPersistentDataContainer()
        .remove(key);
    item.setItemMeta(itemMeta);

    return item;
  }

  public ItemBuilder makeFood(int nutrition, int saturation, float seconds,
      boolean canAlwaysEat, PotionEffect... effect) {
    // The effects are applied on consumption with probability 1.0F, that is, always. seconds sets
    // how long eating takes. As in setMaxDurability, the meta is written back around the
    // components.
    this.itemStack.setItemMeta(this.itemMeta);
    // Passing a literal null as the varargs makes effect null, and then the item has no consume
    // effects. An empty call yields an empty effect list instead.
    this.itemStack.setData(DataComponentTypes.CONSUMABLE, effect == null ?
        Consumable.consumable().consumeSeconds(seconds).build() :
        Consumable.consumable().consumeSeconds(seconds)
            .addEffect(ConsumeEffect.applyStatusEffects(Arrays.asList(effect), 1.0F)).build());
    // The saturation int is widened to the float the food builder takes. canAlwaysEat allows
    // eating when hunger is full.
    this.itemStack.setData(DataComponentTypes.FOOD,
        FoodProperties.food().nutrition(nutrition).saturation(saturation)
            .canAlwaysEat(canAlwaysEat).build());
    this.itemMeta = this.itemStack.getItemMeta();

    return this;
  }

  public ItemStack build() {
    // Meta edits since the last data component live only on the copy until here. Calling build()
    // again re-applies them and returns the same stack instance.
    this.itemStack.setItemMeta(this.itemMeta);
    return this.itemStack;
  }
}
