// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ArgumentTypes {

    /**
     * Reads an item name such as diamond or minecraft:diamond.
     */
    public static ArgumentType<ItemStack> itemStack() {
        return word -> new ItemStack(Material.valueOf(word.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT)));
    }
}
