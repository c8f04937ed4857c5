/*
 * Holds the woodcutting plug-in's settings under the "squirewoodcutter" group, each read by its
 * key name, with the default applying until that key is set. The example passes them as strings
 * such as "tree=MAHOGANY".
 */
package gg.normetro.woodcutting;

import app.woodcutting.banking.TreeType;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirewoodcutter")
public interface SquireWoodcutterConfig extends Config {
	@ConfigItem(keyName = "tree", name = "Tree", description = "The tree to chop")
	default TreeType tree() {
		return TreeType.TEAK;
	}

	@ConfigItem(keyName = "bank", name = "Bank", description = "Take full inventories to the bank")
	default boolean bank() {
		return false;
	}

	/**
	 * When on, this outranks bank: ReturnTask does not start a bank trip while it is set.
	 */
	@ConfigItem(keyName = "cutLogs", name = "Cut logs", description = "Use the knife on the logs of a full inventory")
	default boolean cutLogs() {
		return false;
	}

	/**
	 * In the tests, this mode turns run on, walks into the woodcutting area and banks at the camp
	 * rather than at the nearest bank.
	 */
	@ConfigItem(keyName = "fastTickChop", name = "Fast tick chop", description = "Chop in the woodcutting area with run on")
	default boolean fastTickChop() {
		return false;
	}

	@ConfigItem(keyName = "tickChop", name = "Tick chop", description = "Use the tick tools before each chop")
	default boolean tickChop() {
		return false;
	}
}
