/*
 * Keeps a per-player integer reputation in a name-keyed map, loaded from rep.txt in the plugin
 * data folder on enable and written back on disable. A login listener gives each newly seen name a
 * zero entry, and the rep command reads or changes entries only for names already in the map.
 * Console senders skip all permission checks, while players need mocharep.rep,
 * mocharep.rep.modify, mocharep.reload or mocharep.reset. Memory is the working copy: the file
 * changes only when saveRep runs, on disable or when reload cannot read it.
 */
package elvolor.mochacraft.mocharep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class MochaRep extends JavaPlugin {
    
    /**
     * Keys are exact player names, so lookups are case-sensitive: "steve" and "Steve" are separate
     * entries.
     */
    private HashMap<String, Integer> rep;
    
    @Override
    public void onEnable() {
        new LoginListener(this);
        
        // Created before reload, which puts file entries into this map rather than replacing it.
        rep = new HashMap<String, Integer>();

        reload();
    }
    
    public void reload() {
        getLogger().info("Loading player reputation...");
        // A missing or unreadable file lands in the catch below, and saveRep then writes the
        // current map over rep.txt. Loaded entries merge into the map, and names absent from the
        // file keep their in-memory values.
        File file = new File(getDataFolder(), "rep.txt");
        
        // Try-with-resources closes the file reader, which the buffered reader reads from, even
        // when reading throws.
        try (FileReader freader = new FileReader(file)) {
            BufferedReader breader = new BufferedReader(freader);
            
            String line;
            while ((line = breader.readLine()) != null) {
                // Each line is "name:value", e.g. "Steve:5" gives key Steve and 5. A blank or
                // malformed line is skipped, so the lines after it still load.
                String[] split = line.split(":");
                try {
                    rep.put(split[0], Integer.parseInt(split[1]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    getLogger().warning("Skipping bad line in rep.txt: " + line);
                }
            }
        } catch (Exception e) {
            getLogger().warning("Could not find rep.txt.");
            getLogger().info("Creating rep.txt.");
            // On first enable the map is still empty here, so this creates the data folder if
            // needed and writes an empty rep.txt.
            saveRep();
        }
    }
    
    @Override
    public void onDisable() {
        getLogger().info("Saving player reputation...");
        saveRep();
    }
    
    public void saveRep() {
        String output = "";
        // Builds one "name:value" line per entry in HashMap iteration order, so lines in rep.txt
        // are not sorted.
        for (Map.Entry<String, Integer> entry : rep.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            output += key + ":" + value + System.getProperty("line.separator");
        }
        
        try {
            getDataFolder().mkdir(); 
            // FileWriter without append replaces the whole file, so after a save the file holds
            // exactly the map's entries.
            FileWriter fwriter = new FileWriter(new File(getDataFolder(), "rep.txt"));
            fwriter.write(output);
            fwriter.close();
        } catch (IOException e) {
            getLogger().warning("Could not save reputation!");
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A player lacking the permission for the given argument count skips both branches below
        // and the command ends with false.
        if (cmd.getName().equalsIgnoreCase("rep") && args.length > 0) {
            String playerName = args[0];
            
        /* Display Rep */
        
            if (args.length == 1 && (!(sender instanceof Player) || (sender instanceof Player && ((Player) sender).hasPermission("mocharep.rep")))) {
                if (checkPlayerExists(sender, playerName)) {
                    sender.sendMessage(playerName + " has " + rep.get(playerName) + " reputation.");
                }
                return true;
            }
            
        /* Modified Rep */
            
            if (args.length == 3 && (!(sender instanceof Player) || (sender instanceof Player && ((Player) sender).hasPermission("mocharep.rep.modify")))) {
                
                int amount;
                try {
                    // A non-integer amount returns false, which lets Bukkit show the command's
                    // usage text.
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException e) {
                    return false;
                }
                
                if (!checkPlayerExists(sender, playerName)) return true;
                // checkPlayerExists has just confirmed the key, so get returns a value to unbox.
                int prev = rep.get(playerName);
                
                if (args[1].equalsIgnoreCase("set")) {
                    rep.put(playerName, amount);
                    sender.sendMessage(playerName + " now has " + rep.get(playerName) + " reputation.");
                    return true;
                } else if (args[1].equalsIgnoreCase("plus")) {
                    // Example: prev 5 with "plus 3" stores 8 and "minus 3" stores 2; int
                    // arithmetic wraps on overflow, and negative totals are kept as they are.
                    rep.put(playerName, prev + amount);
                    sender.sendMessage(playerName + " now has " + rep.get(playerName) + " reputation.");
                    return true;
                } else if (args[1].equalsIgnoreCase("minus")) {
                    rep.put(playerName, prev - amount);
                    sender.sendMessage(playerName + " now has " + rep.get(playerName) + " reputation.");
                    return true;
                }
            }
            
        /* Wrong arguments */
            
            if (args.length == 0 || args.length == 2 || args.length > 3) {
                sender.sendMessage("Incorrect number of arguments!");
            }
        }
        
    /* Reload */
        
        if (cmd.getName().equalsIgnoreCase("repreload") && (!(sender instanceof Player) || (sender instanceof Player && ((Player) sender).hasPermission("mocharep.reload")))) {
            // Re-reads rep.txt, so for each name in the file its stored value overwrites the one
            // in memory.
            reload();
            sender.sendMessage("Reloaded all MochaRep files.");
            getLogger().info("Reloaded all MochaRep files.");
            return true;
        }
        
    /* Reset */
        
        if (cmd.getName().equalsIgnoreCase("represet") && (!(sender instanceof Player) || (sender instanceof Player && ((Player) sender).hasPermission("mocharep.reset")))) {
            // Clears memory only; online players start again at 0.
            rep.clear();
            // rep.txt keeps the old values until the next saveRep, such as on disable, which then
            // writes the cleared map.
            for (Player player : getServer().getOnlinePlayers()) {
                checkKey(player.getName());
            }
            sender.sendMessage("Reset reputation for every player.");
            getLogger().info("Reset reputation for every player.");
            return true;
        }
        
        return false;
    }
    
    /**
     * Called on every login and after represet; an existing entry is left unchanged, and only a
     * missing name gets 0.
     */
    public void checkKey(String playerName) {
        if (!rep.containsKey(playerName)) {
            rep.put(playerName, 0);
            getLogger().info(playerName + " added to reputation database.");
        }
    }
    
    /**
     * A name counts as existing once it is in the map, from rep.txt or a login since enable; on
     * false it messages the sender itself, so callers just return.
     */
    public boolean checkPlayerExists(CommandSender sender, String playerName) {
        if (rep.containsKey(playerName)) {
            return true;
        }
        sender.sendMessage(playerName + " hasn't joined the server!");
        return false;
    }
    
    /**
     * Widens the stored int to float and returns -1 for a name not in the map.
     */
    public float getRep(String playerName) {
        if (rep.containsKey(playerName)) {
            return rep.get(playerName);
        }
        return -1;
    }
    
    /**
     * An inner, non-static class, so checkKey in the handler acts on the enclosing plugin's map.
     */
    public class LoginListener implements Listener {
        
        public LoginListener(MochaRep plugin) {
            // Registering in the constructor means creating the object is enough to start
            // receiving login events.
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
        }
        
        @EventHandler
        public void normalLogin(PlayerLoginEvent event) {
            String playerName = event.getPlayer().getName();
            checkKey(playerName);
        }
    }
}
