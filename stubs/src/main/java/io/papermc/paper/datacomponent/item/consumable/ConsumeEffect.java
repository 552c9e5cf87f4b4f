// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.datacomponent.item.consumable;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public record ConsumeEffect(List<PotionEffect> effects, float probability) {

    public static ConsumeEffect applyStatusEffects(List<PotionEffect> effects, float probability) {
        return new ConsumeEffect(List.copyOf(effects), probability);
    }
}
