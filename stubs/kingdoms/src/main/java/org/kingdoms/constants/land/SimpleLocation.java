// Stand-in for Kingdoms' SimpleLocation (not its code): what InstaBreak's ChunkClaimHook calls. (only loaded)
package org.kingdoms.constants.land;

public class SimpleLocation {
}
