// Stand-in for the game client, which no registry serves: finds the items on the ground.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems {
	public static TileItem getNearest(Predicate<TileItem> filter) {
		return Static.getClient().groundItems.stream().filter(filter)
				.min(Comparator.comparingInt(item -> Players.getLocal().distanceTo(item.getWorldLocation())))
				.orElse(null);
	}
}
