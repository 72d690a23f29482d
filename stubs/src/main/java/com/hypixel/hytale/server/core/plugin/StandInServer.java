// Stand-in for the Hytale server: starts the plug-in manifest.json names in a world with two
// players and plays one typed command a line.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.event.EventRegistry;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.MovementStates;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.asset.type.model.config.Model;
import com.hypixel.hytale.server.core.asset.type.model.config.ModelAsset;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.InteractionManager;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.ModelComponent;
import com.hypixel.hytale.server.core.modules.entity.tracker.NetworkId;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatMap;
import com.hypixel.hytale.server.core.modules.entitystats.EntityStatValue;
import com.hypixel.hytale.server.core.modules.entitystats.asset.EntityStatType;
import com.hypixel.hytale.server.core.modules.interaction.InteractionModule;
import com.hypixel.hytale.server.core.modules.interaction.Interactions;
import com.hypixel.hytale.server.core.modules.interaction.interaction.UnarmedInteractions;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInstantInteraction;
import com.hypixel.hytale.server.core.modules.physics.component.Velocity;
import com.hypixel.hytale.server.core.modules.time.TimeResource;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.bson.BsonBoolean;
import org.bson.BsonDocument;
import org.bson.BsonString;
import org.bson.BsonValue;
import org.joml.Vector3d;

public class StandInServer {
    static final String HELP = "commands: state ground|air|fluid|climb, yaw DEGREES, stamina N, wait MS,"
            + " hold [ITEM [SLOT=ROOT_ID ...]], model, slots, press SLOT [DIRECTION], /COMMAND,"
            + " check SELECTOR true|false, click SELECTOR, rejoin";
    private static final long TICK_MS = 50;
    private static final List<String> STATES = List.of("ground", "air", "fluid", "climb");

    public final Store<EntityStore> store = new Store<>();
    private final ComponentRegistry<EntityStore> registry = new ComponentRegistry<>(store);
    private final EventRegistry events = new EventRegistry();
    private final CommandRegistry commands = new CommandRegistry();
    private final PrintStream out;
    private final int staminaIndex;
    private Set<String> pageIds = Set.of();
    public Ref<EntityStore> player;

    public StandInServer(Path dataDirectory, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        EntityStatType.getAssetMap().put("Stamina", new EntityStatType());
        staminaIndex = EntityStatType.getAssetMap().getIndex("Stamina");
        UnarmedInteractions.getAssetMap().put("Empty", new UnarmedInteractions(
                Map.of(InteractionType.Dodge, "Root_Dodge", InteractionType.Use, "Root_Use")));
        store.putResource(TimeResource.getResourceType(), new TimeResource());

        BsonDocument manifest = BsonDocument.parse(resource("manifest.json"));
        PluginManifest pluginManifest = new PluginManifest(
                manifest.getString("Name").getValue(), manifest.getString("Version").getValue());
        JavaPlugin plugin = (JavaPlugin) Class.forName(manifest.getString("Main").getValue())
                .getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(pluginManifest, dataDirectory, registry, events, commands));
        plugin.setup();
        plugin.start();
        out.println(pluginManifest.name() + " " + pluginManifest.version() + " started, data folder " + dataDirectory);

        player = join("Player", 1, new BsonDocument());
        join("Viewer", 2, new BsonDocument());
        tick();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                server.execute(line);
            }
        }
    }

    public void execute(String line) {
        out.println("> " + line);
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "state" -> {
                    int state = STATES.indexOf(words[1]);
                    if (state < 0) {
                        throw new IllegalArgumentException("no state " + words[1]);
                    }
                    MovementStates states = get(MovementStatesComponent.getComponentType()).getMovementStates();
                    states.onGround = state == 0;
                    states.inFluid = state == 2;
                    states.climbing = state == 3;
                }
                case "yaw" -> get(HeadRotation.getComponentType()).rotation =
                        new HeadRotation.Rotation((float) Math.toRadians(Double.parseDouble(words[1])));
                case "stamina" -> get(EntityStatMap.getComponentType())
                        .put(staminaIndex, new EntityStatValue(Float.parseFloat(words[1]), 100));
                case "wait" -> store.getResource(TimeResource.getResourceType()).advance(Long.parseLong(words[1]));
                case "hold" -> hold(words);
                case "model" -> get(ModelComponent.getComponentType()).model = newModel();
                case "slots" -> slots();
                case "press" -> press(InteractionType.valueOf(words[1]), words.length > 2 ? words[2] : null);
                case "check" -> openPage().commands.values.put(selector(words[1]) + ".Value", Boolean.parseBoolean(words[2]));
                case "click" -> click(selector(words[1]));
                case "rejoin" -> rejoin();
                default -> command(words[0]);
            }
        } catch (RuntimeException e) {
            out.println("  error: " + e.getMessage());
        }
        tick();
    }

    private void tick() {
        store.getResource(TimeResource.getResourceType()).advance(TICK_MS);
        store.tick(TICK_MS / 1000F);
    }

    private Ref<EntityStore> join(String name, int networkId, BsonDocument saved) {
        Ref<EntityStore> ref = store.addEntity();
        store.addComponent(ref, PlayerRef.getComponentType(),
                new PlayerRef(packet -> out.println("  " + name + " <- " + packet)));
        store.addComponent(ref, NetworkId.getComponentType(), new NetworkId(networkId));
        MovementStatesComponent movement = new MovementStatesComponent();
        movement.getMovementStates().onGround = true;
        store.addComponent(ref, MovementStatesComponent.getComponentType(), movement);
        store.addComponent(ref, HeadRotation.getComponentType(), new HeadRotation());
        store.addComponent(ref, Velocity.getComponentType(), new Velocity());
        store.addComponent(ref, ModelComponent.getComponentType(), new ModelComponent(newModel()));
        EntityStatMap stats = new EntityStatMap();
        stats.put(staminaIndex, new EntityStatValue(100, 100));
        store.addComponent(ref, EntityStatMap.getComponentType(), stats);
        store.addComponent(ref, InventoryComponent.getComponentType(), new InventoryComponent());
        store.addComponent(ref, InventoryComponent.Utility.getComponentType(), new InventoryComponent.Utility());
        store.addComponent(ref, InventoryComponent.AbilitySlots.getComponentType(), new InventoryComponent.AbilitySlots());
        store.addComponent(ref, InteractionModule.get().getInteractionManagerComponent(), new InteractionManager());
        store.addComponent(ref, Interactions.getComponentType(), new Interactions());
        registry.restore(ref, saved);
        events.dispatch(new PlayerReadyEvent(ref));
        return ref;
    }

    private static Model newModel() {
        ModelAsset.AnimationSet none = new ModelAsset.AnimationSet(new ModelAsset.Animation[0], null);
        return new Model(Map.of("Idle", none, "Jump", none, "Roll", none));
    }

    private <T> T get(ComponentType<EntityStore, T> type) {
        return store.getComponent(player, type);
    }

    private void hold(String[] words) {
        Item item = null;
        if (words.length > 1) {
            Map<InteractionType, String> bindings = new EnumMap<>(InteractionType.class);
            for (int i = 2; i < words.length; i++) {
                String[] binding = words[i].split("=", 2);
                bindings.put(InteractionType.valueOf(binding[0]), binding[1]);
            }
            item = new Item(words[1], bindings, Map.of(), null);
        }
        get(InventoryComponent.getComponentType()).hand = item == null ? null : new ItemStack(item);
    }

    private void slots() {
        Interactions interactions = get(Interactions.getComponentType());
        for (InteractionType slot : InteractionType.values()) {
            out.println("  " + slot + ": " + Objects.requireNonNullElse(interactions.getInteractionId(slot), "-"));
        }
        new TreeMap<>(get(ModelComponent.getComponentType()).getModel().getAnimationSetMap()).forEach((name, set) -> {
            StringBuilder line = new StringBuilder("  animation " + name);
            for (ModelAsset.Animation animation : set.animations()) {
                boolean found = resource("Common/" + animation.animation()) != null;
                line.append(' ').append(animation.animation()).append(found ? " (found)" : " (missing)");
            }
            out.println(line);
        });
    }

    /** Runs the slot's root: the player's own binding, else the item's or the unarmed one. */
    private void press(InteractionType slot, String direction) {
        String rootId = get(Interactions.getComponentType()).getInteractionId(slot);
        if (rootId == null) {
            ItemStack held = InventoryComponent.getItemInHand(store, player);
            rootId = (held != null ? held.getItem().getInteractions()
                    : UnarmedInteractions.getAssetMap().getAsset("Empty").getInteractions()).get(slot);
        }
        if (rootId == null) {
            out.println("  nothing bound to " + slot);
            return;
        }
        walk(new BsonString(rootId), slot, direction);
        Velocity velocity = get(Velocity.getComponentType());
        for (Velocity.Instruction instruction : velocity.getInstructions()) {
            Vector3d v = instruction.velocity();
            out.printf(Locale.ROOT, "  velocity %s (%.2f, %.2f, %.2f)%n", instruction.type(), v.x + 0.0, v.y + 0.0, v.z + 0.0);
        }
        velocity.getInstructions().clear();
        EntityStatValue stamina = get(EntityStatMap.getComponentType()).get(staminaIndex);
        out.println("  stamina " + stamina.get() + "/" + stamina.getMax());
    }

    /** Runs a node of a root asset: a root id, a MovementCondition branch, or an interaction and then its Next or Failed. */
    public void walk(BsonValue node, InteractionType slot, String direction) {
        if (node.isString()) {
            String rootId = node.asString().getValue();
            String asset = resource("Server/Item/RootInteractions/" + rootId + ".json");
            out.println("  " + rootId + (asset == null ? ": the game's own interaction" : ""));
            if (asset != null) {
                BsonDocument.parse(asset).getArray("Interactions").forEach(child -> walk(child, slot, direction));
            }
            return;
        }
        BsonDocument document = node.asDocument();
        if (document.getString("Type").getValue().equals("MovementCondition")) {
            BsonValue branch = document.get(direction == null ? "Centered" : direction);
            if (branch == null) {
                out.println("  MovementCondition: no branch " + direction);
            } else {
                walk(branch, slot, direction);
            }
            return;
        }
        SimpleInstantInteraction interaction = (SimpleInstantInteraction) Interaction.CODEC.decode(document);
        InteractionContext context = InteractionContext.forInteraction(
                get(InteractionModule.get().getInteractionManagerComponent()), player, slot, new CommandBuffer<>(store));
        interaction.run(slot, context);
        InteractionState state = context.getState().state;
        out.println("  " + state + ": " + interaction);
        BsonValue next = document.get(state == InteractionState.Finished ? "Next" : "Failed");
        if (next != null) {
            walk(next, slot, direction);
        }
    }

    private void command(String word) {
        AbstractPlayerCommand command = word.startsWith("/") ? commands.get(word.substring(1)) : null;
        if (command == null) {
            out.println(HELP);
            return;
        }
        PlayerRef playerRef = get(PlayerRef.getComponentType());
        command.execute(store, player, playerRef);
        PageManager pages = playerRef.getPageManager();
        if (pages.page == null) {
            return;
        }
        pageIds = new HashSet<>();
        for (String document : pages.commands.documents) {
            String ui = Objects.requireNonNull(resource("Common/UI/Custom/" + document), "no UI file " + document);
            Pattern.compile("#(\\w+)").matcher(ui).results().forEach(id -> pageIds.add(id.group(1)));
            out.println("  page " + document);
        }
        pages.commands.values.forEach((selector, value) -> out.println("  " + selector(selector) + " = "
                + (value instanceof Message message ? message.format(this::translate) : value)));
        for (UIEventBuilder.Binding binding : pages.events.bindings) {
            out.println("  " + binding.type() + " " + selector(binding.selector()) + " sends " + binding.data().values.keySet());
        }
    }

    private String selector(String selector) {
        if (!selector.startsWith("#") || !pageIds.contains(selector.substring(1).split("\\.")[0])) {
            throw new IllegalArgumentException(selector + " is not in the page's .ui file");
        }
        return selector;
    }

    private PageManager openPage() {
        PageManager pages = get(PlayerRef.getComponentType()).getPageManager();
        if (pages.page == null) {
            throw new IllegalStateException("no page is open");
        }
        return pages;
    }

    private void click(String selector) {
        PageManager pages = openPage();
        for (UIEventBuilder.Binding binding : pages.events.bindings) {
            if (binding.selector().equals(selector)) {
                BsonDocument data = new BsonDocument();
                binding.data().values.forEach((key, source) ->
                        data.put(key, BsonBoolean.valueOf((Boolean) pages.commands.values.get(source))));
                out.println("  sends " + data.toJson());
                pages.page.sendEvent(player, store, data);
            }
        }
        out.println(pages.page == null ? "  page closed" : "  page open");
    }

    private void rejoin() {
        BsonDocument saved = registry.save(player);
        out.println("  saved " + saved.toJson());
        store.removeEntity(player);
        player = join("Player", 1, saved);
        out.println("  joined again");
    }

    /** Looks "prefix.rest" up as "rest" in Server/Languages/en-US/prefix.lang. */
    private String translate(String key) {
        String[] parts = key.split("\\.", 2);
        Properties lang = new Properties();
        try {
            lang.load(new StringReader(Objects.requireNonNullElse(resource("Server/Languages/en-US/" + parts[0] + ".lang"), "")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lang.getProperty(parts[parts.length - 1], key);
    }

    private static String resource(String path) {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
