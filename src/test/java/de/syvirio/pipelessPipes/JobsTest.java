/*
 * End-to-end tests that drive the plugin through scripted server lines (commands, block placement,
 * clicks, ticks) and check the text echoed back or the files the plugin writes. Each test gets a
 * new server from TestServer.start(true), which first empties the plugins folder and then loads
 * the plugin in a class loader of its own. The network helper builds the shared two-chest setup
 * that several tests extend, and TestServer.nodes reads the nodes' x coordinates back from
 * pipe-data.yml.
 */
package de.syvirio.pipelessPipes;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

import static de.syvirio.pipelessPipes.TestServer.assertShows;
import static de.syvirio.pipelessPipes.TestServer.nodes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test for each job of the plugin, acting as the player does on the stand-in server.
 */
class JobsTest {

    /**
     * The two wrench lines differ only in their lore: an unbound wrench shows the hint, while a
     * bound one begins naming its selection.
     */
    private static final String UNSELECTED_WRENCH = "hand: PLAYER_HEAD x1 \"Pipe Wrench\" | Click any container with this!";
    /**
     * Only a prefix, so the check holds whatever selection follows it.
     */
    private static final String SELECTED_WRENCH = "hand: PLAYER_HEAD x1 \"Pipe Wrench\" | You have selected a";

    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = TestServer.start(true);
    }

    private String run(String... lines) {
        // Joins the output of every line in order, so one assertShows can check texts produced by
        // different steps.
        return TestServer.run(server, lines);
    }

    /**
     * Links the chest at 0 64 0 as input and the one at 5 64 0 as an output that takes diamonds;
     * the wrench stays bound to that network.
     */
    private String network() {
        // In the Define screen slot 2 makes an input and slot 6 an output, as the Input Settings
        // and Output Settings screens in other tests show. The output is looked at first because
        // addFilterItem acts on the block in view. The output is returned so a caller can check
        // the filter message.
        return run("/pipe givePipeTool", "place CHEST 0 64 0", "place CHEST 5 64 0", "rightclick 0 64 0", "click 2",
                "rightclick 5 64 0", "click 6", "look 5 64 0", "/pipe addFilterItem diamond");
    }

    @Test
    void startRegistersCommandsListenersWorkerAndMessages() throws Exception {
        String output = run("tab /", "/pipe givePipeTool", "place CHEST 0 64 0", "rightclick 0 64 0", "click 2");
        assertShows(output, "Starting PipeSystemWorker and loading networks...", "No pipe networks found to load.", "[tab] tblib, pipe",
                "[screen] Define Pipe...", "[screen] Input Settings");
        // messages.yml holds the default texts that setup writes on start, so the hint text is
        // found in it before anyone edits the file.
        assertTrue(Files.readString(Path.of("plugins/PipelessPipes/messages.yml")).contains("Click any container with this!"));
    }

    @Test
    void givePipeToolGivesTheWrenchOnlyWithThePermissions() {
        assertShows(run("/pipe givePipeTool", "inv"), UNSELECTED_WRENCH);
        // With op off the player lacks the permissions, so the requires check hides the node and
        // the command is reported as unknown rather than refused.
        assertShows(run("op off", "/pipe givePipeTool"), "Unknown or incomplete command: /pipe givePipeTool");
    }

    @Test
    void wrenchOnAFreeContainerCreatesANetworkBindsTheWrenchAndOpensTheDefineScreen() throws Exception {
        assertShows(run("/pipe givePipeTool", "place BARREL 0 64 0", "rightclick 0 64 0", "inv"), "[screen] Define Pipe...", SELECTED_WRENCH);
        // The network exists as soon as the free container is clicked, but it has no nodes until a
        // role is picked in the Define screen.
        assertEquals("inputs [] outputs []", nodes());
    }

    @Test
    void definingSavesTheNodeInTheFileAndOnTheBlock() throws Exception {
        String output = run("/pipe givePipeTool", "place CHEST 0 64 0", "place HOPPER 5 64 0", "rightclick 0 64 0", "click 2",
                "rightclick 5 64 0", "click 6", "break 0 64 0");
        // Breaking the defined input is cancelled, because containers in a network are protected.
        assertShows(output, "[screen] Input Settings", "[screen] Output Settings", "[break] cancelled");
        assertEquals("inputs [0] outputs [5]", nodes());
    }

    @Test
    void wrenchOnAPipeOpensItsSettingsAndRefusesForeignOrMissingNetworks() throws Exception {
        network();
        assertShows(run("sneak on", "leftclick air", "sneak off", "rightclick 5 64 0", "inv"), "[screen] Output Settings", SELECTED_WRENCH);
        // After unlinking, the wrench binds to the new network made at chest 9, so clicking chest
        // 0, which belongs to the first network, is refused.
        assertShows(run("sneak on", "leftclick air", "sneak off", "place CHEST 9 64 0", "rightclick 9 64 0", "rightclick 0 64 0"),
                "Your pipewrench is connected to another network! Please reset your wrench first.");
        // Emptying pipe-data.yml and reloading leaves chest 0 pointing at a network that is no
        // longer loaded; the expected outcome is the retry message and an unbound wrench.
        Files.writeString(Path.of("plugins/PipelessPipes/pipe-data.yml"), "{}");
        assertShows(run("/tblib reload", "rightclick 0 64 0", "inv"), "Please try again in a moment!", UNSELECTED_WRENCH);
    }

    @Test
    void settingsConvertBothWaysAndRemoveContainers() throws Exception {
        network();
        assertShows(run("rightclick 0 64 0", "click 2"), "The container has been converted to a Output!");
        // The converted node is appended after the existing output, so outputs list x 5 first and
        // then x 0.
        assertEquals("inputs [] outputs [5, 0]", nodes());
        // The screens hold nodes read back from the blocks, with a filter of their own.
        assertShows(run("rightclick 0 64 0", "click 2"), "The container has been converted to an Input!");
        assertShows(run("rightclick 5 64 0", "click 6"), "The container has been removed from the network!");
        assertEquals("inputs [0] outputs []", nodes());
        // With no outputs left, the ten diamonds stay in the input through the first worker pass.
        assertShows(run("put 0 64 0 DIAMOND 10", "tick 100", "show 0 64 0"), "slot 0: DIAMOND x10");
    }

    @Test
    void filterScreenTogglesAddsListsRemovesAndResets() throws Exception {
        network();
        String output = run("put 5 64 0 STONE 1", "offhand COAL", "rightclick 5 64 0", "click 4", "gui");
        assertShows(output, "[gui] Filter Settings", "slot 0: WHITE_DYE x1 \"Switch to Blacklist\"", "Current Item: Coal", "| Stone",
                "slot 4: WRITABLE_BOOK x1 \"Add item via command\"");
        output = run("click 0", "gui", "click 2", "rightclick 5 64 0", "click 4", "click 3");
        assertShows(output, "\"Switch to Whitelist\"", "Coal successfully added to the filter!", "Stone successfully added to the filter!");
        output = run("rightclick 5 64 0", "click 4", "click 6", "gui", "click 5", "click 0", "gui");
        assertShows(output, "[gui] Pipe | Filter", "slot 2: ", "successfully removed from the filter!");
        assertFalse(output.contains("SEVERE"), output);
        // Only the part after the last listing is searched, so this checks that slot 2 was emptied
        // after one of the three filter items (diamond, coal, stone) was removed.
        assertFalse(output.substring(output.lastIndexOf("[gui]")).contains("slot 2: "), output);
        assertShows(run("rightclick 5 64 0", "click 4", "click 8"), "The filter has been successfully reset!");
        // A reset stores an empty blacklist, which allows every item.
        assertTrue(Files.readString(Path.of("plugins/PipelessPipes/pipe-data.yml")).contains("\"filter\":{\"isWhitelist\":false,\"filterItems\":[]}"));
    }

    @Test
    void addFilterItemAddsToTheOutputLookedAtOrSaysWhyNot() throws Exception {
        String output = network();
        assertShows(output, "Diamond successfully added to the filter!");
        // Splitting with limit -1 keeps a trailing empty part, so length minus one counts the
        // occurrences; exactly one means the network setup added the item once.
        assertEquals(1, output.split("added to the filter", -1).length - 1, output);
        // The namespaced id names the same item, so it counts as a duplicate.
        assertShows(run("/pipe addFilterItem minecraft:diamond"), "This item is already in the filter!");
        assertShows(run("/pipe addFilterItem air"), "Please select a valid item!");
        assertShows(run("look 0 64 0", "/pipe addFilterItem coal"), "Please look at an output pipe!");
        assertShows(run("place CHEST 9 64 0", "look 9 64 0", "/pipe addFilterItem coal"), "This container is not a pipe!");
        assertShows(run("look none", "/pipe addFilterItem coal"), "Please look at a container!");
        assertTrue(Files.readString(Path.of("plugins/PipelessPipes/pipe-data.yml")).contains("\"filterItems\":[\"DIAMOND\"]"));
    }

    @Test
    void workerMovesAllowedItemsEvery300TicksFillingOutputsInOrder() {
        run("/pipe givePipeTool", "place CHEST 0 64 0", "place HOPPER 5 64 0", "place HOPPER 9 64 0", "rightclick 0 64 0", "click 2",
                "rightclick 5 64 0", "click 6", "rightclick 9 64 0", "click 6", "look 5 64 0", "/pipe addFilterItem diamond",
                "look 9 64 0", "/pipe addFilterItem diamond", "put 5 64 0 DIAMOND 300", "put 0 64 0 DIAMOND 400", "put 0 64 0 STONE 10");
        // An echo with no slot lines means hopper 9 is still empty one tick before the first pass.
        assertShows(run("tick 99", "show 9 64 0"), "> show 9 64 0\n");
        assertFalse(run("show 9 64 0").contains("DIAMOND"));
        run("tick 1");
        // The pass moves 20 + 320 = 340 diamonds, taken from the earliest slots: slots 0 to 4 and
        // 20 from slot 5 leave 44 + 16 = 60. The stone stays because neither filter allows it.
        assertEquals("> show 0 64 0\n  slot 5: DIAMOND x44\n  slot 6: DIAMOND x16\n  slot 7: STONE x10\n", run("show 0 64 0"));
        assertEquals(5, run("show 9 64 0").split("DIAMOND x64", -1).length - 1);
        run("place CHEST 12 64 0", "rightclick 12 64 0", "click 6", "look 12 64 0", "/pipe addFilterItem diamond", "tick 299");
        assertFalse(run("show 12 64 0").contains("DIAMOND"));
        // The next pass comes 300 ticks after the first and moves the 60 remaining diamonds into
        // the new output.
        assertShows(run("tick 1", "show 12 64 0"), "slot 0: DIAMOND x60");
    }

    @Test
    void containersInANetworkCannotBeBrokenNorEitherHalfOfADoubleChest() {
        run("/pipe givePipeTool", "place CHEST 0 64 0", "place CHEST 1 64 0", "place CHEST 5 64 0", "rightclick 1 64 0", "click 2");
        assertShows(run("break 0 64 0"), "Please remove this container from the pipe network first!", "[break] cancelled");
        // Chests at x 0 and 1 form one double chest, so defining the half at x 1 protects both
        // halves, while the chest at x 5 outside the network breaks.
        assertShows(run("break 1 64 0"), "[break] cancelled");
        assertShows(run("break 5 64 0"), "[break] broken");
    }

    @Test
    void sneakLeftClickUnlinksTheWrench() {
        network();
        assertShows(run("sneak on", "leftclick air", "inv"), "Unlinked Pipewrench!", UNSELECTED_WRENCH);
    }

    @Test
    void setLanguageSwitchesMessagesAndScreens() {
        // Suggestions match the typed start regardless of case, so "DE" still offers deutsch.
        assertShows(run("tab /pipe setLanguage ", "tab /pipe setLanguage DE"), "[tab] englisch, deutsch", "[tab] deutsch");
        // The language is kept on the player, so after switching to German the Define screen title
        // and the error text both come in German.
        String output = run("/pipe setLanguage Deutsch", "/pipe givePipeTool", "place CHEST 0 64 0", "rightclick 0 64 0", "/pipe setLanguage x");
        assertShows(output, "[screen] Pipe definieren...", "Diese Sprache ist nicht registriert!");
        assertShows(run("/pipe setLanguage englisch", "/pipe setLanguage x"), "This language is not registered!");
    }

    @Test
    void restartLoadsTheSavedNetworksWhichKeepDistributing() {
        network();
        // Restarting reads the saved network back from pipe-data.yml, and its input keeps feeding
        // the diamond output at the first pass.
        assertShows(run("restart", "put 0 64 0 DIAMOND 10", "tick 100", "show 5 64 0"), "Successfully loaded 1 pipe networks.",
                "slot 0: DIAMOND x10");
    }

    @Test
    void reloadCommandAppliesEditedConfigFiles() throws Exception {
        Path messages = Path.of("plugins/PipelessPipes/messages.yml");
        Files.writeString(messages, Files.readString(messages).replace("Unlinked Pipewrench!", "Wrench reset!"));
        // The edited file is not read until a reload, so the old text still shows.
        assertShows(run("/pipe givePipeTool", "sneak on", "leftclick air"), "Unlinked Pipewrench!");
        assertShows(run("/tblib reload", "leftclick air"), "All configs have been reloaded!", "Wrench reset!");
    }

    @Test
    void bothHalvesOfADoubleChestResolveToItsLeftHalf() throws Exception {
        run("/pipe givePipeTool", "place CHEST 0 64 0", "place CHEST 1 64 0", "rightclick 1 64 0", "click 6");
        // Defining the half at x 1 stores a node at x 0, so both halves of the double chest map to
        // one node.
        assertEquals("inputs [] outputs [0]", nodes());
        assertShows(run("look 1 64 0", "/pipe addFilterItem diamond", "rightclick 0 64 0"), "Diamond successfully added to the filter!",
                "[screen] Output Settings");
    }
}
