// Stand-in for Forge's mod loader: it finds the mod named in mods.toml, constructs it and fires the loading events.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Loader {
	public static final IEventBus MOD_BUS = new IEventBus();
	public static final IEventBus FORGE_BUS = new IEventBus();
	private static boolean loaded;

	// Loads once per JVM, as the given side; it answers the mod id.
	public static synchronized String load(Dist side) throws Exception {
		ClassLoader classLoader = Loader.class.getClassLoader();
		URL toml = classLoader.getResource("META-INF/mods.toml");
		Matcher modId = Pattern.compile("(?s)\\[\\[mods]].*?modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
		modId.find();
		if (loaded)
			return modId.group(1);
		loaded = true;

		Path root = Path.of(toml.toURI()).getParent().getParent();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(file).toString().replace(File.separatorChar, '.');
				classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader));
			}
		}
		for (Class<?> type : classes) {
			Mod mod = type.getAnnotation(Mod.class);
			if (mod != null && mod.value().equals(modId.group(1)))
				type.getConstructor().newInstance();
		}
		for (Class<?> type : classes) {
			Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			// The modid element is ignored, so every subscriber class found is registered; Forge
			// registers one only for the mod its modid names.
			if (subscriber != null && Arrays.asList(subscriber.value()).contains(side))
				(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : FORGE_BUS).register(type);
		}

		MOD_BUS.post(ForgeRegistries.ITEMS);
		MOD_BUS.post(ForgeRegistries.ENTITY_TYPES);
		MOD_BUS.post(new EntityAttributeCreationEvent());
		FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
		MOD_BUS.post(setup);
		setup.runWork();
		if (side == Dist.CLIENT) {
			MOD_BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions());
			MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
		}
		return modId.group(1);
	}
}
