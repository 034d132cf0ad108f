package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The machines' running hum. The machines say they run only through their LIT or ACTIVE state,
 * so the client looks over the block entities around the player now and then and starts one loop
 * per running machine; each loop stops itself once its machine goes dark or is removed.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering", value = Dist.CLIENT)
public final class MachineSounds {

    /** Ticks between looks for machines that have started. */
    private static final int SCAN_INTERVAL = 20;
    /** Chunks looked over on each side of the player's; a hum fades out within 16 blocks anyway. */
    private static final int SCAN_CHUNKS = 1;

    /** The loop playing for each machine, by position. */
    private static final Map<BlockPos, Loop> PLAYING = new HashMap<>();
    private static int ticks;

    private MachineSounds() {
    }

    /** Every SCAN_INTERVAL ticks, starts a loop for each running machine that has none. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // ticks counts every client tick, so the scan runs once a second at 20 ticks per second.
        if (mc.level == null || mc.player == null || ++ticks % SCAN_INTERVAL != 0) {
            return;
        }
        // Loops that have ended, by themselves or in the sound engine, are dropped, so their
        // machine starts a new one when it lights again.
        PLAYING.values().removeIf(loop -> !mc.getSoundManager().isActive(loop));
        // With the sound turned off, no new loop starts; loops already playing keep on at the new
        // volume until their machine stops.
        if (InfuserConfig.machineSoundVolume <= 0) {
            return;
        }
        // Shifting by 4 turns a block coordinate into a chunk coordinate, and a 3 by 3 ring of
        // chunks is scanned around it.
        int cx = mc.player.blockPosition().getX() >> 4;
        int cz = mc.player.blockPosition().getZ() >> 4;
        for (int dx = -SCAN_CHUNKS; dx <= SCAN_CHUNKS; dx++) {
            for (int dz = -SCAN_CHUNKS; dz <= SCAN_CHUNKS; dz++) {
                for (BlockEntity be : mc.level.getChunk(cx + dx, cz + dz).getBlockEntities().values()) {
                    BlockState state = be.getBlockState();
                    // A position that already has a loop is skipped, so one machine never plays
                    // two loops at once.
                    if (PLAYING.containsKey(be.getBlockPos()) || !isMachine(state) || !running(state)) {
                        continue;
                    }
                    Loop loop = new Loop(mc.level, be.getBlockPos(), state.getBlock());
                    PLAYING.put(be.getBlockPos(), loop);
                    mc.getSoundManager().play(loop);
                }
            }
        }
    }

    /** Stops every machine loop; called when the player leaves the world. */
    public static void clear() {
        for (Loop loop : PLAYING.values()) {
            Minecraft.getInstance().getSoundManager().stop(loop);
        }
        PLAYING.clear();
    }

    private static boolean isMachine(BlockState state) {
        // Any block in this mod's namespace counts as long as it has a lit or active property.
        return "tensura_magicule_engineering".equals(
                BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }

    /** LIT on most machines, ACTIVE on the barrier and the restoration pod. */
    private static boolean running(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            String name = property.getName();
            // The value is compared with Boolean.TRUE instead of cast, so a property with one of
            // these names but a type other than boolean is just not counted.
            if ((name.equals("lit") || name.equals("active")) && Boolean.TRUE.equals(state.getValue(property))) {
                return true;
            }
        }
        return false;
    }

    /** One machine's loop, centred on its block. */
    private static final class Loop extends AbstractTickableSoundInstance {
        private final Level level;
        private final BlockPos pos;
        private final Block block;

        Loop(Level level, BlockPos pos, Block block) {
            super(ModSounds.MACHINE_HUM.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
            this.level = level;
            this.pos = pos;
            this.block = block;
            // With the loop flag set and no delay, the hum repeats with no gap until tick stops
            // it.
            this.looping = true;
            this.delay = 0;
            this.volume = (float) InfuserConfig.machineSoundVolume;
            // The sound sits at the centre of the block.
            this.x = pos.getX() + 0.5;
            this.y = pos.getY() + 0.5;
            this.z = pos.getZ() + 0.5;
        }

        @Override
        public void tick() {
            BlockState state = level.getBlockState(pos);
            // A new world or dimension leaves this level behind, so the loop ends with it.
            if (Minecraft.getInstance().level != level || !state.is(block) || !running(state)) {
                stop();
                return;
            }
            // Follows the volume setting while it plays.
            this.volume = (float) InfuserConfig.machineSoundVolume;
        }
    }
}
