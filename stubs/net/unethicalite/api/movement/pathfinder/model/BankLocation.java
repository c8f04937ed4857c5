// Stand-in for the game client, which no registry serves: two banks with their areas; nearest is
// nearest to the local player.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;

@Getter
@RequiredArgsConstructor
public enum BankLocation {
	FOSSIL_ISLAND_CAMP(new WorldArea(3736, 3802, 5, 4, 0)),
	VARROCK_EAST(new WorldArea(3250, 3419, 8, 6, 0));

	private final WorldArea area;

	public static BankLocation getNearest() {
		return Arrays.stream(values())
				.min(Comparator.comparingInt(bank -> bank.area.distanceTo(Players.getLocal().getWorldLocation())))
				.orElseThrow();
	}
}
