// Stand-in for the game client, which no registry serves: posted when the player gains experience.
package net.unethicalite.api.events;

import lombok.Value;

import net.runelite.api.Skill;

@Value
public class ExperienceGained {
	Skill skill;
}
