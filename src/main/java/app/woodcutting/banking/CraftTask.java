/*
 * A priority-50 task. When log cutting is on and the inventory is full, it uses the knife (item
 * 946) on the first logs of the configured tree and reports that it acted. Otherwise, or when
 * either item is absent, it returns false and the next task in order is tried.
 */
package app.woodcutting.banking;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cutting logs", priority = 50)
public class CraftTask extends Task {
    private final SquireWoodcutterConfig config;

    @Inject
    public CraftTask(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.cutLogs() || !Inventory.isFull()) {
            return false;
        }
        Item knife = Inventory.getFirst(946);
        Item logs = Inventory.getFirst(config.tree().getItemId());
        if (knife == null || logs == null) {
            return false;
        }
        knife.useOn(logs);
        return true;
    }
}
