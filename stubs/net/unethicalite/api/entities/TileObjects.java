// Stand-in for the game client, which no registry serves: finds the world's objects; nearest is
// nearest to the local player.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
	public static TileObject getNearest(Predicate<TileObject> filter) {
		return getAll(filter).stream()
				.min(Comparator.comparingInt(object -> object.distanceTo(Players.getLocal())))
				.orElse(null);
	}

	public static TileObject getNearest(String... names) {
		return getNearest(object -> Arrays.asList(names).contains(object.getName()));
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter) {
		return Static.getClient().objects.stream().filter(filter).collect(Collectors.toList());
	}
}
