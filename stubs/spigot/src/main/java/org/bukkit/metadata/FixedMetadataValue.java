// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.metadata;

import org.bukkit.plugin.*;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owner;
	private final Object value;

	public FixedMetadataValue(Plugin owner, Object value) { this.owner = owner; this.value = value; }
	public Object value() { return value; }
	public String asString() { return value == null ? "" : value.toString(); }
	public Plugin getOwningPlugin() { return owner; }
}
