/*
 * Checks SquirePlugin on three tasks: low (priority 1), high (priority 9, registered for events)
 * and blocking (priority 5, blocking). The runs list records each run and each event in order,
 * acting holds the names whose run returns true, and sleepTicks is the sleep that high asks for on
 * each run. start gives every test a fresh injector, plug-in and bus, and tick clears runs, posts
 * one game tick and returns a copy.
 */
package gg.normetro.client.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The task framework's rules, on a plug-in of three tasks that record their runs and act when told.
 */
class SquirePluginTest {
	/**
	 * These fields are static because the injector builds the nested task classes, which hold no
	 * reference to the test instance. start resets acting and sleepTicks, and tick resets runs.
	 */
	private static final List<String> runs = new ArrayList<>();
	private static final Set<String> acting = new HashSet<>();
	private static int sleepTicks;

	private TestPlugin plugin;
	private EventBus eventBus;

	public static class TestPlugin extends SquirePlugin {
		private boolean stopped;

		@Override
		protected Class<?>[] tasks() {
			// The tasks are listed lowest first, and startUp's sort turns this into high,
			// blocking, low.
			return new Class[]{Low.class, High.class, Blocking.class};
		}

		@Override
		protected void onStop() {
			stopped = true;
		}
	}

	private static boolean record(String name) {
		runs.add(name);
		return acting.contains(name);
	}

	@TaskDesc(name = "low", priority = 1)
	public static class Low extends Task {
		@Override
		public boolean run() {
			return record("low");
		}
	}

	@TaskDesc(name = "high", priority = 9, register = true)
	public static class High extends Task {
		@Override
		public boolean run() {
			// high asks for its sleep on every run, acting or not, so a sleep asked on a run that
			// does not act still skips the next ticks.
			sleep(sleepTicks);
			return record("high");
		}

		@Subscribe
		public void onChatMessage(ChatMessage message) {
			runs.add("event");
		}
	}

	@TaskDesc(name = "blocking", priority = 5, blocking = true)
	public static class Blocking extends Task {
		@Override
		public boolean run() {
			return record("blocking");
		}
	}

	@BeforeEach
	void start() {
		acting.clear();
		sleepTicks = 0;
		plugin = new TestPlugin();
		Injector injector = Guice.createInjector(binder -> {
			binder.bind(TestPlugin.class).toInstance(plugin);
			// This mirrors the example's start, so the plug-in obtained here is the same instance
			// the injector returns.
			binder.install(plugin);
		});
		eventBus = injector.getInstance(EventBus.class);
		// Registering the plug-in is what delivers ticks to onTaskTick; startUp then registers
		// high on its own.
		eventBus.register(plugin);
		plugin.startUp();
	}

	private List<String> tick() {
		runs.clear();
		eventBus.post(new GameTick());
		return List.copyOf(runs);
	}

	@Test
	void tasksRunByPriorityAndTheFirstThatActsEndsTheTick() {
		acting.add("low");
		// Only low acts, so all three tasks run in priority order before low's name becomes
		// current.
		assertEquals(List.of("high", "blocking", "low"), tick());
		assertEquals("low", plugin.getCurrentTask());
		acting.add("high");
		assertEquals(List.of("high"), tick());
		assertEquals("high", plugin.getCurrentTask());
	}

	@Test
	void aBlockingTaskRunsFirstUntilItStopsActing() {
		acting.add("blocking");
		// On tick 1, high does not act and blocking does. On tick 2, blocking runs first and acts
		// again, so high never runs even though it now would. On tick 3, blocking runs first,
		// fails, and high acts.
		assertEquals(List.of("high", "blocking"), tick());
		acting.add("high");
		assertEquals(List.of("blocking"), tick());
		acting.remove("blocking");
		assertEquals(List.of("blocking", "high"), tick());
	}

	@Test
	void sleepSkipsTheNextTicks() {
		acting.add("high");
		sleepTicks = 2;
		// The first tick asks for 2 ticks of sleep, so the next two ticks run nothing. Setting the
		// request back to 0 keeps the fourth tick's run from sleeping again.
		assertEquals(List.of("high"), tick());
		sleepTicks = 0;
		assertEquals(List.of(), tick());
		assertEquals(List.of(), tick());
		assertEquals(List.of("high"), tick());
	}

	@Test
	void registeredTasksGetEventsUntilForceStop() {
		runs.clear();
		eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
		assertEquals(List.of("event"), runs);
		// After forceStop, neither the chat event reaches high nor the tick reaches the plug-in,
		// and stopped shows that onStop ran.
		plugin.forceStop();
		assertTrue(plugin.stopped);
		runs.clear();
		eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
		eventBus.post(new GameTick());
		assertEquals(List.of(), runs);
	}
}
