package gg.normetro.woodcutting;

import com.google.inject.Provides;

import app.woodcutting.banking.TreeType;
import app.woodcutting.banking.BankingTask;
import app.woodcutting.banking.ChopTask;
import app.woodcutting.banking.DropLogsTask;
import app.woodcutting.banking.ReturnTask;
import app.woodcutting.banking.CraftTask;
import app.woodcutting.banking.MoveToNextTreeTask;
import app.woodcutting.banking.FastChopTask;
import app.woodcutting.banking.TreeTrackerTask;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Extension
@PluginDescriptor(
		name = "Squire Woodcutter",
		enabledByDefault = false
)
public class SquireWoodcutterPlugin extends SquirePlugin {
	@Inject
	@Getter
	private SquireWoodcutterConfig config;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private WCGInfoBox infoBox;

	@Override
	protected Class<?>[] tasks() {
		return new Class[]{ChopTask.class, BankingTask.class, MoveToNextTreeTask.class, MoveToNextTreeTask.class, FastChopTask.class, TreeTrackerTask.class, ChopTask.class, BankingTask.class, CraftTask.class, ReturnTask.class, DropLogsTask.class};
	}

	@Provides
	SquireWoodcutterConfig provideConfig(ConfigManager manager) {
		return manager.getConfig(SquireWoodcutterConfig.class);
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	@Getter
	private final int[] herbIds = new int[]{
			249,
			251,
			253,
			255
	};

	private static boolean isNotEqual(int n, int n2) {
		return n != n2;
	}
	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}
	private static boolean isSame(Object o, Object o1) {
		return o == o1;
	}
	private static boolean isNotSame(Object o, Object o1) {
		return o != o1;
	}

	private static String decryptAes(String encrypted, final String salt) {
		try {
			final byte[] array = MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(array, "");
			final Cipher instance = Cipher.getInstance("");

			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);

			return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String base64, final String key) {
		base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = 0;
		for (final char c : base64.toCharArray()) {
			sb.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(String encrypted, final String salt) {
		try {
			final byte[] array = MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(array, 8), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);

			return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String[] messages;

	static {
		initMessages();
	}

	@Getter
	private final WorldArea woodcuttingArea = new WorldArea(3698, 3829, 23, 13, 0);
	@Getter
	@Setter
	private WorldArea playerArea;

	private static final Logger log = LoggerFactory.getLogger(SquireWoodcutterPlugin.class);

	public static int nestsFound, seedsFound;
	private final int[] toolIds = new int[]{
			946,
			6333,
			6332,
			233,
			1939,
			249,
			251,
			255
	};

	@Getter
	private final List<Integer> grimyHerbIds = List.of(199, 201, 203, 205);

	@Getter
	@Setter
	private boolean active = false;
	@Setter
	@Getter
	private int idleTicks = 0;

	@Getter
	private final int chopLimit = 4;

	@Getter
	private Instant started;

	@Override
	protected void onStart() {
		overlayManager.add(infoBox);
		started = Instant.now();
		log.info(messages[0]);
		if (isNotNull(Players.getLocal())) {
			playerArea = Players.getLocal().getWorldArea();
		}
	}

	@Override
	protected void onStop() {
		overlayManager.remove(infoBox);
		nestsFound = 0;
		seedsFound = 0;
		log.info(messages[1]);
	}

	@Subscribe
	public void onGameTick(GameTick gameTick) {
		++idleTicks;
	}

	@Subscribe
	public void onChatMessage(ChatMessage message) {
		if (isNotSame(message.getType(), ChatMessageType.GAMEMESSAGE) && isNotSame(message.getType(), ChatMessageType.SPAM)) return;
		if (message.getMessage().contains(messages[2])) {
			seedsFound += 1;
		}
		if (message.getMessage().contains(messages[3])) {
			nestsFound += 1;
		}
	}

	// Leaves out the id tied to the selected tree
	public int[] getToolIds() {
		if (isSame(config.tree(), TreeType.TEAK)) {
			return Arrays.stream(toolIds).filter(id -> isNotEqual(id, 6333)).toArray();
		}
		if (isSame(config.tree(), TreeType.MAHOGANY)) {
			return Arrays.stream(toolIds).filter(id -> isNotEqual(id, 6332)).toArray();
		}
		return toolIds;
	}

	public boolean shouldFastChop() {
		return !(!config.fastTickChop() && !config.tickChop());
	}

	public boolean shouldStartChopping() {
		return !Inventory.contains(config.tree().getItemId()) &&
				!Inventory.contains((Item x) -> x.getName().toLowerCase().contains(messages[5])) &&
				!Inventory.contains((Item x) -> x.getName().toLowerCase().contains(messages[4])) &&
				shouldFastChop() &&
				hasTickTools();
	}

	public boolean hasTickTools() {
		return !(!hasRequiredLogs() && !hasRequiredTools());
	}

	private boolean hasRequiredLogs() {
		final TreeType treeType = config.tree();
		boolean b = Inventory.contains(946) && isSame(treeType, TreeType.TEAK);
		if (b) {
			b = Inventory.contains(6332);
		}
		else {
			b = (Inventory.contains(6333));
		}
		return b;
	}
	private boolean hasRequiredTools() {
		return Inventory.contains(233) &&
				Inventory.contains(1939) &&
				!(!Inventory.contains(249) &&
				!Inventory.contains(251) &&
				!Inventory.contains(255));
	}

	public void combineTools() {
		if (Inventory.contains(herbIds)) {
			Item herb = Inventory.getFirst(herbIds);
			herb.useOn(Inventory.getFirst(1939));
		}
		final int chopItemId = config.tree().equals(TreeType.MAHOGANY) ? 6333 : 6332;

		if (Inventory.contains(946)) {
			Item knife = Inventory.getFirst(946);
			knife.useOn(Inventory.getFirst(chopItemId));
		}
	}

	public boolean isAnimating() {
		return !(isNotEqual(Players.getLocal().getAnimation(), 5249) && !isEqual(Players.getLocal().getAnimation(), 1248));
	}

	public boolean hasNearbyItem() {
		return isNotNull(TileItems.getNearest((TileItem x) -> x.getName().toLowerCase().contains(messages[6])));
	}

	private static void initMessages() {
		messages = new String[7];
		messages[0] = decryptAes("", "");
		messages[1] = xorDecode("", "");
		messages[2] = xorDecode("", "");
		messages[3] = decryptDes("", "");
		messages[4] = decryptAes("", "");
		messages[5] = decryptDes("", "");
		messages[6] = decryptAes("", "");
	}

	@Subscribe
	public void onExperienceGained(ExperienceGained event) {
		if (isSame(event.getSkill(), Skill.WOODCUTTING)) {
			idleTicks = 0;
		}
	}
}
