// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * What the player is shown (chat, screens, sounds) goes to the given output, tagged by kind. An op
 * has every permission, anyone else none.
 */
public class Player implements OfflinePlayer, CommandSender {

    @Getter
    private final String name;
    @Getter
    private final UUID uniqueId;
    @Getter
    @Setter
    private boolean sneaking;
    @Setter
    private boolean op = true;
    @Getter
    private final PlayerInventory inventory = new PlayerInventory();
    @Getter
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    @Getter
    private Inventory openInventory;
    /**
     * The block the player looks at; air where it looks at nothing.
     */
    @Setter
    private Block targetBlock;
    private final BiConsumer<String, Component> shown;

    public Player(String name, BiConsumer<String, Component> shown) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes());
        this.shown = shown;
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendRichMessage(String message) {
        shown.accept("chat", MiniMessage.miniMessage().deserialize(message));
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
        shown.accept("screen", inventory.getTitle());
    }

    public void closeInventory() {
        if (openInventory == null) return;
        openInventory = null;
        shown.accept("screen", Component.text("closed"));
    }

    public void playSound(Player entity, Sound sound, float volume, float pitch) {
        shown.accept("sound", Component.text(sound.name()));
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return targetBlock;
    }
}
