// Stand-in for Forge's FMLCommonSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FMLCommonSetupEvent {
	private final List<Runnable> work = new ArrayList<>();

	/**
	 * Returns nothing; Forge returns a CompletableFuture.
	 */
	public void enqueueWork(Runnable task) {
		work.add(task);
	}

	public void runWork() {
		work.forEach(Runnable::run);
	}
}
