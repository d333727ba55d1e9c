// Stand-in for NeoForge's config spec: int values that hold their defaults until set.
package net.neoforged.neoforge.common;

public final class ModConfigSpec {
    private ModConfigSpec() {
    }

    public static final class Builder {
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String section) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        /**
         * Ignores name and range, which NeoForge uses to correct loaded values.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public static final class IntValue {
        private int value;

        private IntValue(int value) {
            this.value = value;
        }

        /**
         * NeoForge throws here before its config loads.
         */
        public Integer get() {
            return value;
        }

        public void set(Integer value) {
            this.value = value;
        }
    }
}
