// Stand-in for the game client, which no registry serves: the player's 28 inventory slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

/**
 * Reads the client's item list directly; full means 28 entries, empty means none, and dropping
 * removes matching entries.
 */
public class Inventory {
	private static List<Item> items() {
		return Static.getClient().inventory;
	}

	static Predicate<Item> withId(int... ids) {
		return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}

	public static boolean contains(int... ids) {
		return contains(withId(ids));
	}

	public static boolean contains(Predicate<Item> filter) {
		return items().stream().anyMatch(filter);
	}

	public static Item getFirst(int... ids) {
		return getFirst(withId(ids));
	}

	public static Item getFirst(Predicate<Item> filter) {
		return items().stream().filter(filter).findFirst().orElse(null);
	}

	public static boolean isFull() {
		return items().size() >= 28;
	}

	public static boolean isEmpty() {
		return items().isEmpty();
	}

	public static void dropAll(int... ids) {
		dropAll(withId(ids));
	}

	public static void dropAll(Predicate<Item> filter) {
		items().removeIf(filter);
	}
}
