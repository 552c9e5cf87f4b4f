// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.datacomponent.item;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {

    public static Builder food() {
        return new Builder();
    }

    public static final class Builder {
        private int nutrition;
        private float saturation;
        private boolean canAlwaysEat;

        public Builder nutrition(int nutrition) {
            // Negative nutrition is kept here, while Paper's builder rejects it.
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturation(float saturation) {
            this.saturation = saturation;
            return this;
        }

        public Builder canAlwaysEat(boolean canAlwaysEat) {
            this.canAlwaysEat = canAlwaysEat;
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(nutrition, saturation, canAlwaysEat);
        }
    }
}
