/*
 * Checks the double-jump plug-in end to end by typing command lines into a new server and matching
 * substrings of what it prints. play can write DoubleJump.json into the per-test temporary folder
 * first, then builds a server on that folder and passes the lines to run. run clears the shared
 * output buffer, executes the lines in order and returns only their text, so startup output is not
 * in the returned string. walk uses the same buffer but calls the server directly with a parsed
 * interaction config. jumps reduces output to one character per validation run, so a test can
 * compare a whole sequence of jumps at once.
 */
package org.solvolin.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.item.config.CoreItemAbility;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.components.CarriedBlock;
import com.hypixel.hytale.server.core.plugin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bson.BsonDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in in the stand-in server as a player would, one typed line at a time. */
class DoubleJumpTest {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Each play call replaces this server. run, and the tests that reach into store or player, act
     * on whichever server play built last.
     */
    private StandInServer server;

    /** Starts the server with the given config file (null: none, so the defaults are written). */
    private String play(String config, String... lines) throws Exception {
        // A null config leaves in place any file that an earlier play in the same test wrote. For
        // example, the second play in staminaByPercentageAndNotEnough still reads the 25 percent
        // config.
        if (config != null) {
            Files.writeString(dir.resolve("DoubleJump.json"), config);
        }
        server = new StandInServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        return run(lines);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.execute(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** One character per validation run: + finished, - failed. */
    private static String jumps(String output) {
        // Example: a Finished line, then a Failed line, then a Finished line give "+-+". Any
        // matching line without "Finished" counts as a failure, and lines without the marker are
        // skipped.
        return output.lines().filter(line -> line.contains(": DoubleJumpInteraction"))
                .map(line -> line.contains("Finished") ? "+" : "-").collect(Collectors.joining());
    }

    private String walk(String direction) {
        out.reset();
        // The direction is spliced into the JSON text, so it must not contain a single quote.
        server.walk(BsonDocument.parse("{Type: 'DoubleJumpAnimation', Direction: '" + direction + "'}"),
                InteractionType.Dodge, null);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void sprintSlotIsBoundOnTick() throws Exception {
        String slots = play(null, "slots");
        assertTrue(slots.contains("Dodge: Root_DoubleJump"));
        assertTrue(slots.contains("Use: -"));
    }

    @Test
    void airJumpBoostsInPressedDirectionAndFlipsForViewers() throws Exception {
        String jump = play(null, "state air", "press Dodge Back");
        // Default boosts are 9 up and 6 horizontal, and pressing Back puts the 6 on positive z.
        // The jump costs 10 of the 100 stamina.
        assertTrue(jump.contains("velocity Set (0.00, 9.00, 6.00)"));
        assertTrue(jump.contains("Viewer <- PlayAnimation[entityId=1, itemAnimationsId=null, animationId=DJBackflip"));
        assertTrue(jump.contains("stamina 90.0/100.0"));
    }

    @Test
    void landingResetsJumpCount() throws Exception {
        // Under the defaults, the second press in the same flight fails. Landing and lifting off
        // again allows one more jump.
        assertEquals("+-+", jumps(play(null, "state air", "press Dodge", "press Dodge", "state ground", "state air",
                "press Dodge")));
    }

    @Test
    void newModelGetsTheFlipAnimations() throws Exception {
        String slots = play(null, "model", "slots");
        for (String flip : new String[] {"Backflip/Backflip", "Sideflip_Left/Sideflip_Left", "Sideflip_Right/Sideflip_Right"}) {
            // Example: Backflip must appear as DoubleJump/Backflip/Backflip.blockyanim (found).
            // The flip name is passed as the failure message.
            assertTrue(slots.contains("DoubleJump/" + flip + ".blockyanim (found)"), flip);
        }
    }

    @Test
    void pageShowsAndSavesToggles() throws Exception {
        String page = play(null, "/doublejump", "check #UseSprintKeyCheckBox false", "click #SaveButton", "slots");
        assertTrue(page.contains("#InfoLabel.TextSpans = Version 1.0.0."));
        assertTrue(page.contains("#UseAbility2CheckBox.Visible = false"));
        assertTrue(page.contains("page closed"));
        assertTrue(page.contains("Dodge: -"));
        // This is a case-sensitive substring check over all output, so any line containing
        // lowercase "error" fails it.
        assertFalse(page.contains("error"));
    }

    @Test
    void togglesSurviveRejoin() throws Exception {
        String rejoin = play(null, "/doublejump", "check #UseSprintKeyCheckBox false", "click #SaveButton", "rejoin",
                "slots");
        // After rejoin, the printed saved state must show the flag as false, and Dodge must still
        // be unbound.
        assertTrue(rejoin.contains("\"UserEnableSprintKey\": false"));
        assertTrue(rejoin.contains("Dodge: -"));
    }

    @Test
    void configFileChangesTheJump() throws Exception {
        play(null);
        assertTrue(Files.readString(dir.resolve("DoubleJump.json")).contains("\"VerticalBoost\": 9.0"));
        // Pressing Left with HorizontalBoost 2 gives -2 on x, and VerticalBoost 3 goes to y, so
        // the file overrides the defaults checked just above.
        assertTrue(play("{VerticalBoost: 3.0, HorizontalBoost: 2.0}", "state air", "press Dodge Left")
                .contains("velocity Set (-2.00, 3.00, 0.00)"));
    }

    @Test
    void pageTextsAreTranslated() throws Exception {
        Properties lang = new Properties();
        // getResourceAsStream gives null for a missing file, which makes load throw rather than
        // fail an assertion.
        lang.load(getClass().getResourceAsStream("/Server/Languages/en-US/doublejump.lang"));
        String ui = new String(getClass().getResourceAsStream("/Common/UI/Custom/Pages/DoubleJumpActivation.ui").readAllBytes());
        // group(1) drops the %doublejump. prefix, so keys in the lang file carry no prefix. The
        // two value keys are checked whether or not the page file names them. Because [\w.]+
        // accepts dots, a key followed by a full stop is looked up with the stop included.
        Pattern.compile("%doublejump\\.([\\w.]+)").matcher(ui + "%doublejump.value.enabled %doublejump.value.disabled")
                .results().forEach(key -> assertTrue(lang.containsKey(key.group(1)), key.group()));
    }

    @Test
    void onlyInTheAir() throws Exception {
        String tries = play(null, "state ground", "press Dodge", "state fluid", "press Dodge", "state climb", "press Dodge");
        assertEquals("---", jumps(tries));
        // No attempt on ground, in fluid or while climbing may print any velocity change.
        assertFalse(tries.contains("velocity"));
    }

    @Test
    void maxAndInfiniteJumps() throws Exception {
        // With MaxJumps 2, the third press fails. InfiniteDoubleJump lifts the limit even when
        // MaxJumps is 0.
        assertEquals("++-", jumps(play("{MaxJumps: 2}", "state air", "press Dodge", "press Dodge", "press Dodge")));
        assertEquals("++", jumps(play("{MaxJumps: 0, InfiniteDoubleJump: true}", "state air", "press Dodge", "press Dodge")));
    }

    @Test
    void cooldown() throws Exception {
        // The press straight after a jump falls inside the 1000 ms and fails. After waiting
        // exactly 1000 ms the next press succeeds, so reaching the limit counts as expired.
        assertEquals("+-+", jumps(play("{CooldownMs: 1000, InfiniteDoubleJump: true}", "state air", "press Dodge",
                "press Dodge", "wait 1000", "press Dodge")));
    }

    @Test
    void staminaByPercentageAndNotEnough() throws Exception {
        // Losing 25 percent of the 100 maximum leaves 75.
        assertTrue(play("{UsePercentageStamina: true, StaminaLossPercentage: 25}", "state air", "press Dodge")
                .contains("stamina 75.0/100.0"));
        String tired = play(null, "state air", "stamina 5", "press Dodge");
        // With only 5 stamina left, the jump fails and costs nothing.
        assertEquals("-", jumps(tired));
        assertTrue(tired.contains("stamina 5.0/100.0"));
    }

    @Test
    void directions() throws Exception {
        play(null, "state air");
        assertTrue(walk("Backward").contains("animationId=DJBackflip"));
        assertTrue(walk("Sideways").contains("animationId=Roll"));
        // With directional jumps off, pressing Right still pushes -6 on z, the opposite sign of
        // the Back case, and plays Roll rather than a flip.
        String undirected = play("{DirectionalJumps: false}", "state air", "press Dodge Right");
        assertTrue(undirected.contains("velocity Set (0.00, 9.00, -6.00)"));
        assertTrue(undirected.contains("animationId=Roll"));
    }

    @Test
    void itemBindingsAndOverwrite() throws Exception {
        // A held item that already binds Dodge to another root keeps it. The slot shows no plug-in
        // root, and the press runs the item's own interaction.
        String parry = play(null, "hold Sword Dodge=Root_Parry", "slots", "press Dodge");
        assertTrue(parry.contains("Dodge: -"));
        assertTrue(parry.contains("Root_Parry: the game's own interaction"));
        // run keeps the same server, so holding a sword bound to the plain Dodge root lets the
        // plug-in take the slot again.
        assertTrue(run("hold Sword Dodge=Dodge", "slots").contains("Dodge: Root_DoubleJump"));
        // With OverwriteSprintKey, the plug-in takes the slot even over Root_Parry.
        assertTrue(play("{OverwriteSprintKey: true}", "hold Sword Dodge=Root_Parry", "slots").contains("Dodge: Root_DoubleJump"));
    }

    @Test
    void useSlotKeepsItsOwnUse() throws Exception {
        String use = play("{UseInteract: true}", "slots", "press Use");
        assertTrue(use.contains("Use: Root_DoubleJump_Interact"));
        // With UseInteract, pressing Use gives one failed validation run alongside the game's own
        // Root_Use.
        assertEquals("-", jumps(use));
        assertTrue(use.contains("Root_Use: the game's own interaction"));
        assertTrue(run("hold Chest Use=Root_Open", "slots").contains("Use: -"));
        // The carried block goes straight into the player's components rather than through a
        // command line.
        server.store.addComponent(server.player, CarriedBlock.getComponentType(), new CarriedBlock("Rock"));
        // The trailing newline stops Root_DoubleJump_Interact from matching. The check passes if
        // either of the two listings shows the plain root.
        assertTrue(run("slots", "slots").contains("Use: Root_DoubleJump\n"));
    }

    @Test
    void runeCastRootKeepsItsSlot() throws Exception {
        assertTrue(play("{UseAbility2: true}", "slots").contains("Ability2: Root_DoubleJump"));
        // Writes the rune straight into ability slot 0, which InteractionContext reads for
        // Ability2. Once the rune's cast root Root_Fireball is there, Ability2 must show no
        // plug-in root.
        server.store.getComponent(server.player, InventoryComponent.AbilitySlots.getComponentType()).getInventory()
                .stacks()[0] = new ItemStack(new Item("Rune", Map.of(), Map.of(), new CoreItemAbility("Root_Fireball")));
        assertTrue(run("slots", "slots").contains("Ability2: -"));
    }

    @Test
    void hiddenRowKeepsItsSavedValue() throws Exception {
        play(null, "/doublejump", "check #UseAbility4CheckBox false", "click #SaveButton");
        // The flag is read from the player's component and must still be true after its box was
        // unchecked and saved.
        assertTrue(server.store.getComponent(server.player, DoubleJump.getDoubleJumpComponentType()).userEnableAbility4);
    }
}
