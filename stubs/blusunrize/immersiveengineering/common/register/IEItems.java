// Stand-in for Immersive Engineering's IEItems: the engineer's hammer and the steel the mod's
// infusion recipes name, registered with the game's.
package blusunrize.immersiveengineering.common.register;

import blusunrize.immersiveengineering.common.items.HammerItem;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class IEItems {
    private IEItems() {
    }

    public static final class Metals {
        public static final ItemRegObject<Item> INGOT_STEEL = new ItemRegObject<>("ingot_steel", new Item(new Item.Properties()));
        public static final ItemRegObject<Item> PLATE_STEEL = new ItemRegObject<>("plate_steel", new Item(new Item.Properties()));

        private Metals() {
        }
    }

    public static final class Tools {
        public static final ItemRegObject<HammerItem> HAMMER = new ItemRegObject<>("hammer", new HammerItem());

        private Tools() {
        }
    }

    public static class ItemRegObject<T extends Item> implements Supplier<T>, ItemLike {
        private final T item;

        private ItemRegObject(String name, T item) {
            // Registers into the item registry as soon as Metals or Tools loads, whereas Immersive
            // Engineering uses a deferred register.
            this.item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("immersiveengineering", name), item);
        }

        @Override
        public T get() {
            return item;
        }

        @Override
        public Item asItem() {
            return item;
        }
    }
}
