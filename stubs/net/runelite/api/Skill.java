// Stand-in for the game client, which no registry serves: the skills whose experience is posted.
package net.runelite.api;

public enum Skill {
	WOODCUTTING,
	FIREMAKING
}
