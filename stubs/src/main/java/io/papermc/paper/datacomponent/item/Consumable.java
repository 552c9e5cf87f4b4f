// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.item.consumable.ConsumeEffect;

import java.util.ArrayList;
import java.util.List;

public record Consumable(float consumeSeconds, List<ConsumeEffect> consumeEffects) {

    public static Builder consumable() {
        return new Builder();
    }

    public static final class Builder {
        private float consumeSeconds = 1.6F;
        private final List<ConsumeEffect> consumeEffects = new ArrayList<>();

        public Builder consumeSeconds(float consumeSeconds) {
            this.consumeSeconds = consumeSeconds;
            return this;
        }

        public Builder addEffect(ConsumeEffect effect) {
            consumeEffects.add(effect);
            return this;
        }

        /**
         * Builds without the animation, sound and particle settings that Paper's consumable also
         * carries.
         */
        public Consumable build() {
            return new Consumable(consumeSeconds, List.copyOf(consumeEffects));
        }
    }
}
