// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

import lombok.EqualsAndHashCode;
import lombok.Setter;

import org.bukkit.OfflinePlayer;

@EqualsAndHashCode(callSuper = true)
public class SkullMeta extends ItemMeta {

    private OfflinePlayer owningPlayer;
    @Setter
    private PlayerProfile playerProfile;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owningPlayer = owner;
        return true;
    }
}
