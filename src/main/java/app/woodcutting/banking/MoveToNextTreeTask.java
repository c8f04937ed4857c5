/*
 * Moves the player toward trees when fast-tick chopping is on and the plugin is not active. In
 * order, it turns run on, walks back into the woodcutting area, heads for TreeTrackerTask's oldest
 * tracked tree when no matching tree is loaded, drops item 6333 when not banking, and clicks a
 * matching tree that is at or beyond the chop limit. Each step that acts returns true at once, so
 * each run performs at most one movement action.
 */
package app.woodcutting.banking;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to next tree", priority = 100)
public class MoveToNextTreeTask extends Task {
    /**
     * Holds one decoded action, used for the tree interaction in run.
     */
    private static String[] strings;
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    static {
        initStrings();
    }

    @Inject
    public MoveToNextTreeTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = xorDecode("", "");
    }

    @Override
    public boolean run() {
        if (!this.config.fastTickChop()) {
            return false;
        }
        if (this.plugin.isActive()) {
            return false;
        }
        Player player = Players.getLocal();
        if (Objects.isNull(player)) {
            return false;
        }
        if (!Movement.shouldWalk()) {
            return false;
        }
        // Turning run on uses up this pass, so walking starts on a later run.
        if (Movement.getRunEnergy() >= 5 && !Movement.isRunEnabled()) {
            Movement.toggleRun();
            return true;
        }
        if (!this.plugin.getWoodcuttingArea().contains(player)) {
            Movement.walkTo(this.plugin.getWoodcuttingArea().getCenter(), false);
            return true;
        }
        TileObject object = TileObjects.getNearest(tree -> tree.getName().contains(this.config.tree().getTreeName()));
        if (Objects.isNull(object)) {
            // This reads the static list kept by TreeTrackerTask and is null when that list is
            // empty.
            TileArea treeArea = TreeTrackerTask.getFirstTrackedTree();
            if (Objects.nonNull(treeArea)) {
                Movement.setDestination(treeArea.getTiles().getNearest());
                return true;
            }
            return false;
        }
        // Drops happen only when banking is off, and every item with id 6333 is dropped.
        if (!this.config.bank() && Inventory.contains(6333)) {
            Inventory.dropAll(6333);
        }
        // This uses >= like FastChopTask's stop guard, so a tree exactly at the chop limit is
        // walked to here rather than chopped there.
        if (object.distanceTo(player) >= this.plugin.getChopLimit()) {
            object.interact(strings[0]);
            return true;
        }
        return false;
    }
}
