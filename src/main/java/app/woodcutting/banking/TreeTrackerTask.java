/*
 * Keeps a static, insertion-ordered list of tree TileAreas that all instances share and that
 * MoveToNextTreeTask reads through getFirstTrackedTree. Each run works only with fast-tick
 * chopping on and banking off. It resolves the nearest object named by the decoded string, clears
 * the list when there is none, drops the first tracked entry whose object id matches a loaded
 * tree, and otherwise adds the object's area if the list lacks it. A run that walks or adds an
 * entry returns true; removal and the other early exits return false.
 */
package app.woodcutting.banking;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Tracking the tree", priority = 420)
public class TreeTrackerTask extends Task {
    private static String[] strings;
    /**
     * It is static, so it survives across runs and instances. Index 0 is the oldest entry, which
     * both the walk fallback and getFirstTrackedTree use.
     */
    private static final List<TileArea> trackedTrees;
    private final SquireWoodcutterConfig config;
    private long chopTimestamp;

    static {
        initStrings();
        trackedTrees = new ArrayList<>();
    }

    @Inject
    public TreeTrackerTask(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!this.config.fastTickChop()) return false;
        if (this.config.bank()) return false;
        List<TileObject> trees = TileObjects.getAll(object -> object.getName().contains(this.config.tree().getTreeName()));
        TileArea firstTracked = null;
        if (!trackedTrees.isEmpty()) {
            firstTracked = trackedTrees.get(0);
        }
        // Walks toward the oldest tracked tree only when the lookup yields null and at least one
        // tree is tracked.
        if (Objects.isNull(trees) && Objects.nonNull(firstTracked)) {
            Movement.setDestination(firstTracked.getTiles().getNearest());
            return true;
        }
        TileObject tileObject = TileObjects.getNearest(strings[0]);
        if (Objects.isNull(tileObject)) {
            // With no object found by that name, all tracked areas are discarded.
            trackedTrees.clear();
            return false;
        }
        Iterator<TileArea> iterator = trackedTrees.iterator();
        // Removal happens only on a loaded tree whose id equals a tracked object id. For tracked
        // [A, B] with A's tree loaded, A is removed, the list becomes [B] and the run returns
        // false. The run returns straight after remove, so the iterator is never advanced again
        // and the list change cannot trip it.
        while (iterator.hasNext()) {
            TileArea trackedTree = iterator.next();
            TileObject tree = TileObjects.getNearest(object ->
                    object.getName().contains(this.config.tree().getTreeName()) && object.getId() == trackedTree.getObjectId());
            if (Objects.isNull(tree)) continue;
            trackedTrees.remove(trackedTree);
            return false;
        }
        // Duplicate detection depends on TileArea's equals. An area already tracked is not added
        // again.
        TileArea objectArea = TileArea.fromObject(tileObject);
        if (trackedTrees.contains(objectArea)) {
            return false;
        }
        trackedTrees.add(objectArea);
        return true;
    }

    /**
     * Returns the oldest tracked area, or null when nothing is tracked, so callers must check for
     * null.
     */
    public static TileArea getFirstTrackedTree() {
        if (trackedTrees.isEmpty()) {
            return null;
        }
        return trackedTrees.get(0);
    }

    // Decrypts Base64 input with DES, keyed by the first 8 bytes of the key string's digest.
    private static String decryptDes(String encoded, String key) {
        try {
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
     * Called once from the static block, before trackedTrees is created.
     */
    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }
}
