// Stand-in for the game client, which no registry serves: the bank, which opens where the player stands
// in a bank's area; items move between it and the inventory.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

/**
 * Opens only inside a BankLocation area; withdraw and deposit move whole Item entries between the
 * client's lists, up to the amount, ignoring the mode.
 */
public class Bank {
	public enum WithdrawMode {
		ITEM
	}

	public static boolean isOpen() {
		return Static.getClient().bankOpen;
	}

	public static boolean open() {
		Client client = Static.getClient();
		client.bankOpen = Arrays.stream(BankLocation.values()).anyMatch(bank -> bank.getArea().contains(Players.getLocal()));
		return client.bankOpen;
	}

	public static void close() {
		Static.getClient().bankOpen = false;
	}

	public static boolean contains(int... ids) {
		return Static.getClient().bank.stream().anyMatch(Inventory.withId(ids));
	}

	public static void withdraw(int id, int amount, WithdrawMode mode) {
		move(Static.getClient().bank, Static.getClient().inventory, Inventory.withId(id), amount);
	}

	public static void depositAllExcept(int... ids) {
		move(Static.getClient().inventory, Static.getClient().bank, Inventory.withId(ids).negate(), Integer.MAX_VALUE);
	}

	private static void move(List<Item> from, List<Item> to, Predicate<Item> filter, int amount) {
		List<Item> moved = from.stream().filter(filter).limit(amount).collect(Collectors.toList());
		from.removeAll(moved);
		to.addAll(moved);
	}
}
