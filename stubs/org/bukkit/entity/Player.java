// Stand-in for the server's player, which no registry here serves: only what this plug-in calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {

	private final UUID uuid;

	public Player(String name) {
		// The UUID an offline-mode server gives a player of this name.
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uuid;
	}

}
