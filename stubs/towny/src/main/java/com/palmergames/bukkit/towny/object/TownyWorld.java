// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.object.TownyWorld (not Towny's code): only its name.
package com.palmergames.bukkit.towny.object;

public class TownyWorld {
	public final String name;

	TownyWorld(String name) {
		this.name = name;
	}
}
