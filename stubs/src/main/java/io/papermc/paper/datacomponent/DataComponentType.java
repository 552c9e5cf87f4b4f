// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.datacomponent;

public final class DataComponentType<T> {
}
