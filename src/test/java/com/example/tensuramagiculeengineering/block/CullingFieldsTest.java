package com.example.tensuramagiculeengineering.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.tensuramagiculeengineering.event.CullingFieldEvents;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Spawns checked through CullingFieldEvents on the game bus, as the loader subscribes it. */
class CullingFieldsTest {
    private static final ResourceLocation ZOMBIE_ID = ResourceLocation.withDefaultNamespace("zombie");
    private static final EntityType<Mob> ZOMBIE = register("zombie");
    private static final EntityType<Mob> PIG = register("pig");

    private final IEventBus bus = BusBuilder.builder().build();
    private MinecraftServer server;
    private ServerLevel overworld;

    private static EntityType<Mob> register(String name) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<Mob>(Mob::new));
    }

    @BeforeEach
    void setUp(@TempDir Path world) {
        bus.register(CullingFieldEvents.class);
        server = new MinecraftServer(world);
        overworld = server.overworld();
        CullingFields.update(overworld, new BlockPos(0, 64, 0), 16, Set.of(ZOMBIE_ID));
    }

    private MobSpawnEvent.PositionCheck.Result check(EntityType<Mob> type, Level level, double x, MobSpawnType why) {
        Mob mob = type.create(level);
        mob.setPos(x, 64, 0);
        return bus.post(new MobSpawnEvent.PositionCheck(mob, (ServerLevel) level, why)).getResult();
    }

    @Test
    void suppressesBlockedTypesInsideTheFieldOnly() {
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, check(ZOMBIE, overworld, 10, MobSpawnType.NATURAL));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(PIG, overworld, 10, MobSpawnType.NATURAL), "type not blocked");
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(ZOMBIE, overworld, 17, MobSpawnType.NATURAL), "outside the radius");
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(ZOMBIE, overworld, 10, MobSpawnType.SPAWN_EGG), "player spawns pass");
        ServerLevel nether = new ServerLevel(server, Level.NETHER, Path.of("unused"));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(ZOMBIE, nether, 10, MobSpawnType.NATURAL), "other dimension");
    }

    @Test
    void finalizedSpawnsAreCancelledAndStoppingTheServerClearsTheFields() {
        Mob zombie = ZOMBIE.create(overworld);
        zombie.setPos(1, 60, 1);
        assertTrue(bus.post(new FinalizeSpawnEvent(zombie, overworld, MobSpawnType.PATROL)).isSpawnCancelled());

        bus.post(new ServerStoppedEvent(server));
        assertFalse(bus.post(new FinalizeSpawnEvent(zombie, overworld, MobSpawnType.PATROL)).isSpawnCancelled());
    }

    @Test
    void anEmptyBlockedSetRemovesTheField() {
        CullingFields.update(overworld, new BlockPos(0, 64, 0), 16, Set.of());
        assertFalse(CullingFields.suppresses(Level.OVERWORLD, ZOMBIE, 0, 64, 0));
    }
}
