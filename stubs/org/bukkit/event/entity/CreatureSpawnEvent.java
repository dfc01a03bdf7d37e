// Stand-in for the Bukkit server API, written from this project's calls.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
	public enum SpawnReason {
		NATURAL, SPAWNER, VILLAGE_INVASION
	}
}
