// Stand-in for the Bukkit server API, written from this project's calls.
package org.bukkit.entity;

public enum EntityType {
	BLAZE, CAVE_SPIDER, CREEPER, ENDERMAN, GHAST, MAGMA_CUBE, PIG_ZOMBIE, SILVERFISH, SKELETON, SLIME, SPIDER, WITCH, ZOMBIE
}
