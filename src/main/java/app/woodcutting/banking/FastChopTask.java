/*
 * Runs one fast-chop step per call of run: it checks the config, bank, inventory, plugin state,
 * run energy and the local player, finds the nearest object whose name contains the configured
 * tree name, and either re-clicks it after a long idle spell or clicks it while the plugin reports
 * animating. A true result means the task acted on the tree; every guard that fails returns false.
 * The four log and action strings are filled once, when the class loads, by initStrings through
 * the decoding helpers below, and run reads them by index.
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
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Chopping (fast)", priority = 75, register = true)
public class FastChopTask extends Task {
    /**
     * Slots 0 and 1 are log messages and slots 2 and 3 are interaction actions in run; a helper
     * that fails leaves its slot null.
     */
    private static String[] strings;
    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;

    static {
        // Runs once, before any instance exists, so run always sees the array already filled.
        initStrings();
    }

    @Inject
    public FastChopTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!this.config.fastTickChop()) {
            return false;
        }
        if (Bank.isOpen() || Inventory.isFull()) {
            return false;
        }
        if (this.plugin.isActive()) {
            return false;
        }
        // The task stops at energy 4 or below, or with run off. MoveToNextTreeTask turns run on
        // only at 5 or above, so the two thresholds meet without overlap.
        if (Movement.getRunEnergy() <= 4 || !Movement.isRunEnabled()) {
            return false;
        }
        Player player = Players.getLocal();
        if (Objects.isNull(player)) {
            return false;
        }
        WorldPoint worldPoint = player.getWorldLocation();
        if (worldPoint.isInArea(this.plugin.getWoodcuttingArea()) && !Movement.isRunEnabled()) {
            Movement.toggleRun();
        }
        // Matching is by substring, so any object whose name contains the configured tree name
        // counts.
        TileObject tileObject = TileObjects.getNearest(object -> object.getName().contains(this.config.tree().getTreeName()));
        if (Objects.isNull(tileObject)) {
            return false;
        }
        // A tree that TileArea cannot map is logged and skipped.
        if (Objects.isNull(TileArea.fromObject(tileObject))) {
            Log.info(strings[0]);
            return false;
        }
        // This re-click fires after at least 12 idle ticks, with banking off, the tree within the
        // chop limit, the player standing still, and an inventory item whose name contains the
        // tree name. It is checked before the distance and animation guards below, so it can act
        // while the player is not animating.
        if (this.plugin.getIdleTicks() >= 12
                && !this.config.bank()
                && tileObject.distanceTo(player) <= this.plugin.getChopLimit()
                && !player.isMoving()
                && Inventory.contains(item -> item.getName().contains(this.config.tree().getTreeName()))) {
            Log.info(strings[1]);
            tileObject.interact(strings[2]);
            return true;
        }
        // The bounds differ here: with a chop limit of 3 and the tree 3 tiles away, the branch
        // above may fire (3 <= 3), but this guard returns false (3 >= 3).
        if (tileObject.distanceTo(player) >= this.plugin.getChopLimit()) {
            return false;
        }
        if (!this.plugin.isAnimating()) {
            return false;
        }
        // The one-tick sleep follows the click and comes before true is returned.
        tileObject.interact(strings[3]);
        this.sleep(1);
        return true;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            // The key repeats by index modulo its length. With a 3-char key, the fourth decoded
            // char is XORed with keyChars[0]. The XOR works on chars of the UTF-8-decoded text,
            // not on the raw bytes.
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string.
    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            // The full digest output is used as the key bytes, under the algorithm name passed to
            // SecretKeySpec.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 input with DES, keyed by the first 8 bytes of the key string's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            // Arrays.copyOf keeps the first 8 digest bytes, which is the DES key length, and would
            // zero-pad a shorter digest.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the slots in index order, with each slot decoded by the helper its content was
     * prepared for.
     */
    private static void initStrings() {
        strings = new String[4];
        strings[0] = decryptWithHashedKey("", "");
        strings[1] = decryptDes("", "");
        strings[2] = xorDecode("", "");
        strings[3] = xorDecode("", "");
    }
}
