/*
 * Decides, each time the task framework calls run, whether to start a woodcutting action, and
 * returns true only on paths that issued an interaction or a walk. The checks run in a fixed
 * order. The fast-tick setting, an open bank, a full inventory or the plugin's active flag each
 * make it step aside. Redwood on plane 0 goes to the nearest object with one specific action.
 * Otherwise it finds a matching tree nearby and either chops it, runs the tick-chop herb step, or
 * walks back to the plugin's player area. Action names and messages come from a string table that
 * the static block fills once at class load.
 */
package app.woodcutting.banking;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(
        name = "Chopping",
        priority = 25,
        register = true
)

public class ChopTask extends Task {
    /**
     * Indices 0 to 6 are read directly by run, so reordering the assignments in the static block
     * changes which action or message each call uses.
     */
    private static String[] strings;

    private final int[] herbIds = new int[]{249, 251, 253, 255};

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    /**
     * Paired with herbIds in the tick-chop branch: when no item from herbIds is held but one from
     * this set is, run interacts with the first such item instead of chopping.
     */
    private final int[] grimyHerbIds = new int[]{199, 201, 203, 205};
    private static final Logger logger = LoggerFactory.getLogger(ChopTask.class);

    // Decodes the action names and messages used by this task
    static {
        strings = new String[7];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptDes("", "");
    }

    @Inject
    public ChopTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    public boolean run() {
        if (config.fastTickChop()) {
            return false;
        } else if (Bank.isOpen() || Inventory.isFull()) {
            return false;
        } else if (plugin.isActive()) {
            return false;
        } else if (config.tree() == TreeType.REDWOOD && Static.getClient().getPlane() == 0) {
            TileObject nearest = TileObjects.getNearest(object -> object.hasAction(new String[]{strings[6]}));
            if (nearest == null) {
                return false;
            } else {
                nearest.interact(strings[0]);
                return true;
            }
        } else if (!config.tickChop() && Players.getLocal().isAnimating()) {
            return false;
        } else {
            // Accepts actions that start with strings[4] or equal strings[5]; the null check skips
            // empty action slots.
            Predicate<String> predicate = (s) -> s != null && (s.startsWith(strings[4]) || s.equals(strings[5]));
            // The tree must start with the configured tree name, be within 15 tiles of the player
            // and offer an action the predicate accepts.
            TileObject nearest = TileObjects.getNearest((object) -> object.getName().startsWith(config.tree().getTreeName()) && object.distanceTo(Players.getLocal()) <= 15 && object.hasAction(predicate));
            // If any check fails, run walks back instead: at 8 tiles from the area centre it
            // chops, at 9 it walks.
            if (nearest != null && Players.getLocal().distanceTo(plugin.getPlayerArea().getCenter()) < 9 && Reachable.isInteractable(nearest)) {
                if (config.tickChop()) {
                    if (!Inventory.contains(this.herbIds) && Inventory.contains(this.grimyHerbIds)) {
                        Log.info(strings[1]);
                        Inventory.getFirst(this.grimyHerbIds).interact(strings[2]);
                    } else {
                        // Missing tools end the call with false, so neither a walk nor a chop
                        // happens this cycle.
                        if (!plugin.hasTickTools()) {
                            System.out.println(strings[3]);
                            return false;
                        }

                        // Tools are combined before every tree click in tick-chop mode, followed
                        // by sleep(3), shorter than the sleep(5) used for a normal chop.
                        plugin.combineTools();
                        nearest.interact(predicate);
                        sleep(3);
                    }

                    return true;
                } else if (Movement.shouldWalk()) {
                    nearest.interact(predicate);
                    sleep(5);
                    return true;
                } else {
                    return false;
                }
            } else {
                Movement.walkTo(plugin.getPlayerArea());
                return true;
            }
        }
    }

    /**
     * Hashes the key with MessageDigest, uses the whole digest as the key, Base64-decodes the data
     * and decrypts it; any exception is printed and null is returned, so a table slot can be null.
     */
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptCipher, but the digest is cut to its first 8 bytes, the key length DES
     * takes.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes to text, then XORs each char with the key char at index modulo the key
     * length. For example, with a 3-char key, data char 4 uses key char 1. Exceptions are not
     * caught here.
     */
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }
}
