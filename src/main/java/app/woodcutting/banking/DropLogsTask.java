/*
 * Drops logs when not banking. run steps aside when banking, fast-tick chopping or log cutting is
 * set. Otherwise, once the inventory is full or no tree with the configured name is found, it
 * drops every item whose name contains the tree name (ignoring case) or equals one decoded name.
 */
package app.woodcutting.banking;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Dropping logs",
        priority = 5,
        blocking = true
)

public class DropLogsTask extends Task {
    private final SquireWoodcutterConfig config;

    private final SquireWoodcutterPlugin plugin;
    /**
     * A single entry, filled once at class load and read only by run's item predicate.
     */
    private static String[] strings;

    // Decodes the extra item name dropped by this task
    static {
        strings = new String[1];
        strings[0] = decryptBlowfish("", "");
    }

    @Inject
    public DropLogsTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    public boolean run() {
        if (config.bank()) {
            return false;
        } else if (config.fastTickChop()) {
            return false;
        } else if (config.cutLogs()) {
            return false;
        } else {
            // Uses contains rather than startsWith and has no distance limit, so any matching tree
            // in the scene counts.
            TileObject treeObject = TileObjects.getNearest((object) -> object.getName().contains(config.tree().getTreeName()));
            // The tree name "Oak" matches "Oak logs" through the lowercase comparison; if
            // strings[0] is null, equals is false and only the name check applies.
            Predicate<Item> predicate = (item) -> item.getName().toLowerCase().contains(config.tree().getTreeName().toLowerCase()) || item.getName().equals(strings[0]);
            // A non-full inventory with a tree nearby keeps the player chopping instead of
            // dropping.
            if (!Inventory.isFull() && treeObject != null) {
                return false;
            }
            // A full inventory holding no matching items returns false, so other tasks can handle
            // it.
            if (Inventory.getFirst(predicate) == null) {
                return false;
            }
            Inventory.dropAll(predicate);
            return true;
        }
    }

    /**
     * Hashes the key with MessageDigest and uses the digest as a Blowfish key, then Base64-decodes
     * and decrypts; on any exception it prints the trace and returns null.
     */
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
