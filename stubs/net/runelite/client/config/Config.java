// Stand-in for the game client, which no registry serves: the base of a config interface.
package net.runelite.client.config;

public interface Config {
}
