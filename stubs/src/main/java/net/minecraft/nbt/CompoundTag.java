// Stand-in for Minecraft's CompoundTag: named values, written to a file with Java serialization.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.UUID;

public class CompoundTag {
	private HashMap<String, Object> values = new HashMap<>();

	public boolean m_128403_(String key) {
		return values.get(key) instanceof UUID;
	}

	public UUID m_128342_(String key) {
		return (UUID) values.get(key);
	}

	public long m_128454_(String key) {
		// A number stored as another type reads 0 here; Minecraft converts any stored number.
		return values.get(key) instanceof Long value ? value : 0L;
	}

	public int m_128451_(String key) {
		return values.get(key) instanceof Integer value ? value : 0;
	}

	public boolean m_128471_(String key) {
		return values.get(key) instanceof Boolean value && value;
	}

	public void m_128362_(String key, UUID value) {
		values.put(key, value);
	}

	public void m_128356_(String key, long value) {
		values.put(key, value);
	}

	public void m_128405_(String key, int value) {
		values.put(key, value);
	}

	public void m_128379_(String key, boolean value) {
		values.put(key, value);
	}

	/**
	 * Java serialization, not Minecraft's binary NBT format.
	 */
	public void write(Path file) {
		try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
			out.writeObject(values);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static CompoundTag read(Path file) {
		CompoundTag tag = new CompoundTag();
		try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
			tag.values = (HashMap<String, Object>) in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return tag;
	}
}
