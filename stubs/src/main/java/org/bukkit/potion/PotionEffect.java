// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.potion;

/**
 * Only handed on to a food's consume effect.
 */
public class PotionEffect {
}
