// Stand-in for Immersive Engineering's IEBlocks: the engineering blocks (heavy, light and redstone)
// with their items, registered with the game's.
package blusunrize.immersiveengineering.common.register;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class IEBlocks {
    private IEBlocks() {
    }

    public static final class MetalDecoration {
        public static final BlockEntry<Block> ENGINEERING_HEAVY = BlockEntry.simple("heavy_engineering");
        public static final BlockEntry<Block> ENGINEERING_LIGHT = BlockEntry.simple("light_engineering");
        public static final BlockEntry<Block> ENGINEERING_RS = BlockEntry.simple("rs_engineering");

        private MetalDecoration() {
        }
    }

    public static final class BlockEntry<T extends Block> implements Supplier<T>, ItemLike {
        private final T block;

        private BlockEntry(String name, T block) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("immersiveengineering", name);
            // Registers straight into the game's registries when the class loads, whereas
            // Immersive Engineering registers its blocks through deferred registers.
            this.block = Registry.register(BuiltInRegistries.BLOCK, id, block);
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }

        static BlockEntry<Block> simple(String name) {
            return new BlockEntry<>(name, new Block(BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                    .sound(SoundType.METAL).strength(3.0F, 15.0F).requiresCorrectToolForDrops()));
        }

        @Override
        public T get() {
            return block;
        }

        @Override
        public Item asItem() {
            return block.asItem();
        }
    }
}
