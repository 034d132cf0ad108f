// Stand-in for Minecraft's Entity: a thing in a level with a type and a position.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean invisible;
    private boolean removed;
    private boolean shiftKeyDown;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected UUID uuid = UUID.randomUUID();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getEyeHeight() {
        // Always zero, so getEyeY is the feet height, where the game takes eye height from the
        // entity's dimensions and pose.
        return 0.0F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        // Gives the plain type name, where the game's display name also applies team formatting
        // and a hover event.
        return getName();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isAlive() {
        return !removed;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public void tick() {
    }

    // Writes the entity with its type id; false for what cannot be saved (players, removed entities).
    public boolean save(CompoundTag tag) {
        // A riding entity still saves here, where the game's save refuses passengers so that they
        // come back only inside their vehicle.
        if (removed || type == EntityType.PLAYER) return false;
        tag.putString("id", String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type)));
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(x, y, z));
        tag.put("Rotation", doubles(yRot, xRot));
        tag.putUUID("UUID", uuid);
        if (invisible) tag.putBoolean("Invisible", true);
        addAdditionalSaveData(tag);
        // Riders are saved inside their vehicle, as the game does.
        ListTag riders = new ListTag();
        for (Entity passenger : passengers) {
            CompoundTag rider = new CompoundTag();
            if (passenger.save(rider)) riders.add(rider);
        }
        if (!riders.isEmpty()) tag.put("Passengers", riders);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rotation = tag.getList("Rotation", Tag.TAG_DOUBLE);
        if (rotation.size() == 2) {
            setYRot((float) rotation.getDouble(0));
            setXRot((float) rotation.getDouble(1));
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        invisible = tag.getBoolean("Invisible");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.valueOf(value));
        return list;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Always succeeds, where the game first checks that the vehicle can take this rider and
     * rejects riding the same vehicle again.
     */
    public boolean startRiding(Entity vehicle) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) passenger.stopRiding();
    }

    public void discard() {
        // Only sets the flag, where the game also unlinks riders and vehicle and takes the entity
        // out of its level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
