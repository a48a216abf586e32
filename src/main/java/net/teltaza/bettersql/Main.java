package net.teltaza.bettersql;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {


	/**
	 * Runs SqlConfig.loadData once, when the server enables the plugin.
	 */
	public void onEnable() {
		SqlConfig.loadData();
	}

	/**
	 * Stops the async pool's threads when the server disables the plugin.
	 */
	public void onDisable() {
		SqlTable.shutdown();
	}

}
