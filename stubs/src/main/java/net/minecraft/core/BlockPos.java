// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import net.minecraft.util.Mth;

public record BlockPos(int x, int y, int z) {
	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
	}

	public int m_123341_() {
		return x;
	}

	public int m_123342_() {
		return y;
	}

	public int m_123343_() {
		return z;
	}

	public BlockPos m_7494_() {
		return m_6630_(1);
	}

	public BlockPos m_7495_() {
		return m_6630_(-1);
	}

	public BlockPos m_6630_(int n) {
		return new BlockPos(x, y + n, z);
	}

	public BlockPos m_122012_() {
		return m_122013_(1);
	}

	public BlockPos m_122019_() {
		return m_122020_(1);
	}

	public BlockPos m_122029_() {
		return m_122030_(1);
	}

	public BlockPos m_122024_() {
		return m_122025_(1);
	}

	public BlockPos m_122013_(int n) {
		return new BlockPos(x, y, z - n);
	}

	public BlockPos m_122020_(int n) {
		return new BlockPos(x, y, z + n);
	}

	public BlockPos m_122030_(int n) {
		return new BlockPos(x + n, y, z);
	}

	public BlockPos m_122025_(int n) {
		return new BlockPos(x - n, y, z);
	}
}
