// Stand-in for Minecraft's AbstractContainerMenu (stubs/): counts change broadcasts to the client.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private int broadcasts;

    public void broadcastChanges() {
        broadcasts++;
    }

    public int broadcasts() {
        return broadcasts;
    }
}
