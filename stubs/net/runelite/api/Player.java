// Stand-in for the game client, which no registry serves: the local player, with its tile, animation and
// whether it is moving.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Player {
	private WorldPoint worldLocation;
	private int animation = -1;
	private boolean moving;

	public Player(WorldPoint worldLocation) {
		this.worldLocation = worldLocation;
	}

	public WorldArea getWorldArea() {
		return new WorldArea(worldLocation.getX(), worldLocation.getY(), 1, 1, worldLocation.getPlane());
	}

	public boolean isAnimating() {
		return animation != -1;
	}

	public int distanceTo(WorldPoint point) {
		return worldLocation.distanceTo(point);
	}
}
