/*
 * Checks the woodcutting plug-in through the example's start, so each start call builds a new
 * injector, a new plug-in and a new static client world. Settings are given as key=value strings.
 * tick posts game ticks on the bus, and tree(i) reads the i-th object of the current world, where
 * index 1 is the nearer tree. Each test ends with shutDown, which also resets the static nest and
 * seed counts.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.times;

import app.woodcutting.banking.TreeType;

import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/**
 * Each job of the plug-in, started as the client starts it in the example's world: a farther tree, a nearer tree, a
 * knife, three teak logs and one mahogany log.
 */
class SquireWoodcutterPluginTest {
	private Injector injector;
	private SquireWoodcutterPlugin plugin;

	private void start(String... settings) {
		injector = WoodcutterExample.start(settings);
		plugin = injector.getInstance(SquireWoodcutterPlugin.class);
	}

	private void post(Object event) {
		injector.getInstance(EventBus.class).post(event);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			post(new GameTick());
		}
	}

	private static TileObject tree(int index) {
		return Static.getClient().objects.get(index);
	}

	@AfterEach
	void stop() {
		plugin.shutDown();
	}

	@Test
	void startKeepsTheStartAndStopResetsTheCounts() {
		start();
		OverlayManager overlayManager = injector.getInstance(OverlayManager.class);
		// startUp adds exactly one overlay, and the plug-in records the tile area the player
		// stands on at start.
		assertEquals(1, overlayManager.getOverlays().size());
		assertNotNull(plugin.getStarted());
		assertEquals(Players.getLocal().getWorldArea(), plugin.getPlayerArea());
		// The counts are static, so only shutDown's reset keeps them from carrying over into the
		// next test.
		SquireWoodcutterPlugin.nestsFound = 2;
		SquireWoodcutterPlugin.seedsFound = 3;
		plugin.shutDown();
		assertTrue(overlayManager.getOverlays().isEmpty());
		assertEquals(0, SquireWoodcutterPlugin.nestsFound);
		assertEquals(0, SquireWoodcutterPlugin.seedsFound);
	}

	@Test
	void chopsTheNearestTreeAndWalksBackWhenFar() {
		start();
		WorldPoint home = Players.getLocal().getWorldLocation();
		// The tree at index 1 is 2 tiles away and the one at index 0 is 6, so the first tick
		// clicks index 1 only.
		tick(1);
		assertEquals("Chop down", tree(1).getLastAction());
		assertNull(tree(0).getLastAction());
		// This moves the player 25 tiles north of the start; six ticks later the player is back on
		// the start tile.
		Players.getLocal().setWorldLocation(new WorldPoint(3709, 3860, 0));
		tick(6);
		assertEquals(home, Players.getLocal().getWorldLocation());
	}

	@Test
	void tickChoppingUsesTheToolsBeforeTheClickAndDoesNotClickWithout() {
		start("tickChop=true");
		Item herb = new Item(249, "Guam leaf");
		Item tar = new Item(1939, "Swamp tar");
		Static.getClient().inventory.addAll(List.of(herb, tar, new Item(233, "Pestle and mortar")));
		tick(1);
		// In a teak world the other hardwood is mahogany (6332). The herb goes on the tar and the
		// knife on those logs in the same tick as the click.
		assertSame(tar, herb.getUsedOn());
		assertEquals(6332, Inventory.getFirst(946).getUsedOn().getId());
		assertEquals("Chop down", tree(1).getLastAction());

		// A second start builds a fresh world. Once its mahogany logs are dropped, the tick tools
		// are incomplete and no tree is clicked.
		start("tickChop=true");
		Inventory.dropAll(6332);
		tick(1);
		assertNull(tree(1).getLastAction());
	}

	@Test
	void tickToolsAreTheOtherHardwoodOrTheHerbSet() {
		start("tree=MAHOGANY");
		// In a mahogany world the teak logs (6333) serve as the tools. Without them, pestle and
		// tar alone do not count, and a herb (255) completes the set.
		assertTrue(plugin.hasTickTools());
		Inventory.dropAll(6333);
		Static.getClient().inventory.addAll(List.of(new Item(233, "Pestle and mortar"), new Item(1939, "Swamp tar")));
		assertFalse(plugin.hasTickTools());
		Static.getClient().inventory.add(new Item(255, "Harralander"));
		assertTrue(plugin.hasTickTools());
	}

	@Test
	void aFullInventoryDropsTheTreesLogsAndKeepsTheRest() {
		start();
		WoodcutterExample.fillInventory(TreeType.TEAK);
		// With default settings a full inventory drops only teak logs (6333), keeping the knife
		// and the mahogany log.
		tick(1);
		assertFalse(Inventory.contains(6333));
		assertTrue(Inventory.contains(946));
		assertTrue(Inventory.contains(6332));
	}

	@Test
	void cuttingLogsUsesTheKnifeAndNeitherBanksNorDrops() {
		start("cutLogs=true", "bank=true");
		WoodcutterExample.fillInventory(TreeType.TEAK);
		// Over two ticks the knife goes onto the teak logs while nothing is dropped, and the
		// active flag stays unset because cutting outranks banking.
		tick(2);
		assertEquals(6333, Inventory.getFirst(946).getUsedOn().getId());
		assertTrue(Inventory.isFull());
		assertFalse(plugin.isActive());
	}

	@Test
	void aFullInventoryGoesToTheNearestBankOrInFastModeToTheCamp() {
		assertBankTrip(BankLocation.VARROCK_EAST, "bank=true");
		// Each trip starts a new plug-in, so the previous one is shut down first.
		plugin.shutDown();
		assertBankTrip(BankLocation.FOSSIL_ISLAND_CAMP, "bank=true", "fastTickChop=true");
	}

	private void assertBankTrip(BankLocation expected, String... settings) {
		start(settings);
		Players.getLocal().setWorldLocation(new WorldPoint(3260, 3426, 0));
		WoodcutterExample.fillInventory(TreeType.TEAK);
		// Tick 1 lets ReturnTask set the active flag, and two more ticks are enough to reach the
		// expected bank area and open the bank.
		tick(1);
		assertTrue(plugin.isActive());
		tick(2);
		assertTrue(expected.getArea().contains(Players.getLocal()));
		assertTrue(Bank.isOpen());
	}

	@Test
	void toolIdsKeptFromTheBankLeaveOutOnlyTheTreesOwnLogs() {
		start();
		// The kept ids are the knife (946), the other hardwood's logs, the pestle (233), the tar
		// (1939) and three herbs (249, 251, 255), seven in all.
		assertEquals(Set.of(946, 6332, 233, 1939, 249, 251, 255), ids(plugin.getToolIds()));
		start("tree=MAHOGANY");
		assertEquals(Set.of(946, 6333, 233, 1939, 249, 251, 255), ids(plugin.getToolIds()));
		start("tree=REDWOOD");
		// For redwood the length is 8, consistent with both hardwoods being kept along with the
		// six other ids.
		assertEquals(8, plugin.getToolIds().length);
	}

	private static Set<Integer> ids(int[] ids) {
		// Collecting to a set makes the comparisons ignore order and duplicates.
		return IntStream.of(ids).boxed().collect(Collectors.toSet());
	}

	@Test
	void fastModeTurnsRunOnWalksIntoTheAreaAndDropsTeakLogs() {
		start("fastTickChop=true");
		// This places the player outside the woodcutting area. Tick 1 turns run on, tick 2 brings
		// the player inside, and tick 3 drops the three teak logs.
		Players.getLocal().setWorldLocation(new WorldPoint(3690, 3820, 0));
		tick(1);
		assertTrue(Movement.isRunEnabled());
		tick(1);
		assertTrue(plugin.getWoodcuttingArea().contains(Players.getLocal()));
		tick(1);
		assertFalse(Inventory.contains(6333));
		assertTrue(Inventory.contains(946));
	}

	@Test
	void idleTicksCountUntilWoodcuttingExperience() {
		start();
		tick(3);
		post(new ExperienceGained(Skill.FIREMAKING));
		// Three ticks pass without woodcutting experience, so the count is 3, and firemaking
		// experience leaves it unchanged.
		assertEquals(3, plugin.getIdleTicks());
		post(new ExperienceGained(Skill.WOODCUTTING));
		assertEquals(0, plugin.getIdleTicks());
	}

	@Test
	void theOverlayDrawsNameRunningTimeTaskNestsAndSeeds() {
		start();
		// One tick lets the chopping task act, so the overlay's task line reads "Chopping".
		tick(1);
		SquireWoodcutterPlugin.nestsFound = 2;
		SquireWoodcutterPlugin.seedsFound = 5;
		Graphics2D graphics = mock(Graphics2D.class);
		injector.getInstance(OverlayManager.class).getOverlays().get(0).render(graphics);
		ArgumentCaptor<String> lines = ArgumentCaptor.forClass(String.class);
		// The mock records each drawString call, and exactly five calls show one per line.
		verify(graphics, times(5)).drawString(lines.capture(), anyInt(), anyInt());
		assertEquals("Squire Woodcutter", lines.getAllValues().get(0));
		// The pattern accepts a running time of up to 9 seconds, since rendering happens moments
		// after start.
		assertTrue(lines.getAllValues().get(1).matches("Running: 00:00:0\\d"));
		assertEquals(List.of("Task: Chopping", "Nests: 2", "Seeds: 5"), lines.getAllValues().subList(2, 5));
	}
}
