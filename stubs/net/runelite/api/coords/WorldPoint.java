// Stand-in for the game client, which no registry serves: a tile of the world.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint {
	int x;
	int y;
	int plane;

	/** Tiles between the two points, diagonal steps counted as one; unreachable across planes. */
	public int distanceTo(WorldPoint other) {
		if (plane != other.plane) {
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public boolean isInArea(WorldArea area) {
		return area.contains(this);
	}
}
