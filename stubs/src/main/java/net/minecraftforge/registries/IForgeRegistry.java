// Stand-in for Forge's IForgeRegistry: objects by id. Posted on the mod bus, it is the event that fills it.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
	final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

	public Set<ResourceLocation> keys() {
		return entries.keySet();
	}

	public T get(ResourceLocation id) {
		return entries.get(id);
	}

	public ResourceLocation key(T value) {
		return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
	}
}
