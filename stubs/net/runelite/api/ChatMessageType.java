// Stand-in for the game client, which no registry serves: the chat types the plug-in reads.
package net.runelite.api;

public enum ChatMessageType {
	GAMEMESSAGE,
	SPAM
}
