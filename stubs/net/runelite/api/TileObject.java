// Stand-in for the game client, which no registry serves: an object (a tree, a ladder, a chest) with an id,
// a name, the tiles it stands on and its actions; an interaction is only recorded as its last action.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldArea;

@Getter
public class TileObject {
	private final int id;
	private final String name;
	private final WorldArea worldArea;
	private final List<String> actions;
	@Setter
	private String lastAction;

	public TileObject(int id, String name, WorldArea worldArea, String... actions) {
		this.id = id;
		this.name = name;
		this.worldArea = worldArea;
		this.actions = List.of(actions);
	}

	public boolean hasAction(String... names) {
		return hasAction(Arrays.asList(names)::contains);
	}

	public boolean hasAction(Predicate<String> filter) {
		return actions.stream().anyMatch(filter);
	}

	public void interact(String action) {
		interact(Predicate.isEqual(action));
	}

	public void interact(Predicate<String> filter) {
		actions.stream().filter(filter).findFirst().ifPresent(action -> lastAction = action);
	}

	public int distanceTo(Player player) {
		return worldArea.distanceTo(player.getWorldLocation());
	}
}
