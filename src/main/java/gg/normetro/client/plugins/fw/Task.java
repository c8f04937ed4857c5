package gg.normetro.client.plugins.fw;

/**
 * One step of a plug-in, tried on each game tick.
 */
public abstract class Task {
	private int sleepTicks;

	/**
	 * @return true when the task acted, which ends the tick
	 */
	public abstract boolean run();

	/**
	 * Runs no task for the next ticks.
	 */
	protected void sleep(int ticks) {
		sleepTicks = ticks;
	}

	/**
	 * Hands the ticks asked for by {@link #sleep(int)} to the plug-in, once.
	 */
	public int takeSleepTicks() {
		int ticks = sleepTicks;
		sleepTicks = 0;
		return ticks;
	}
}
