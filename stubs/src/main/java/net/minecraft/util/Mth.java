// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
	public static double m_14136_(double y, double x) {
		return Math.atan2(y, x);
	}

	public static double m_14008_(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	/**
	 * Lacks Minecraft's check that returns min when min is not below max.
	 */
	public static double m_216263_(RandomSource random, double min, double max) {
		return min + random.nextDouble() * (max - min);
	}

	public static int m_14107_(double value) {
		return (int) Math.floor(value);
	}
}
