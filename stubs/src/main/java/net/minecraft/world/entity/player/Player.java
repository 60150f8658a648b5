// Stand-in for Minecraft's Player (stubs/): profile, inventory, hands, sneaking, experience and display name.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory;
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public float experienceProgress;
    private boolean shiftKeyDown;
    private Component displayname;

    protected Player(Level level, GameProfile gameProfile, Inventory inventory) {
        super(gameProfile.getId(), level);
        this.gameProfile = gameProfile;
        this.inventory = inventory;
    }

    public EntityType<?> getType() {
        return EntityType.PLAYER;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.OFF_HAND ? Inventory.SLOT_OFFHAND : inventory.selected);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void displayClientMessage(Component message, boolean actionBar) {}

    /** Asks the game bus for the display name, as NeoForge's NameFormat event does. */
    public void refreshDisplayName() {
        displayname = NeoForge.EVENT_BUS.post(new PlayerEvent.NameFormat(this, getName())).getDisplayname();
    }

    /** The team-decorated name with the hover and insertion that vanilla adds. */
    public Component getDisplayName() {
        if (displayname == null) refreshDisplayName();
        String name = gameProfile.getName();
        // Unlike Minecraft, no click event that suggests a /tell command to this player is added.
        return PlayerTeam.formatNameForTeam(getTeam(), displayname).withStyle(style -> style
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ENTITY,
                        new HoverEvent.EntityTooltipInfo(getType(), getUUID(), Component.literal(name))))
                .withInsertion(name));
    }
}
