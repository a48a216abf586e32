// Stand-in for the server's plug-in base class, which no registry here serves: only what this
// plug-in calls.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {

	/**
	 * Called by the server when it enables the plug-in.
	 */
	public void onEnable() {
	}

}
