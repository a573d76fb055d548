// Stand-in for the Spigot API (not Spigot's code).
package org.spigotmc;

public class CustomTimingsHandler {
	private final CustomTimingsHandler parent;
	private long count, totalNanos, start;

	/**
	 * Drops the name, which Spigot keeps for timings reports.
	 */
	public CustomTimingsHandler(String name, CustomTimingsHandler parent) { this.parent = parent; }
	public long getCount() { return count; }
	public long getTotalNanos() { return totalNanos; }
	public void startTiming() { start = System.nanoTime(); }
	public void stopTiming() { add(System.nanoTime() - start); }

	private synchronized void add(long nanos) {
		count++;
		totalNanos += nanos;
		if (parent != null) parent.add(nanos);
	}
}
