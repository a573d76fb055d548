// Stand-in for PreciousStones' net.sacredlabyrinth.Phaed.PreciousStones.field.FieldFlag (not PreciousStones' code): the flags InstaBreak's ReflectiveClaimHook uses.
package net.sacredlabyrinth.Phaed.PreciousStones.field;

public enum FieldFlag {
	PREVENT_DESTROY, PREVENT_PLACE
}
