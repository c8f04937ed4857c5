// Stand-in for the game client, which no registry serves: with no walls in the stand-in, an object can
// be reached from the player's plane.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class Reachable {
	public static boolean isInteractable(TileObject object) {
		return object.getWorldArea().getPlane() == Static.getClient().getPlane();
	}
}
