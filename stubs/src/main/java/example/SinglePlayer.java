// Example: the game's stand-in plays one single-player session with the mod, doing the host's part only.
package example;

import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.mcreator.longsteve.world.LongEntityWorldData;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.Loader;
import net.minecraftforge.registries.ForgeRegistries;

public class SinglePlayer {
	public static void main(String[] args) throws Exception {
		System.out.println("Loaded mod " + Loader.load(Dist.CLIENT));
		System.out.println("  entity types: " + ForgeRegistries.ENTITY_TYPES.keys());
		System.out.println("  items: " + ForgeRegistries.ITEMS.keys());
		System.out.println("  model layers: " + EntityRenderersEvent.LAYERS.keySet());
		System.out.println("  renderers for: " + EntityRenderersEvent.RENDERERS.keySet().stream().map(ForgeRegistries.ENTITY_TYPES::key).toList());

		Path folder = Files.createTempDirectory("longsteve-world");
		MinecraftServer server = new MinecraftServer(folder);
		ServerLevel level = server.m_129783_();
		ClientLevel client = new ClientLevel(level);
		ServerPlayer player = level.join("Steve", 0.5D, Level.GRASS_Y + 1, 0.5D, 0.0F, 0.0F, Player.GameMode.SURVIVAL);
		System.out.println("World in " + folder + "; Steve joins at 0.5 " + player.y + " 0.5, looking along +Z");

		while (level.entities.isEmpty())
			server.tick();
		Entity entity = level.entities.get(0);
		System.out.printf("Tick %d: the Long Entity shows up at %.1f %.1f %.1f, %.1f blocks from Steve%n",
				level.m_46467_(), entity.x, entity.y, entity.z, Math.sqrt(entity.m_20280_(player)));
		server.tick();
		VertexConsumer vertices = new VertexConsumer();
		System.out.println("  the client draws it with " + client.render(client.entities.get(0), vertices) + ", " + vertices.vertices + " vertices");

		while (player.f_8906_.reason == null) {
			double dx = entity.x - player.x;
			double dz = entity.z - player.z;
			double distance = Math.sqrt(dx * dx + dz * dz);
			double step = Math.min(0.2D, distance);
			float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
			player.m_7678_(player.x + dx / distance * step, player.y, player.z + dz / distance * step, yaw, 0.0F);
			server.tick();
		}
		System.out.printf("Tick %d: Steve, %.1f blocks away, is disconnected: %s%n", level.m_46467_(), Math.sqrt(entity.m_20280_(player)), player.f_8906_.reason);

		server.save();
		LongEntityWorldData data = LongEntityWorldData.get(level);
		System.out.println("Saved. World data: sightings " + data.getSightings() + ", menace " + data.getMenaceLevel()
				+ ", next spawn at tick " + data.getNextSpawnGameTime());
	}
}
