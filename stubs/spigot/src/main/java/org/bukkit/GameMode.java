// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
