// Stand-in for Kingdoms' GameManagement (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.manager.game;

public class GameManagement {
	private final LandManager lands = new LandManager();
	private final PlayerManager players = new PlayerManager();

	public LandManager getLandManager() { return lands; }
	public PlayerManager getPlayerManager() { return players; }
	public static KingdomManager getKingdomManager() { return new KingdomManager(); }
}
