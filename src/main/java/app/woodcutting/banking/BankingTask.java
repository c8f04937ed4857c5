/*
 * Decides one banking step per call of a woodcutting task. run() checks config and plugin state in
 * a fixed order: it closes the bank when the plugin is inactive, stops being active once the
 * inventory is empty, opens or walks to a bank, withdraws a single required item when needed, and
 * otherwise deposits everything but the tools. Its text comes from stringTable and its numbers
 * from intConstants. A static initializer builds both tables by decrypting Base64 strings at class
 * load.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

@TaskDesc(name = "Banking", priority = 100)
public class BankingTask extends Task
{
    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;

    /**
     * Shared by every instance and filled once by the static block; intConstants[0] and [1] hold 0
     * and 1, which the boolean checks in run() depend on.
     */
    private static int[] intConstants; private static String[] stringTable;
    static {
        // The int table must be built first, because the string table takes its length and slot
        // indices from it, and the decrypt helpers read intConstants[2] and [10].
        initIntConstants();
        initStringTable();
    }

    /**
     * Both collaborators are supplied through injection and kept final; run() reads config options
     * and reads and updates plugin state.
     */
    @Inject
    public BankingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {

        // Because intConstants[1] is 1 and intConstants[0] is 0, each isZero(x ? 1 : 0) means !x
        // and each isNonZero means x. With banking off or cutLogs on, run() returns false and does
        // nothing.
        if (isZero(config.bank() ? intConstants[1] : intConstants[0]) || isNonZero(config.cutLogs() ? intConstants[1] : intConstants[0])) return (intConstants[0] != 0);

        // If the plugin is inactive, run() only closes an open bank (returning true); if the bank
        // is already closed it returns false.
        if (isZero(plugin.isActive() ? intConstants[1] : intConstants[0])) {

            if (isNonZero(Bank.isOpen() ? intConstants[1] : intConstants[0])) {
                Bank.close();
                return (intConstants[1] != 0);
            }

            return (intConstants[0] != 0);
        }

        // An empty inventory marks the end of a banking trip, so run() clears the active flag and
        // returns true.
        if (isNonZero(Inventory.isEmpty() ? intConstants[1] : intConstants[0])) {
            plugin.setActive((intConstants[0] != 0));
            return (intConstants[1] != 0);
        }

        if (isZero(Bank.isOpen() ? intConstants[1] : intConstants[0])) {
            // If Bank.open() reports success, run() returns at once; walking and chest handling
            // happen only when it fails.
            if (isNonZero(Bank.open() ? intConstants[1] : intConstants[0])) {
                return (intConstants[1] != 0);
            }

            // When fastTickChop is set, the destination is fixed to the Fossil Island camp bank;
            // otherwise the nearest bank location is used.
            final BankLocation location = isNonZero(config.fastTickChop() ? intConstants[1] : intConstants[0]) ? BankLocation.FOSSIL_ISLAND_CAMP : BankLocation.getNearest();

            // For redwood on a nonzero plane, run() does not walk. It searches for the nearest
            // object that offers a given action and interacts with it. If none is found, it logs
            // and returns false.
            if (isSameRef(config.tree(), TreeType.REDWOOD) && isNonZero(Static.getClient().getPlane())) {
                final TileObject bankChest = TileObjects.getNearest(object -> object.hasAction(stringTable[intConstants[12]]));

                if (isNotNull(bankChest)) {
                    bankChest.interact(stringTable[intConstants[0]]);
                    return (intConstants[1] != 0);
                }

                Log.info(stringTable[intConstants[1]]);
                return (intConstants[0] != 0);
            }

            Movement.walkTo(location.getArea().getCenter());

            return (intConstants[1] != 0);
        }

        // This branch runs only with the bank open, and only when the inventory holds a matching
        // item and is not full.
        if (isNonZero(Inventory.contains(i -> i.getName().contains(stringTable[intConstants[11]])) ? intConstants[1] : intConstants[0])) {
            if (isZero(Inventory.isFull() ? intConstants[1] : intConstants[0])) {
                Log.info(stringTable[intConstants[2]]);
                // Takes the name of the first inventory item that matches the second filter. Each
                // substring check below decides which single item id the trip needs.
                final String requiredLog = Inventory.getFirst(i -> i.getName().contains(stringTable[intConstants[10]])).getName();

                if (isNonZero(requiredLog.contains(stringTable[intConstants[3]]) ? intConstants[1] : intConstants[0])) {
                    // When the needed item is missing from the inventory, run() withdraws one from
                    // the bank, or logs and force-stops the plugin if the bank has none. Either
                    // way it returns true.
                    if (isZero(Inventory.contains(new int[] { intConstants[4] }) ? intConstants[1] : intConstants[0])) {
                        if (isZero(Bank.contains(new int[] { intConstants[4] }) ? intConstants[1] : intConstants[0])) {
                            Log.info(stringTable[intConstants[5]]);
                            plugin.forceStop();
                            return (intConstants[1] != 0);
                        }
                        Bank.withdraw(intConstants[4], intConstants[1], Bank.WithdrawMode.ITEM);
                        return (intConstants[1] != 0);
                    }
                }

                // Same check as above, but for a different name fragment and item id
                // (intConstants[7]).
                if (isNonZero(requiredLog.contains(stringTable[intConstants[6]]) ? intConstants[1] : intConstants[0])) {
                    if (isZero(Inventory.contains(new int[] { intConstants[7] }) ? intConstants[1] : intConstants[0])) {
                        if (isZero(Bank.contains(new int[] { intConstants[7] }) ? intConstants[1] : intConstants[0])) {
                            Log.info(stringTable[intConstants[8]]);
                            plugin.forceStop();
                            return (intConstants[1] != 0);
                        }
                        Bank.withdraw(intConstants[7], intConstants[1], Bank.WithdrawMode.ITEM);
                        return (intConstants[1] != 0);
                    }
                }
            }
        }

        // Reached when no withdrawal was needed, for example with a full inventory. run() deposits
        // every item whose id is not among the plugin's tool ids.
        Log.info(stringTable[intConstants[9]]);
        Bank.depositAllExcept(plugin.getToolIds());
        return (intConstants[1] != 0);
    }

    
    private static boolean isNonZero(int v) { return v != 0; }
    private static boolean isZero(int v) { return v == 0; }
    private static boolean isNotNull(Object o) { return o != null; }
    private static boolean isSameRef(Object a, Object b) { return a == b; }

    /**
     * Hashes the password with MessageDigest to form the key, Base64-decodes the text, and
     * decrypts it in mode intConstants[2], which is 2, Cipher.DECRYPT_MODE. Any exception is
     * printed and null is returned.
     */
    private static String decryptBlowfish(String cipherText, String password) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String cipherText, String password) {
        try {
            // DES needs an 8-byte key, so the digest is cut to intConstants[10] bytes with
            // Arrays.copyOf; the rest matches decryptBlowfish.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[14];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = -(~0x80c & 0x2f0e) & (~0x4002 & 0x7fbf);
        intConstants[5] = 0x23 ^ 0x27;
        intConstants[6] = 38 + 26 - 2 + 107 ^ 50 + 157 - 80 + 45;
        intConstants[7] = -(~0x18f0 & 0x7bf3) & (~0 & 0x7bbf);
        intConstants[8] = 0xd ^ 0x15 ^ (0x4f ^ 0x51);
        intConstants[9] = 0x19 ^ 0x11 ^ (0x10 ^ 0x1f);
        intConstants[10] = 0x45 ^ 0x4d;
        intConstants[11] = 0x8e ^ 0x87;
        intConstants[12] = 0x9f ^ 0xb9 ^ (0x8c ^ 0xa0);
        intConstants[13] = 0xe ^ 5;
    }
    private static void initStringTable() {
        // Slots not assigned below stay null, and a slot also holds null when its decryption
        // throws.
        stringTable = new String[intConstants[13]];
        stringTable[intConstants[0]] = decryptBlowfish("", "");
        stringTable[intConstants[1]] = decryptBlowfish("", "");
        stringTable[intConstants[2]] = decryptBlowfish("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptDes("", "");
        stringTable[intConstants[6]] = decryptBlowfish("", "");
        stringTable[intConstants[8]] = decryptDes("", "");
        stringTable[intConstants[9]] = decryptDes("", "");
        stringTable[intConstants[10]] = decryptBlowfish("", "");
        stringTable[intConstants[11]] = decryptDes("", "");
        stringTable[intConstants[12]] = decryptDes("", "");
    }
}
