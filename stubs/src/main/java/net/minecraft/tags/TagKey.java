// Stand-in for Minecraft's tag: its id and the members the host puts in it.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Set<T> values) {
}
