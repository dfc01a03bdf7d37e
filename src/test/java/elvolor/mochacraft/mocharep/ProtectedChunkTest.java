/*
 * Checks that a ProtectedChunk written to a ConfigurationSection and read back keeps its owner,
 * world, coordinates and spawn blacklists.
 */
package elvolor.mochacraft.mocharep;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.EnumSet;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.junit.Test;

public class ProtectedChunkTest {

	@Test
	public void newChunkSavedAndLoadedKeepsItsPlaceAndFullBlacklists() {
		ConfigurationSection section = new ConfigurationSection();
		new ProtectedChunk("Steve", "world", 3, -7).save(section);
		ProtectedChunk loaded = new ProtectedChunk(section);
		assertEquals("Steve", loaded.owner);
		assertEquals("world", loaded.world);
		assertEquals(3, loaded.x);
		assertEquals(-7, loaded.z);
		// Three and thirteen are the stub enums' sizes, so a new chunk blacklists every spawn
		// reason and entity type.
		assertEquals(3, loaded.reasonB.size());
		assertEquals(EnumSet.allOf(SpawnReason.class), EnumSet.copyOf(loaded.reasonB));
		assertEquals(13, loaded.entityB.size());
		assertEquals(EnumSet.allOf(EntityType.class), EnumSet.copyOf(loaded.entityB));
	}

	@Test
	public void keysSavedFalseAreNotLoaded() {
		ConfigurationSection section = new ConfigurationSection();
		ProtectedChunk chunk = new ProtectedChunk("Steve", "world", 0, 0);
		chunk.reasonB.remove(SpawnReason.SPAWNER);
		// Leaves only CREEPER and ZOMBIE blacklisted.
		chunk.entityB.retainAll(Arrays.asList(EntityType.CREEPER, EntityType.ZOMBIE));
		chunk.save(section);
		// The removed reason is still written, with a false value, under reason_blacklist, and
		// loading leaves it out.
		assertEquals("false", section.getString("reason_blacklist.spawner"));
		ProtectedChunk loaded = new ProtectedChunk(section);
		assertEquals(EnumSet.of(SpawnReason.NATURAL, SpawnReason.VILLAGE_INVASION), EnumSet.copyOf(loaded.reasonB));
		assertEquals(EnumSet.of(EntityType.CREEPER, EntityType.ZOMBIE), EnumSet.copyOf(loaded.entityB));
	}
}
