/*
 * Draws a dark box of five white text lines: the plug-in's descriptor name, its running time, its
 * current task, and the nest and seed counts held in static fields. The lines are rebuilt on every
 * render, so each draw shows current values.
 */
package gg.normetro.woodcutting.overlay;

import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;

import javax.inject.Inject;

import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.Overlay;

public class WCGInfoBox extends Overlay {
	private static final int WIDTH = 180;
	private static final int LINE_HEIGHT = 16;

	private final SquireWoodcutterPlugin plugin;

	@Inject
	public WCGInfoBox(SquireWoodcutterPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		// getStarted must already be set, which startUp does, because Duration.between throws on
		// null.
		Duration running = Duration.between(plugin.getStarted(), Instant.now());
		String[] lines = {
				plugin.getClass().getAnnotation(PluginDescriptor.class).name(),
				String.format("Running: %02d:%02d:%02d", running.toHours(), running.toMinutesPart(), running.toSecondsPart()),
				"Task: " + plugin.getCurrentTask(),
				"Nests: " + SquireWoodcutterPlugin.nestsFound,
				"Seeds: " + SquireWoodcutterPlugin.seedsFound
		};
		// Five lines give 5 × 16 + 8 = 88 pixels of height. Baselines fall at 16, 32 … 80, leaving
		// 8 pixels below the last line.
		Dimension size = new Dimension(WIDTH, lines.length * LINE_HEIGHT + LINE_HEIGHT / 2);
		graphics.setColor(new Color(0, 0, 0, 160));
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			graphics.drawString(lines[i], 6, (i + 1) * LINE_HEIGHT);
		}
		return size;
	}
}
