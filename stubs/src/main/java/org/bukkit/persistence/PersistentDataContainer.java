// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;

import org.bukkit.NamespacedKey;

/**
 * Typed values under keys; a value read as another type counts as absent.
 */
@EqualsAndHashCode
public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        // A value stored under the key as another type gives null here, where Paper throws
        // IllegalArgumentException.
        return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        return has(key, type) ? get(key, type) : defaultValue;
    }

    public boolean has(NamespacedKey key, PersistentDataType<?, ?> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
