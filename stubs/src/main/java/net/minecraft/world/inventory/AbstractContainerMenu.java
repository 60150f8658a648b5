// Stand-in for Minecraft's AbstractContainerMenu (stubs/): a menu whose changes the server would send to the client.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public void broadcastChanges() {}
}
