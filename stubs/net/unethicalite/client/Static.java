// Stand-in for the game client, which no registry serves: holds the client, that is the world;
// a test sets a new one for a fresh world.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;

public class Static {
	@Getter
	@Setter
	private static Client client = new Client();
}
