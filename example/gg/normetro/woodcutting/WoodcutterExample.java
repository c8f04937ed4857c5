/*
 * Runs the woodcutting plug-in without a live game client. start makes an injector whose module is
 * the plug-in itself and writes each key=value setting into the plug-in's config group. It then
 * puts a fresh world into Static, registers the plug-in on the event bus and calls startUp, so the
 * settings and the world are in place before the plug-in starts. main posts two runs of game ticks
 * with fillInventory between them, then posts an experience event and a chat event, draws every
 * overlay into an image and finally calls forceStop. The tests call start and fillInventory too,
 * and so change the same static client.
 */
package gg.normetro.woodcutting;

import app.woodcutting.banking.TreeType;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.client.Static;

/**
 * Plays the game client's part: builds a small world in the stand-in, starts the plug-in as the client does, posts
 * game ticks and events, and draws the overlay into overlay.png. Arguments are config settings, key=value.
 */
public final class WoodcutterExample {
	private WoodcutterExample() {
	}

	public static void main(String[] args) throws IOException {
		Injector injector = start(args);
		SquireWoodcutterPlugin plugin = injector.getInstance(SquireWoodcutterPlugin.class);
		EventBus eventBus = injector.getInstance(EventBus.class);
		TreeType tree = plugin.getConfig().tree();
		// The world starts with five items: a knife, three of the tree's logs and one log of the
		// other hardwood. Ticks 1 to 8 see that inventory, and ticks 9 to 16 see it topped up to
		// 28.
		tick(eventBus, plugin, 1, 8);
		System.out.println("-- the inventory fills with " + tree.getTreeName() + " logs");
		fillInventory(tree);
		tick(eventBus, plugin, 9, 16);
		// The tests check that woodcutting experience resets the plug-in's idle count to 0, so the
		// count printed below is read after that reset.
		eventBus.post(new ExperienceGained(Skill.WOODCUTTING));
		eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "A bird's nest falls out of the tree."));
		System.out.println("idle ticks after woodcutting experience: " + plugin.getIdleTicks());

		// The info box is 180 wide and 5 × 16 + 8 = 88 tall, so it fits inside this 200 by 100
		// image; pixels it does not cover stay transparent.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		// No translation is applied, so each overlay draws from the image's top-left corner.
		injector.getInstance(OverlayManager.class).getOverlays().forEach(overlay -> overlay.render(graphics));
		graphics.dispose();
		ImageIO.write(image, "png", new File("overlay.png"));
		System.out.println("overlay drawn into overlay.png");

		// forceStop takes the plug-in off the bus before shutting it down, so no later event
		// reaches it.
		plugin.forceStop();
	}

	/**
	 * Starts the plug-in as the client does, in a fresh world for the configured tree.
	 */
	public static Injector start(String... settings) {
		// The plug-in is built by hand so that one instance is both bound and installed as the
		// module, and the injector returns this same object for the plug-in class.
		SquireWoodcutterPlugin plugin = new SquireWoodcutterPlugin();
		Injector injector = Guice.createInjector(binder -> {
			binder.bind(SquireWoodcutterPlugin.class).toInstance(plugin);
			binder.install(plugin);
		});
		ConfigManager configManager = injector.getInstance(ConfigManager.class);
		// The group name comes from the config interface's annotation, so each key is stored where
		// the config methods read it.
		String group = SquireWoodcutterConfig.class.getAnnotation(ConfigGroup.class).value();
		for (String setting : settings) {
			// Each setting must contain '='. For example, "tree=MAHOGANY" gives key "tree" and
			// value "MAHOGANY", and only the first '=' splits.
			String[] keyValue = setting.split("=", 2);
			configManager.setConfiguration(group, keyValue[0], keyValue[1]);
		}
		// The world is built after the settings so that its logs are those of the configured tree.
		// Static then holds this world for every later call in the process.
		Static.setClient(world(plugin.getConfig().tree()));
		// The plug-in is registered before startUp, so it is already listening when startUp runs.
		injector.getInstance(EventBus.class).register(plugin);
		plugin.startUp();
		return injector;
	}

	/**
	 * The player in the middle of the woodcutting area, a farther and a nearer tree, a knife, a few logs of the tree and one of
	 * the other hardwood.
	 */
	private static Client world(TreeType tree) {
		Client client = new Client();
		client.localPlayer = new Player(new WorldPoint(3709, 3835, 0));
		// Tree #1 spans 3702–3703 by 3830–3831, and its nearest tile (3703, 3831) is max(6, 4) = 6
		// tiles from the player. Tree #2's nearest tile (3711, 3836) is max(2, 1) = 2 tiles away,
		// so #2 is the nearer tree.
		client.objects.add(new TileObject(1, tree.getTreeName(), new WorldArea(3702, 3830, 2, 2, 0), "Chop down"));
		client.objects.add(new TileObject(2, tree.getTreeName(), new WorldArea(3711, 3836, 2, 2, 0), "Chop down"));
		client.inventory.add(new Item(946, "Knife"));
		for (int i = 0; i < 3; i++) {
			client.inventory.add(new Item(tree.getItemId(), tree.getTreeName() + " logs"));
		}
		// Teak logs (6333) are added for a mahogany world and mahogany logs (6332) for every other
		// tree, redwood included.
		client.inventory.add(tree == TreeType.MAHOGANY ? new Item(6333, "Teak logs") : new Item(6332, "Mahogany logs"));
		return client;
	}

	/**
	 * Fills the inventory up to its 28 slots with the tree's logs.
	 */
	public static void fillInventory(TreeType tree) {
		// The client is read again on every pass, and an inventory that already holds 28 or more
		// items is left as it is.
		while (Static.getClient().inventory.size() < 28) {
			Static.getClient().inventory.add(new Item(tree.getItemId(), tree.getTreeName() + " logs"));
		}
	}

	/**
	 * Posts one GameTick for each number from first to last inclusive. After each tick it prints
	 * the actions recorded on objects and items, then clears them, so each printed line shows only
	 * that tick's clicks.
	 */
	private static void tick(EventBus eventBus, SquireWoodcutterPlugin plugin, int first, int last) {
		Client client = Static.getClient();
		for (int tick = first; tick <= last; tick++) {
			eventBus.post(new GameTick());
			StringBuilder did = new StringBuilder();
			for (TileObject object : client.objects) {
				if (object.getLastAction() != null) {
					did.append(object.getLastAction()).append(' ').append(object.getName()).append(" #").append(object.getId()).append("; ");
					object.setLastAction(null);
				}
			}
			for (Item item : client.inventory) {
				if (item.getUsedOn() != null) {
					did.append(item.getName()).append(" -> ").append(item.getUsedOn().getName()).append("; ");
					item.setUsedOn(null);
				}
			}
			System.out.printf("tick %2d | task: %-22s | did: %-40s | tile: %d,%d | inventory: %d | bank open: %b%n",
					tick, plugin.getCurrentTask(), did, client.localPlayer.getWorldLocation().getX(),
					client.localPlayer.getWorldLocation().getY(), client.inventory.size(), client.bankOpen);
		}
	}
}
