// Stand-in for Minecraft's MinecraftServer: an overworld and a nether on a world folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
	private final Path entitiesFile;
	public final ServerLevel overworld;
	public final ServerLevel nether;

	// Entities saved on this folder before come back with their UUIDs.
	public MinecraftServer(Path folder) throws IOException {
		// One text file holds all entities, unlike Minecraft's region-based entity storage.
		this.entitiesFile = folder.resolve("entities.txt");
		this.overworld = new ServerLevel(this, Level.f_46428_, folder);
		this.nether = new ServerLevel(this, new ResourceKey<>(new ResourceLocation("the_nether")), folder.resolve("DIM-1"));
		if (Files.exists(entitiesFile)) {
			for (String line : Files.readAllLines(entitiesFile)) {
				String[] field = line.split(" ");
				ServerLevel level = field[0].equals(overworld.m_46472_().location().toString()) ? overworld : nether;
				Entity entity = ForgeRegistries.ENTITY_TYPES.get(new ResourceLocation(field[1])).m_20615_(level);
				entity.uuid = UUID.fromString(field[2]);
				entity.m_7678_(Double.parseDouble(field[3]), Double.parseDouble(field[4]), Double.parseDouble(field[5]),
						Float.parseFloat(field[6]), Float.parseFloat(field[7]));
				level.m_7967_(entity);
			}
		}
	}

	public ServerLevel m_129783_() {
		return overworld;
	}

	public Iterable<ServerLevel> m_129785_() {
		return List.of(overworld, nether);
	}

	public void tick() {
		overworld.tick();
		nether.tick();
	}

	// Writes every level's saved data, and the entities that require persistence.
	public void save() throws IOException {
		List<String> lines = new ArrayList<>();
		for (ServerLevel level : m_129785_()) {
			level.m_8895_().save();
			for (Entity entity : level.entities) {
				// Only persistent mobs are kept; Minecraft also saves other entities with their
				// chunks.
				if (entity instanceof Mob mob && mob.persistenceRequired)
					lines.add(level.m_46472_().location() + " " + ForgeRegistries.ENTITY_TYPES.key(entity.type) + " " + entity.uuid
							+ " " + entity.x + " " + entity.y + " " + entity.z + " " + entity.yRot + " " + entity.xRot);
			}
		}
		Files.write(entitiesFile, lines);
	}
}
