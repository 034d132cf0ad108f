// Stand-in for Minecraft's Bootstrap: registers the vanilla entries once, called first at start as
// in the game.
package net.minecraft.server;

import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.simibubi.create.AllBlocks;
import io.github.manasmods.tensura.Tensura;
import java.lang.invoke.MethodHandles;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        try {
            MethodHandles.lookup().ensureInitialized(DataComponents.class);
            MethodHandles.lookup().ensureInitialized(SoundEvents.class);
            MethodHandles.lookup().ensureInitialized(ParticleTypes.class);
            MethodHandles.lookup().ensureInitialized(Blocks.class);
            MethodHandles.lookup().ensureInitialized(Items.class);
            MethodHandles.lookup().ensureInitialized(EntityType.class);
            // Tensura's, Create's and Immersive Engineering's own entries are there from the start too, in a pack that has them.
            if (ModList.get().isLoaded("tensura")) MethodHandles.lookup().ensureInitialized(Tensura.class);
            if (ModList.get().isLoaded("create")) MethodHandles.lookup().ensureInitialized(AllBlocks.class);
            if (ModList.get().isLoaded("immersiveengineering")) {
                MethodHandles.lookup().ensureInitialized(IEBlocks.MetalDecoration.class);
                MethodHandles.lookup().ensureInitialized(IEItems.Tools.class);
                MethodHandles.lookup().ensureInitialized(IEItems.Metals.class);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
