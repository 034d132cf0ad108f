/*
 * Checks that CullingFieldEvents turns world spawns of a field's listed kind into failed position
 * checks or cancelled spawns, using a private event bus and a real server built in a temporary
 * folder. Before each test, the handler class is registered on the bus, the server and overworld
 * are created, and CullingFields.update records one field in the overworld at 0,64,0 that lists
 * the zombie id. Spawns are then posted as events and their results read back. The last step posts
 * ServerStoppedEvent and checks that the stored field is gone.
 */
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
    /**
     * Registered in the built-in entity registry under the same id the field lists, so zombies
     * made from this type match the field.
     */
    private static final EntityType<Mob> ZOMBIE = Registry.register(BuiltInRegistries.ENTITY_TYPE, ZOMBIE_ID, new EntityType<Mob>(Mob::new));

    /**
     * Each test instance gets its own bus, kept apart from NeoForge.EVENT_BUS, so only the events
     * these tests post reach the handlers.
     */
    private final IEventBus bus = BusBuilder.builder().build();
    private MinecraftServer server;
    private ServerLevel overworld;

    @BeforeEach
    void setUp(@TempDir Path world) {
        // Registering a class subscribes its static handler methods, the same way the loader wires
        // the class to the game bus.
        bus.register(CullingFieldEvents.class);
        server = new MinecraftServer(world);
        overworld = server.overworld();
        // The field is recorded against the overworld that was just created, which is why the
        // nether check below finds no field.
        CullingFields.update(overworld, new BlockPos(0, 64, 0), 16, Set.of(ZOMBIE_ID));
    }

    /**
     * Posts a position check for a fresh zombie at x 10 from the field's centre and returns the
     * result the handlers left. DEFAULT means no handler changed it.
     */
    private MobSpawnEvent.PositionCheck.Result check(ServerLevel level, MobSpawnType why) {
        Mob mob = ZOMBIE.create(level);
        mob.setPos(10, 64, 0);
        return bus.post(new MobSpawnEvent.PositionCheck(mob, level, why)).getResult();
    }

    @Test
    void suppressesWorldSpawnsInTheFieldsOwnDimensionOnly() {
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, check(overworld, MobSpawnType.NATURAL));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(overworld, MobSpawnType.SPAWN_EGG), "player spawns pass");
        // A second level on the same server with the nether key. The overworld's field must not
        // reach it.
        ServerLevel nether = new ServerLevel(server, Level.NETHER, Path.of("unused"));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, check(nether, MobSpawnType.NATURAL), "other dimension");
    }

    @Test
    void finalizedSpawnsAreCancelledAndStoppingTheServerClearsTheFields() {
        Mob zombie = ZOMBIE.create(overworld);
        zombie.setPos(1, 60, 1);
        // A finalize event is cancelled rather than failed, and a PATROL spawn is suppressed here
        // just as a NATURAL one is.
        assertTrue(bus.post(new FinalizeSpawnEvent(zombie, overworld, MobSpawnType.PATROL)).isSpawnCancelled());

        // After the stop event, the same zombie at the same spot passes, so stopping the server
        // emptied the stored fields.
        bus.post(new ServerStoppedEvent(server));
        assertFalse(bus.post(new FinalizeSpawnEvent(zombie, overworld, MobSpawnType.PATROL)).isSpawnCancelled());
    }
}
