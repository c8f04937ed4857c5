/*
 * The injector builds each class that tasks() lists. startUp drops duplicate classes, sorts the
 * tasks by descending priority and registers on the bus those marked for events. onTaskTick
 * handles sleeps and moves a blocking task to the front. shutDown unregisters the tasks and clears
 * all per-run state, so a later startUp begins fresh.
 */
package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

/**
 * A plug-in run as a list of tasks: on each game tick the tasks are tried by priority, and the first that acts ends
 * the tick.
 */
public abstract class SquirePlugin extends Plugin {
	@Inject
	private Injector injector;
	@Inject
	private EventBus eventBus;

	private List<Task> tasks = List.of();
	private Task blockingTask;
	private int sleepTicks;
	@Getter
	private String currentTask;

	protected abstract Class<?>[] tasks();

	protected void onStart() {
	}

	protected void onStop() {
	}

	@Override
	public void startUp() {
		// The sort is stable, so tasks of equal priority keep the order tasks() lists them in.
		tasks = Arrays.stream(tasks()).distinct()
				.map(type -> (Task) injector.getInstance(type))
				.sorted(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed())
				.collect(Collectors.toList());
		registered().forEach(eventBus::register);
		onStart();
	}

	@Override
	public void shutDown() {
		registered().forEach(eventBus::unregister);
		tasks = List.of();
		blockingTask = null;
		sleepTicks = 0;
		currentTask = null;
		onStop();
	}

	/**
	 * Stops the plug-in as the client's stop does.
	 */
	public void forceStop() {
		// Taking the plug-in off the bus first means no tick reaches onTaskTick during or after
		// shutDown.
		eventBus.unregister(this);
		shutDown();
	}

	@Subscribe
	public void onTaskTick(GameTick tick) {
		// Each skipped tick lowers the count by one. A sleep of 2 asked on tick 1 skips ticks 2
		// and 3, and tasks run again on tick 4.
		if (sleepTicks > 0) {
			sleepTicks--;
			return;
		}
		// The list is copied so that moving the blocking task to the front leaves the sorted list
		// intact. blockingTask is cleared here and set again only if that task acts once more.
		List<Task> order = new ArrayList<>(tasks);
		if (blockingTask != null) {
			order.remove(blockingTask);
			order.add(0, blockingTask);
			blockingTask = null;
		}
		for (Task task : order) {
			boolean acted = task.run();
			// Sleep is collected from every task tried, even one that did not act, and the largest
			// request wins.
			sleepTicks = Math.max(sleepTicks, task.takeSleepTicks());
			if (acted) {
				currentTask = describe(task).name();
				// Only a blocking task that acts keeps first place for the next tick. If no task
				// acts, currentTask keeps its previous name.
				blockingTask = describe(task).blocking() ? task : null;
				return;
			}
		}
	}

	private Stream<Task> registered() {
		return tasks.stream().filter(task -> describe(task).register());
	}

	private static TaskDesc describe(Task task) {
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
