/*
 * Pairs an object's id with the tiles its area covers and finds the tile nearest the local player.
 * The generated equals and hashCode compare both the id and the area.
 */
package app.woodcutting.banking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * The tiles that an object stands on, kept with the object's id.
 */
@EqualsAndHashCode
public class TileArea {
    @Getter
    private final int objectId;
    private final WorldArea area;

    private TileArea(int objectId, WorldArea area) {
        this.objectId = objectId;
        this.area = area;
    }

    public static TileArea fromObject(TileObject object) {
        WorldArea area = object.getWorldArea();
        // An object whose area is null gives null rather than a TileArea, so callers must check
        // the result.
        return area == null ? null : new TileArea(object.getId(), area);
    }

    public Tiles getTiles() {
        return new Tiles(area.toWorldPointList());
    }

    public static class Tiles extends ArrayList<WorldPoint> {
        Tiles(Collection<WorldPoint> tiles) {
            super(tiles);
        }

        public WorldPoint getNearest() {
            // Distance counts a diagonal step as one tile and is Integer.MAX_VALUE across planes.
            // min keeps the first of equal tiles, in column-by-column order, and an empty list
            // gives null.
            return stream().min(Comparator.comparingInt(tile -> Players.getLocal().distanceTo(tile))).orElse(null);
        }
    }
}
