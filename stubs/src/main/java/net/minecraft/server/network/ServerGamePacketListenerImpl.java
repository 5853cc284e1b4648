// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, which records why it was cut.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;

public class ServerGamePacketListenerImpl {
	public Component reason;

	public void m_9942_(Component reason) {
		this.reason = reason;
	}
}
