// Stand-in for the game client, which no registry serves: the world's state in plain fields, which the
// example and the tests set up; a new Client is a fresh world.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

public class Client {
	public Player localPlayer;
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen;
	public int runEnergy = 100;
	public boolean runEnabled;

	public int getPlane() {
		return localPlayer.getWorldLocation().getPlane();
	}
}
