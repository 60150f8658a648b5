// Stand-in for Minecraft's Entity (stubs/): id, level, team, position and NeoForge data attachments.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    /**
     * Fixed at 0, 64, 0 here, with no way to move the entity.
     */
    private BlockPos position = new BlockPos(0, 64, 0);
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return position;
    }

    /** This world has no scoreboard teams. */
    public PlayerTeam getTeam() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, ignored -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }

    /** The attachments set so far, for saving and copying. */
    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }
}
