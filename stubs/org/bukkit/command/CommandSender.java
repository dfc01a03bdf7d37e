// Stand-in for the Bukkit server API, written from this project's calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
