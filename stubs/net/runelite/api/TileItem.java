// Stand-in for the game client, which no registry serves: an item lying on a tile.
package net.runelite.api;

import lombok.Value;

import net.runelite.api.coords.WorldPoint;

@Value
public class TileItem {
	String name;
	WorldPoint worldLocation;
}
