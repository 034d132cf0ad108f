// Stand-in for Minecraft's EntityType: makes entities of one kind.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    // Players join through their connection, never through the type.
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> null);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory));
    }

    @Nullable
    public T create(Level level) {
        return factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        for (Holder<EntityType<?>> holder : BuiltInRegistries.ENTITY_TYPE.getTagOrEmpty(tag)) {
            if (holder.value() == this) return true;
        }
        return false;
    }

    public static Optional<EntityType<?>> by(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        return id == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(id);
    }

    // Makes the saved entity, hands it to postLoad for placing, and returns what that gives.
    @Nullable
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> postLoad) {
        return by(tag).map(type -> (Entity) type.create(level)).map(entity -> {
            // An exception from load propagates here, where the game catches it, logs a warning
            // and skips the entity.
            entity.load(tag);
            return postLoad.apply(entity);
        }).map(vehicle -> {
            // Saved riders come back riding their vehicle.
            ListTag riders = tag.getList("Passengers", Tag.TAG_COMPOUND);
            for (int i = 0; i < riders.size(); i++) {
                Entity rider = loadEntityRecursive(riders.getCompound(i), level, postLoad);
                if (rider != null) rider.startRiding(vehicle);
            }
            return vehicle;
        }).orElse(null);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered_sadface" : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    /** Builds one entity of the type. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
