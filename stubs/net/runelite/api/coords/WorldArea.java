// Stand-in for the game client, which no registry serves: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import lombok.Value;

import net.runelite.api.Player;

@Value
public class WorldArea {
	int x;
	int y;
	int width;
	int height;
	int plane;

	public WorldPoint getCenter() {
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public boolean contains(WorldPoint point) {
		return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
				&& point.getY() >= y && point.getY() < y + height;
	}

	public boolean contains(Player player) {
		return contains(player.getWorldLocation());
	}

	/** Distance from the point to the nearest tile of the area. */
	public int distanceTo(WorldPoint point) {
		int nearestX = Math.max(x, Math.min(point.getX(), x + width - 1));
		int nearestY = Math.max(y, Math.min(point.getY(), y + height - 1));
		return point.distanceTo(new WorldPoint(nearestX, nearestY, plane));
	}

	public List<WorldPoint> toWorldPointList() {
		List<WorldPoint> points = new ArrayList<>();
		for (int dx = 0; dx < width; dx++) {
			for (int dy = 0; dy < height; dy++) {
				points.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return points;
	}
}
