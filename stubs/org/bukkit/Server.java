// Stand-in for the Bukkit server API's Server and for a game server, written from this project's calls:
// a console server that loads the plug-in by its plugin.yml and reads players' and the console's lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private final PrintStream out;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s [%3$s] %5$s%n");
		new Server(new File("plugins"), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Creates the plug-in that plugin.yml names, with pluginsFolder/NAME as its data folder, and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
		pluginsFolder.mkdirs();
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) yml.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/** Handles each line until stop or the end of the input, then disables the plug-in. */
	public void run(BufferedReader in) throws Exception {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +");
			if (words[0].isEmpty())
				continue;
			if (words[0].equals("login") && words.length > 1) {
				Player player = player(words[1], Arrays.asList(words).subList(2, words.length));
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerLoginEvent(player));
			} else if (words[0].endsWith(":")) {
				String name = words[0].substring(0, words[0].length() - 1);
				if (players.containsKey(name) && words.length > 1)
					dispatch(players.get(name), Arrays.copyOfRange(words, 1, words.length));
				else
					out.println(name + " is not online.");
			} else {
				dispatch(out::println, words);
			}
		}
		plugin.onDisable();
	}

	private void dispatch(CommandSender sender, String[] words) {
		Map<String, Object> command = commands.get(words[0]);
		if (command == null) {
			out.println("Unknown command.");
			return;
		}
		try {
			// This stub never checks a permission named in the command's plugin.yml entry before
			// calling onCommand, unlike Bukkit, which refuses the sender first.
			if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(((String) command.get("usage")).replace("<command>", words[0]));
		} catch (Exception e) {
			out.println("Command " + words[0] + " failed: " + e);
		}
	}

	private Player player(final String name, final List<String> permissions) {
		return new Player() {
			public String getName() {
				return name;
			}

			public boolean hasPermission(String permission) {
				// Only the exact names given at login count here, unlike Bukkit, where operator
				// status and permission defaults also grant permissions.
				return permissions.contains(permission);
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}
		};
	}
}
