/*
 * Shows a pipe node's filter as a paginated inventory GUI, with one single-item stack per filtered
 * material. Clicking an entry removes that material, saves the node through its network, reports
 * the removal and reopens a new GUI on the same page, so the list reflects the change.
 */
package de.syvirio.pipelessPipes.GUIs;

import de.syvirio.pipelessPipes.Network.PipeNetwork;
import de.syvirio.pipelessPipes.Util.Messages;
import de.syvirio.tBLib.GUI.TBPaginatedGUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PipeFilterGUI extends TBPaginatedGUI {

    private final PipeNetwork pipeNetwork;
    private final PipeNetwork.PipeNode pipeNode;
    private final PipeNetwork.PipeNode.Filter filter;

    public PipeFilterGUI(Player player, int page, PipeNetwork pipeNetwork, PipeNetwork.PipeNode pipeNode, PipeNetwork.PipeNode.Filter filter) {
        super(player, page, "<blue>Pipe | <yellow>Filter",
                Material.BLUE_STAINED_GLASS_PANE,
                filter.getFilterItems().stream().map(ItemStack::new).toList(),
                item -> {
                    // The click handler uses the constructor parameters, not the fields, because
                    // the fields are still unassigned while super runs.
                    filter.getFilterItems().remove(item.getType());
                    pipeNetwork.save(pipeNode);
                    player.sendRichMessage(Messages.REMOVED_ITEM_FROM_FILTER.getMessage(player).replace("%ITEM%", "<lang:" + item.translationKey() + ">"));
                    player.openInventory(new PipeFilterGUI(player, page, pipeNetwork, pipeNode, filter).getInventory());
                });

        this.pipeNetwork = pipeNetwork;
        this.pipeNode = pipeNode;
        this.filter = filter;
    }

    /**
     * Page changes rebuild the GUI from the stored fields, so every page edits the same filter and
     * node objects.
     */
    @Override
    public TBPaginatedGUI getNewInstance(int page) {
        return new PipeFilterGUI(player, page, pipeNetwork, pipeNode, filter);
    }
}
