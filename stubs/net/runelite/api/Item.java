// Stand-in for the game client, which no registry serves: an item with an id, a name and its actions;
// an interaction or a use on another item is only recorded.
package net.runelite.api;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Item {
	private final int id;
	private final String name;
	private final List<String> actions;
	@Setter
	private String lastAction;
	@Setter
	private Item usedOn;

	public Item(int id, String name, String... actions) {
		this.id = id;
		this.name = name;
		this.actions = List.of(actions);
	}

	public void useOn(Item target) {
		usedOn = target;
	}

	public void interact(String action) {
		if (actions.contains(action)) {
			lastAction = action;
		}
	}
}
