// Stand-in for Minecraft's DimensionDataStorage: one instance a name, kept in the level's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		// A file that cannot be read throws here, where Minecraft logs the error and creates new
		// data.
		return (T) cache.computeIfAbsent(name, key -> Files.exists(file(key)) ? load.apply(CompoundTag.read(file(key))) : create.get());
	}

	public void save() throws IOException {
		Files.createDirectories(folder);
		cache.forEach((name, data) -> data.save(file(name)));
	}

	private Path file(String name) {
		return folder.resolve(name + ".dat");
	}
}
