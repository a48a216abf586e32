// Stand-in for the server's static API, which no registry here serves: only what this plug-in
// and the stand-in server call.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static final Map<String, Player> online = new ConcurrentHashMap<>();

	/**
	 * The player of that name comes online, as when they join the server.
	 */
	public static void join(String name) {
		online.put(name, new Player(name));
	}

	/**
	 * The online player with that name, or null when none has it.
	 */
	public static Player getPlayer(String name) {
		return online.get(name);
	}

}
