// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.registry;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.enchantments.Enchantment;

public record RegistryKey<T>(Supplier<List<T>> entries) {

    public static final RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>(Enchantment::values);
}
