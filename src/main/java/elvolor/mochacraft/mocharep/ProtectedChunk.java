/*
 * Stores one claimed chunk (owner, world, chunk x and z) together with two lists: blocked spawn
 * reasons and blocked entity types. The first constructor creates a claim with every supported
 * reason and entity blocked. The second constructor rebuilds the lists from true/false config
 * keys, and save writes them back. The two static maps link config key names to Bukkit enums, so
 * both loading and saving only use keys found in those maps.
 */
package elvolor.mochacraft.mocharep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class ProtectedChunk {
	
	/**
	 * Map from config key to enum. save writes one boolean for each entry, so adding an entry here
	 * also adds a config key.
	 */
	public static HashMap<String, SpawnReason> reasons;
	public static HashMap<String, EntityType> entities;
	
	public String owner;
	public String world;
	
	public long x;
	public long z;
	
	public ArrayList<SpawnReason> reasonB;
	public ArrayList<EntityType> entityB;
	
	static {
		HashMap<String, SpawnReason> tempR = new HashMap<String, SpawnReason>();
		tempR.put("natural", SpawnReason.NATURAL);
		tempR.put("spawner", SpawnReason.SPAWNER);
		tempR.put("village_invasion", SpawnReason.VILLAGE_INVASION);
		reasons = tempR;
		
		HashMap<String, EntityType> tempE = new HashMap<String, EntityType>();
		tempE.put("blaze", EntityType.BLAZE);
		tempE.put("cave_spider", EntityType.CAVE_SPIDER);
		tempE.put("creeper", EntityType.CREEPER);
		tempE.put("enderman", EntityType.ENDERMAN);
		tempE.put("ghast", EntityType.GHAST);
		tempE.put("magma_cube", EntityType.MAGMA_CUBE);
		tempE.put("zombie_pigman", EntityType.PIG_ZOMBIE);
		tempE.put("sliverfish", EntityType.SILVERFISH);
		tempE.put("skeleton", EntityType.SKELETON);
		tempE.put("slime", EntityType.SLIME);
		tempE.put("spider", EntityType.SPIDER);
		tempE.put("witch", EntityType.WITCH);
		tempE.put("zombie", EntityType.ZOMBIE);
		entities = tempE;
	}
	
	public ProtectedChunk(String inOwner, String inWorld, long inX, long inZ) {
		owner = inOwner;
		world = inWorld;
		
		x = inX;
		z = inZ;
		
		// These defaults contain exactly the values of the static maps, so a new claim blocks all
		// of them.
		SpawnReason[] rSample = {SpawnReason.NATURAL, SpawnReason.SPAWNER, SpawnReason.VILLAGE_INVASION};
		reasonB = new ArrayList<SpawnReason>(Arrays.asList(rSample));
		
		EntityType[] eSample = {EntityType.BLAZE, EntityType.CAVE_SPIDER, EntityType.CREEPER, EntityType.ENDERMAN,
			EntityType.GHAST, EntityType.MAGMA_CUBE, EntityType.PIG_ZOMBIE, EntityType.SILVERFISH,
			EntityType.SKELETON, EntityType.SLIME, EntityType.SPIDER, EntityType.WITCH, EntityType.ZOMBIE};
		entityB = new ArrayList<EntityType>(Arrays.asList(eSample));
	}
	
	public ProtectedChunk(ConfigurationSection yml) {
		owner = yml.getString("owner");
		world = yml.getString("world");
		
		x = yml.getLong("x");
		z = yml.getLong("z");
		
		// Only the direct child keys are read, because getKeys is called with false. Each value is
		// compared as a string, which matches the booleans that save writes.
		Set<String> rList = yml.getConfigurationSection("reason_blacklist").getKeys(false);
		Iterator<String> it = rList.iterator();
		reasonB = new ArrayList<SpawnReason>();
		while (it.hasNext()) {
			String reason = it.next();
			// Keys set to false are skipped. For example, natural: false and spawner: true give
			// the list [SPAWNER].
			if (yml.getString("reason_blacklist." + reason).equals("true"))
				reasonB.add(reasons.get(reason));
		}
		
		Set<String> eList = yml.getConfigurationSection("entity_blacklist").getKeys(false);
		it = eList.iterator();
		entityB = new ArrayList<EntityType>();
		while (it.hasNext()) {
			String entity = it.next();
			if (yml.getString("entity_blacklist." + entity).equals("true"))
				entityB.add(entities.get(entity));
		}
	}
	
	public void save(ConfigurationSection yml) {
		yml.set("owner", owner);
		yml.set("world", world);
		
		yml.set("x", x);
		yml.set("z", z);
		
		// Every known key is written, true if its enum is in reasonB and false if not. For
		// example, [SPAWNER] saves natural=false, spawner=true and village_invasion=false.
		Iterator<Entry<String, SpawnReason>> it = reasons.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, SpawnReason> pairs = it.next();
			boolean set = false;
			for (int i = 0; i < reasonB.size(); i ++)
				if (reasonB.get(i).equals(pairs.getValue())) {
					yml.set("reason_blacklist." + pairs.getKey(), true);
					set = true;
					break;
				}
			if (!set)
				yml.set("reason_blacklist." + pairs.getKey(), false);
		}
		
		// This is the same pass as above, over the entity map and entityB.
		Iterator<Entry<String, EntityType>> it2 = entities.entrySet().iterator();
		while (it2.hasNext()) {
			Entry<String, EntityType> pairs = it2.next();
			boolean set = false;
			for (int i = 0; i < entityB.size(); i ++)
				if (entityB.get(i).equals(pairs.getValue())) {
					yml.set("entity_blacklist." + pairs.getKey(), true);
					set = true;
					break;
				}
			if (!set)
				yml.set("entity_blacklist." + pairs.getKey(), false);
		}
	}
	
}
