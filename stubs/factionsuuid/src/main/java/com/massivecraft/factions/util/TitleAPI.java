// Stand-in for FactionsUUID's util.TitleAPI (not its code): only getInstance().
package com.massivecraft.factions.util;

public class TitleAPI {
	private static final TitleAPI instance = new TitleAPI();
	public static TitleAPI getInstance() { return instance; }
}
