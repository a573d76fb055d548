// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.object.TownyPermission (not Towny's code): only its ActionType enum.
package com.palmergames.bukkit.towny.object;

public class TownyPermission {
	public enum ActionType {
		BUILD("Build"), DESTROY("Destroy"), SWITCH("Switch"), ITEM_USE("ItemUse");

		/** How the action ends Towny's setting names: residentDestroy, unclaimedZoneDestroy. */
		public final String setting;

		ActionType(String setting) {
			this.setting = setting;
		}

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}
}
