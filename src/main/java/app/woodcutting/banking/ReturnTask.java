/*
 * A priority-150 task, so it is tried before the cutting task. With banking on, cutting off, the
 * plug-in inactive and the inventory full, it sets the plug-in's active flag and acts. While the
 * flag stays set, it steps aside on every tick.
 */
package app.woodcutting.banking;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.unethicalite.api.items.Inventory;

/**
 * Starts the bank trip that {@link BankingTask} carries out and ends.
 */
@TaskDesc(name = "Returning to the bank", priority = 150)
public class ReturnTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public ReturnTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // cutLogs outranks bank: with both on, a full inventory is cut rather than banked, which
        // the plug-in test checks by finding the plug-in still inactive.
        if (!config.bank() || config.cutLogs() || plugin.isActive() || !Inventory.isFull()) {
            return false;
        }
        plugin.setActive(true);
        return true;
    }
}
