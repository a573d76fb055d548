// Stand-in for FactionsUUID 0.5.8+'s perms.PermissibleAction (not its code), a few of its constants.
package com.massivecraft.factions.perms;

public enum PermissibleAction {
	BUILD, DESTROY, PAINBUILD, DOOR, BUTTON, LEVER, CONTAINER, ITEM
}
