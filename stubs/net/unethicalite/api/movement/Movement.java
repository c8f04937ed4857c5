// Stand-in for the game client, which no registry serves: no pathing, walking puts the player on the
// point (an area's centre); run energy and run on/off are plain state.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
	public static void walkTo(WorldPoint destination) {
		Players.getLocal().setWorldLocation(destination);
	}

	public static void walkTo(WorldArea area) {
		walkTo(area.getCenter());
	}

	/** The flag tunes the client's pathing, which the stand-in does not have. */
	public static void walkTo(WorldPoint destination, boolean flag) {
		walkTo(destination);
	}

	public static void setDestination(WorldPoint destination) {
		walkTo(destination);
	}

	public static boolean shouldWalk() {
		return !Players.getLocal().isMoving();
	}

	public static int getRunEnergy() {
		return Static.getClient().runEnergy;
	}

	public static boolean isRunEnabled() {
		return Static.getClient().runEnabled;
	}

	public static void toggleRun() {
		Static.getClient().runEnabled = !Static.getClient().runEnabled;
	}
}
