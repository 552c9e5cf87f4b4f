/*
 * Builds the Brigadier tree for /pipe, with each subcommand gated by its own permission node
 * through isPlayerPerm. addFilterItem finds the container the player is looking at, reads the pipe
 * node stored in its persistent data, adds the given item's material to that node's filter, and
 * saves the node through its network. setLanguage switches the player's message language between
 * English and German, and givePipeTool hands out a wrench item. Every branch returns
 * SINGLE_SUCCESS, including each error, so failures reach the player or the log as messages rather
 * than as a failed command.
 */
package de.syvirio.pipelessPipes.Commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import de.syvirio.pipelessPipes.Network.PipeNetwork;
import de.syvirio.pipelessPipes.Network.PipeWrenchManager;
import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Messages;
import de.syvirio.tBLib.Commands.TBCommand;
import de.syvirio.tBLib.Utils.MessageHelper;

import io.papermc.paper.block.TileStateInventoryHolder;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class PipeCommand implements TBCommand {

    @Override
    public LiteralCommandNode<CommandSourceStack> getCommand() {
        // Brigadier checks the root's requirement before it reaches any child, so a sender needs
        // the base pipe permission as well as the subcommand's own node.
        final LiteralArgumentBuilder<CommandSourceStack> nodeBuilder = Commands
                .literal("pipe")
                .requires(source -> isPlayerPerm(source, "PipelessPipes.command.pipe"))

                .then(Commands
                        .literal("addFilterItem")
                        .requires(source -> isPlayerPerm(source, "PipelessPipes.command.pipe.addFilterItem"))
                        .then(Commands
                                .argument("Item", ArgumentTypes.itemStack())
                                .executes(c -> {
                                    Player player = getExecutingPlayer(c);

                                    // Only the material of this stack is used below, so any amount
                                    // or extra data typed into the argument is ignored.
                                    ItemStack itemStack = c.getArgument("Item", ItemStack.class);
                                    // An empty stack (air or a zero count) is rejected before any
                                    // block lookup.
                                    if (itemStack.isEmpty()) {
                                        Messages.ERROR_NO_ITEM.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }

                                    // A null transparency set lets the ray pass only through air,
                                    // so this is the first non-air block within 5 blocks; if
                                    // nothing is hit, the block returned is air and fails the
                                    // container check below.
                                    Block block = player.getTargetBlock(null, 5);
                                    BlockState targetState = block.getState();
                                    // Only tile states that hold an inventory can carry pipe data;
                                    // the holder pattern variable may be reassigned below.
                                    if (!(targetState instanceof TileStateInventoryHolder holder)) {
                                        Messages.ERROR_NO_CONTAINER.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }

                                    // Get left holder if double chest
                                    if (holder.getInventory().getHolder() instanceof DoubleChest doubleChest) {
                                        // Each half of a double chest has its own block state and
                                        // data container; switching to the left half makes looking
                                        // at either half read the same container.
                                        InventoryHolder leftSide = doubleChest.getLeftSide();
                                        if (leftSide == null) {
                                            // These three checks only log and stop, without a
                                            // message to the player.
                                            PipelessPipes.getLog().severe("Left site is null?! PipeSystemListener");
                                            return Command.SINGLE_SUCCESS;
                                        }

                                        Location leftLocation = leftSide.getInventory().getLocation();
                                        if (leftLocation == null) {
                                            PipelessPipes.getLog().severe("Left location is null?! PipeSystemListener");
                                            return Command.SINGLE_SUCCESS;
                                        }

                                        BlockState leftState = leftLocation.getBlock().getState();
                                        if (!(leftState instanceof TileStateInventoryHolder leftHolder)) {
                                            PipelessPipes.getLog().severe("Left Block of Location is not an TSIH! PipeSystemListener");
                                            return Command.SINGLE_SUCCESS;
                                        }
                                        holder = leftHolder;
                                    }

                                    //Check if PersistentDateContainer has key
                                    if (!holder.getPersistentDataContainer().has(PipeWrenchManager.PIPE_DATA_KEY, PersistentDataType.STRING)) {
                                        Messages.ERROR_NO_PIPENODE.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // Get PipeNode data
                                    String data = holder.getPersistentDataContainer().get(PipeWrenchManager.PIPE_DATA_KEY, PersistentDataType.STRING);
                                    // A null parse result is treated the same as a missing key.
                                    PipeNetwork.PipeNode pipeNode = PipeNetwork.PipeNode.fromString(data);
                                    if (pipeNode == null) {
                                        Messages.ERROR_NO_PIPENODE.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // Filters are only edited on output nodes, so input nodes are
                                    // refused with their own message.
                                    if (pipeNode.isInputNode()) {
                                        Messages.ERROR_NO_OUTPUT_PIPE.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    PipeNetwork.PipeNode.Filter filter = pipeNode.filter();
                                    // A missing filter, or a network that doesn't load, ends the
                                    // command without telling the player.
                                    if (filter == null) {
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // The node stores its network's ID, and the network is loaded
                                    // from that ID's string form; here it is needed only to
                                    // persist the changed node.
                                    PipeNetwork pipeNetwork = PipeNetwork.load(pipeNode.networkID().toString());
                                    if (pipeNetwork == null) {
                                        return Command.SINGLE_SUCCESS;
                                    }

                                    // Entries are compared by Material, so after adding 64 stone,
                                    // a single renamed stone counts as the same entry and is
                                    // refused.
                                    if (filter.getFilterItems().contains(itemStack.getType())) {
                                        Messages.ERROR_ALREADY_IN_FILTER.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }

                                    // The filter's collection is changed in place on the node
                                    // parsed above, and the whole node is then passed to save;
                                    // without that call the change would exist only in memory.
                                    filter.getFilterItems().add(itemStack.getType());
                                    pipeNetwork.save(pipeNode);

                                    // sendRichMessage parses MiniMessage, so the lang tag shows
                                    // the item name in the client's language, for example
                                    // <lang:block.minecraft.stone> for stone.
                                    player.sendRichMessage(Messages.ADDED_ITEM_TO_FILTER.getMessage(player).replace("%ITEM%", "<lang:" + itemStack.translationKey() + ">"));
                                    return Command.SINGLE_SUCCESS;
                                })))

                .then(Commands
                        .literal("setLanguage")
                        .requires(source -> isPlayerPerm(source, "PipelessPipes.command.language"))
                        .then(Commands
                                .argument("Language", StringArgumentType.word())
                                .suggests((c, b) -> stringSuggest(b, () -> {
                                    // The suggestions offer exactly the two accepted values;
                                    // anything else typed still reaches the executor and is
                                    // rejected there.
                                    List<String> list = new ArrayList<>();
                                    list.add("englisch");
                                    list.add("deutsch");
                                    return list;
                                }))
                                .executes(c -> {
                                    Player player = getExecutingPlayer(c);

                                    String language = StringArgumentType.getString(c, "Language");
                                    // The check ignores case, so DEUTSCH passes and is lowercased
                                    // to deutsch for the switch, which selects GERMAN; because of
                                    // this check, the switch needs no default.
                                    if (language == null || language.isBlank() || !(language.equalsIgnoreCase("englisch") || language.equalsIgnoreCase("deutsch"))) {
                                        Messages.FALSE_LANGUAGE.send(player);
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    switch (language.toLowerCase()) {
                                        case "englisch" ->
                                                MessageHelper.setPlayerLanguage(player, MessageHelper.Language.ENGLISH);
                                        case "deutsch" ->
                                                MessageHelper.setPlayerLanguage(player, MessageHelper.Language.GERMAN);
                                    }
                                    return Command.SINGLE_SUCCESS;
                                })))

                .then(Commands
                        .literal("givePipeTool")
                        .requires(source -> isPlayerPerm(source, "PipelessPipes.command.pipe.admin"))
                        .executes(c -> {
                            Player player = getExecutingPlayer(c);
                            // A clone is added so the stack in the player's inventory is separate
                            // from the one getPipeWrenchUndefined returned.
                            player.getInventory().addItem(PipeWrenchManager.getPipeWrenchUndefined(player).clone());
                            return Command.SINGLE_SUCCESS;
                        }));

        return nodeBuilder.build();
    }
}
