package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.menu.MagiculeReactorMenu;
import com.example.tensuramagiculeengineering.recipe.ExtractionRegistry;
import com.example.tensuramagiculeengineering.recipe.InfusionRecipeManager;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Magicule Reactor's controller: scans the tower it sits in, burns the fuel in its slot into
 * its buffer and hands the buffer out through the tower's ports.
 *
 * <p>Fuel is whatever the extractor accepts ({@link ExtractionRegistry}), worth its entry's yield,
 * plus the infused crystals, worth the magicule their infusion cost. At full heat the reactor burns
 * {@link InfuserConfig#reactorBaseRate} + {@link InfuserConfig#reactorCoilRate} × coils of that
 * worth a tick and gives back the worth × (1 + {@link InfuserConfig#reactorBaseYield} +
 * {@link InfuserConfig#reactorCoilYield} × coils); infused crystals give back
 * {@link InfuserConfig#reactorInfusedReturn} of it and get no bonus. Heat climbs from cold to full
 * over {@link InfuserConfig#reactorSpinUpTicks} while fuel burns and falls as fast without it.
 * A full buffer does not stop the burn: after {@link InfuserConfig#reactorMeltdownTicks} of output
 * with nowhere to go the reactor explodes and contaminates its surroundings.</p>
 */
public class ReactorControllerBlockEntity extends BlockEntity implements MenuProvider {

    /** How often (in ticks) the tower is re-validated server-side. */
    private static final int VALIDATE_INTERVAL = 20;

    public static final int FUEL = 0;

    /** The Tensura crystals the infuser turns into infused ones. */
    private static final String[] CRYSTALS = {
            "low_quality_magic_crystal", "medium_quality_magic_crystal", "high_quality_magic_crystal"};

    /** Why a tower does not form. */
    public enum Problem {
        NONE("formed"),
        TOO_SMALL("too_small"),
        TOO_LARGE("too_large"),
        TOO_SHORT("too_short"),
        TOO_TALL("too_tall"),
        INCOMPLETE("incomplete"),
        BLOCKED("blocked"),
        NO_COILS("no_coils");

        private final String key;

        Problem(String key) {
            this.key = key;
        }

        public String translationKey() {
            return "message.tensura_magicule_engineering.reactor." + key;
        }

        /**
         * Out-of-range ordinals fall back to INCOMPLETE; the menu syncs the problem by ordinal.
         */
        public static Problem byOrdinal(int ordinal) {
            Problem[] all = values();
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : INCOMPLETE;
        }
    }

    /** A formed tower: its edges with the shell, its middle, its ports and its coils. */
    public record Tower(int width, int height, int depth, Vec3 centre, List<BlockPos> ports, List<BlockPos> coils) {}

    /**
     * at names the offending block when there is one; tower is non-null only when problem is NONE.
     */
    public record Scan(Problem problem, @Nullable BlockPos at, @Nullable Tower tower) {}

    /** The fuel slot. */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // The slot is saved with the entity, so every change must mark it dirty.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The handler's insert path refuses anything this rejects, so only fuel enters the
            // slot.
            return isFuel(stack);
        }
    };

    /**
     * burn() never raises this above the capacity, and extract() never takes it below 0.
     */
    private double magicule;
    /** Ticks of warming up, held between 0 (cold) and the spin-up time (full heat). */
    private int warmth;
    /** Base worth left in the item burning; 0 when nothing burns. */
    private double fuelLeft;
    /** Whether the item burning is an infused crystal, which gets no yield bonus. */
    private boolean infusedFuel;
    /** Ticks in a row whose output found no room; the meltdown countdown. */
    private int overflowTicks;
    /** Whether fuel burnt on the last tick. */
    private boolean burning;

    // The tower from the latest scan. Formed and the parts are saved so a tower that broke while
    // unloaded still frees its ports and cools its coils; the rest is rebuilt by the first scan.
    private boolean formed;
    /**
     * False after loading, so the first server tick scans at once.
     */
    private boolean scanned;
    private Problem problem = Problem.INCOMPLETE;
    @Nullable
    private BlockPos problemAt;
    private int width;
    private int height;
    private int depth;
    @Nullable
    private Vec3 centre;
    private List<BlockPos> ports = List.of();
    private List<BlockPos> coils = List.of();
    /** The HEAT step the coils were last set to. */
    private int shownGlow = -1;

    public ReactorControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_CONTROLLER.get(), pos, state);
    }

    // Items
    public ItemStackHandler getItems() {
        return items;
    }

    /** Whether the reactor burns this: extraction fuel or an infused crystal. */
    private static boolean isFuel(ItemStack stack) {
        return ExtractionRegistry.find(stack) != null || infusedWorth(stack) > 0;
    }

    /**
     * The magicule the infuser put into one of this item, found through the infusion recipe that
     * makes it from a Tensura crystal; 0 when no such recipe makes it.
     */
    private static double infusedWorth(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        for (String crystal : CRYSTALS) {
            // A Tensura crystal id that is not registered is skipped, so without Tensura nothing
            // counts as infused.
            Item plain = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("tensura", crystal)).orElse(null);
            InfusionRecipeManager.Recipe recipe = plain == null ? null : InfusionRecipeManager.find(new ItemStack(plain));
            if (recipe != null && stack.is(recipe.output())) {
                // This is the worth of one item of the output. For example, a recipe costing 300
                // that makes 3 gives 100 each.
                return recipe.magicule() / recipe.count();
            }
        }
        return 0;
    }

    // Read-outs
    public boolean isFormed() {
        return formed;
    }

    /** The first blocker of the latest scan; NONE while formed. */
    public Problem getProblem() {
        return problem;
    }

    /** The offending block, or null when formed or when no single block is at fault. */
    @Nullable
    public BlockPos getProblemAt() {
        return problemAt;
    }

    public double getMagicule() {
        return magicule;
    }

    public double getCapacity() {
        return InfuserConfig.reactorBufferCapacity;
    }

    public int getCoils() {
        return coils.size();
    }

    /** Edge along x, the shell included. */
    public int getWidth() {
        return width;
    }

    /** Edge along y, the shell included. */
    public int getHeight() {
        return height;
    }

    /** Edge along z, the shell included. */
    public int getDepth() {
        return depth;
    }

    /** 0 when cold, 1 at full heat. */
    public double getHeat() {
        // Spin-up 0 means any warmth is full heat.
        return Math.min(1, warmth / (double) spinUp());
    }

    /** Ticks from cold to full heat; at least 1, so 0 in the config heats up in one tick. */
    private static int spinUp() {
        return Math.max(1, InfuserConfig.reactorSpinUpTicks);
    }

    /** Fuel worth burnt per tick at full heat: the base rate plus the coils' share. */
    private double fullRate() {
        return InfuserConfig.reactorBaseRate + InfuserConfig.reactorCoilRate * getCoils();
    }

    /** Fuel worth burning per tick now, scaled by the heat; 0 while nothing burns. */
    public double getCurrentRate() {
        return burning ? fullRate() * getHeat() : 0;
    }

    /** Seconds left before the meltdown, or -1 while no countdown runs (or meltdowns are off). */
    public int getSecondsToMeltdown() {
        if (InfuserConfig.reactorMeltdownTicks <= 0 || overflowTicks <= 0) return -1;
        // At 20 ticks a second, for example, with a meltdown time of 200 and 1 tick counted:
        // ceil(199 / 20.0) = 10 seconds.
        return (int) Math.ceil((InfuserConfig.reactorMeltdownTicks - overflowTicks) / 20.0);
    }

    /** Takes up to amount out of the buffer; the ports hand it to their neighbours through this. */
    public double extract(double amount, boolean simulate) {
        double taken = Math.min(amount, magicule);
        // This covers a request of 0 or less and an empty buffer; nothing is marked changed then.
        if (taken <= 0) return 0;
        if (!simulate) {
            magicule -= taken;
            setChanged();
        }
        return taken;
    }

    // Processing
    /**
     * One server tick: re-scan now and then, burn, hand the buffer out through the ports, and run
     * the meltdown countdown while output finds no room.
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Also scans on the first tick after loading, so the sizes and parts are known at once.
        if (!scanned || level.getGameTime() % VALIDATE_INTERVAL == 0) {
            validate(level, pos);
        }

        // Overflow is judged inside burn(), before this tick's push can empty the buffer. So
        // output that a port would have carried off at once still counts towards the meltdown.
        boolean overflow = burn();
        pushThroughPorts(level);

        // A meltdown time of 0 or less turns the countdown off. Any tick without overflow resets
        // it to 0, so only unbroken runs count.
        if (overflow && InfuserConfig.reactorMeltdownTicks > 0) {
            overflowTicks++;
            setChanged();
            if (overflowTicks >= InfuserConfig.reactorMeltdownTicks) {
                meltdown(level, pos);
                // The controller block is gone at this point, so nothing more is written for it.
                return;
            }
        } else if (overflowTicks != 0) {
            overflowTicks = 0;
            setChanged();
        }

        // The coils are rewritten only when the heat crosses into another step.
        int glow = ResonanceCoilBlock.step(getHeat());
        if (glow != shownGlow) {
            glowCoils(level, glow);
        }
        // The LIT block state is written only when it differs, avoiding a block update every tick.
        if (state.hasProperty(ReactorControllerBlock.LIT) && state.getValue(ReactorControllerBlock.LIT) != burning) {
            level.setBlock(pos, state.setValue(ReactorControllerBlock.LIT, burning), Block.UPDATE_ALL);
        }
    }

    /**
     * Lights the next item when nothing burns, moves the heat a step, and burns one tick's share.
     *
     * @return whether this tick's output did not fit in the buffer
     */
    private boolean burn() {
        // Fuel is lit only while formed. An item waits in the slot while the tower stands broken.
        if (formed && fuelLeft <= 0) {
            light();
        }
        boolean fuelled = formed && fuelLeft > 0;
        // Counted in whole ticks, so full heat is reached exactly at the end of the spin-up.
        int next = fuelled ? Math.min(spinUp(), warmth + 1) : Math.max(0, warmth - 1);
        if (next != warmth) {
            warmth = next;
            setChanged();
        }
        burning = fuelled;
        if (!fuelled) return false;

        // This is capped by what is left of the item, so the last tick can burn less. For example,
        // with a full rate of 10 at heat 0.5, up to 5 is burnt.
        double burnt = Math.min(fuelLeft, fullRate() * getHeat());
        fuelLeft -= burnt;
        double output = burnt * (infusedFuel ? InfuserConfig.reactorInfusedReturn
                : 1 + InfuserConfig.reactorBaseYield + InfuserConfig.reactorCoilYield * getCoils());
        // What does not fit is lost, and the countdown is told.
        boolean overflow = output > getCapacity() - magicule;
        magicule = Math.min(getCapacity(), magicule + output);
        setChanged();
        return overflow;
    }

    /** Takes one item of fuel from the slot, if there is any. */
    private void light() {
        ItemStack stack = items.getStackInSlot(FUEL);
        ExtractionRegistry.Entry entry = ExtractionRegistry.find(stack);
        // An item listed by the extractor is valued by its yield even if an infusion recipe also
        // makes it.
        double worth = entry != null ? entry.yield() : infusedWorth(stack);
        if (worth <= 0) return;
        items.extractItem(FUEL, 1, false);
        fuelLeft = worth;
        // The bonus-free infused return applies only when the extractor does not list the item.
        infusedFuel = entry == null;
    }

    /**
     * Offers the buffer to each port's neighbours, through the port, so what it pushes and what
     * is drawn from it share the port's output rate.
     */
    private void pushThroughPorts(Level level) {
        if (!formed) return;
        for (BlockPos port : ports) {
            // A listed port whose block entity is gone is passed over until the next scan drops
            // it.
            if (!(level.getBlockEntity(port) instanceof ReactorPortBlockEntity out)) continue;
            for (Direction side : Direction.values()) {
                // Only what the port will let out: a port not yet linked to this reactor lets out
                // nothing, so no neighbour is paid from a buffer that does not fall.
                double offer = out.extract(magicule, true);
                if (offer <= 0) break;
                // The neighbour is asked on its face that touches the port.
                MagiculeStore store = level.getCapability(ModCapabilities.MAGICULE, port.relative(side), side.getOpposite());
                // Other ports refuse what is pushed at them, so the buffer never goes round in a
                // circle.
                if (store == null || !store.canReceive()) continue;
                // Only what the neighbour took leaves the buffer. The simulated offer above keeps
                // that amount within what the port lets out.
                out.extract(store.receive(offer, false), false);
            }
        }
    }

    /**
     * The reactor blows up at the tower's middle with the fuel and buffer inside it, then leaves
     * the contamination effect on every living thing in range.
     */
    private void meltdown(Level level, BlockPos pos) {
        // Without a known middle, the blast falls back to the controller's own block.
        Vec3 blast = centre != null ? centre : pos.getCenter();
        // Emptied first, so removing the controller drops nothing.
        items.setStackInSlot(FUEL, ItemStack.EMPTY);
        magicule = 0;
        fuelLeft = 0;
        level.removeBlock(pos, false);
        level.explode(null, blast.x, blast.y, blast.z, (float) InfuserConfig.reactorMeltdownPower,
                Level.ExplosionInteraction.BLOCK);

        ResourceLocation id = ResourceLocation.tryParse(InfuserConfig.reactorContaminationEffect);
        Holder<MobEffect> effect = id == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(id).orElse(null);
        double radius = InfuserConfig.reactorContaminationRadius;
        // For example, 5 minutes gives 5 × 60 × 20 = 6000 ticks.
        int ticks = InfuserConfig.reactorContaminationMinutes * 60 * 20;
        // An unknown effect id (Tensura absent, a typo) leaves only the blast.
        if (effect == null || radius <= 0 || ticks <= 0) return;
        AABB area = new AABB(blast.x - radius, blast.y - radius, blast.z - radius,
                blast.x + radius, blast.y + radius, blast.z + radius);
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, area,
                entity -> entity.distanceToSqr(blast) <= radius * radius)) {
            living.addEffect(new MobEffectInstance(effect, ticks));
        }
    }

    // ---------------------------------------------------------------- structure

    /**
     * Re-reads the tower: links the ports that belong to it, frees the ones that left, and sets
     * the coils' glow.
     */
    public void validate(Level level, BlockPos pos) {
        Scan scan = scan(level, pos);
        boolean wasFormed = formed;
        scanned = true;
        problem = scan.problem();
        problemAt = scan.at();
        Tower tower = scan.tower();
        formed = tower != null;
        List<BlockPos> nowPorts = tower != null ? tower.ports() : List.of();
        List<BlockPos> nowCoils = tower != null ? tower.coils() : List.of();

        // Parts that are no longer part of the tower go back to rest.
        for (BlockPos port : ports) {
            // Ports that left are freed before the ones still present are linked again below.
            if (!nowPorts.contains(port) && level.getBlockEntity(port) instanceof ReactorPortBlockEntity old) {
                old.link(null);
            }
        }
        for (BlockPos coil : coils) {
            if (!nowCoils.contains(coil)) setGlow(level, coil, 0);
        }
        // Ports and coils are saved, so a change to either marks the entity dirty.
        if (!ports.equals(nowPorts) || !coils.equals(nowCoils)) setChanged();
        ports = nowPorts;
        coils = nowCoils;

        if (tower != null) {
            width = tower.width();
            height = tower.height();
            depth = tower.depth();
            centre = tower.centre();
            for (BlockPos port : ports) {
                if (level.getBlockEntity(port) instanceof ReactorPortBlockEntity joined) {
                    joined.link(pos);
                }
            }
            // Coils just added take the current glow.
            glowCoils(level, ResonanceCoilBlock.step(getHeat()));
        } else {
            width = height = depth = 0;
            centre = null;
        }
        if (wasFormed != formed) setChanged();
    }

    /** Called as the controller is removed: frees the ports and cools the coils. */
    public void dismantle(Level level) {
        for (BlockPos port : ports) {
            if (level.getBlockEntity(port) instanceof ReactorPortBlockEntity old) {
                old.link(null);
            }
        }
        for (BlockPos coil : coils) {
            setGlow(level, coil, 0);
        }
        ports = List.of();
        coils = List.of();
        formed = false;
    }

    /** Sets every coil's HEAT to the step; only coils that differ are rewritten. */
    private void glowCoils(Level level, int glow) {
        shownGlow = glow;
        for (BlockPos coil : coils) {
            setGlow(level, coil, glow);
        }
    }

    private static void setGlow(Level level, BlockPos coil, int glow) {
        BlockState state = level.getBlockState(coil);
        // A position that no longer holds a coil is left alone.
        if (state.hasProperty(ResonanceCoilBlock.HEAT) && state.getValue(ResonanceCoilBlock.HEAT) != glow) {
            level.setBlock(coil, state.setValue(ResonanceCoilBlock.HEAT, glow), Block.UPDATE_ALL);
        }
    }

    /**
     * Finds the tower the controller sits in: floods the connected shell blocks from the
     * controller, checks the bounding box's size, then requires its faces to be all shell and its
     * inside to hold only coils and air, with at least one coil.
     */
    public static Scan scan(LevelReader level, BlockPos controller) {
        int maxSize = InfuserConfig.reactorMaxSize;
        int maxHeight = InfuserConfig.reactorMaxHeight;
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(controller);
        queue.add(controller);
        int minX = controller.getX(), minY = controller.getY(), minZ = controller.getZ();
        int maxX = minX, maxY = minY, maxZ = minZ;
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            minX = Math.min(minX, at.getX());
            minY = Math.min(minY, at.getY());
            minZ = Math.min(minZ, at.getZ());
            maxX = Math.max(maxX, at.getX());
            maxY = Math.max(maxY, at.getY());
            maxZ = Math.max(maxZ, at.getZ());
            // Stops as soon as an edge passes its maximum, so a large casing wall is never flooded
            // whole.
            if (maxX - minX >= maxSize || maxZ - minZ >= maxSize) {
                // The reported block is the one that stretched the box past its limit.
                return new Scan(Problem.TOO_LARGE, at, null);
            }
            if (maxY - minY >= maxHeight) {
                return new Scan(Problem.TOO_TALL, at, null);
            }
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                // Only shell blocks are followed, across the six faces. The controller is never
                // shell, so the flood never passes through another controller.
                if (!seen.contains(next) && isShell(level.getBlockState(next))) {
                    seen.add(next);
                    queue.add(next);
                }
            }
        }

        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int depth = maxZ - minZ + 1;
        if (width < InfuserConfig.reactorMinSize || depth < InfuserConfig.reactorMinSize) {
            return new Scan(Problem.TOO_SMALL, null, null);
        }
        // A spire, not a second capacitor: it must clear its own footprint by 2.
        if (height < Math.max(InfuserConfig.reactorMinHeight, Math.max(width, depth) + 2)) {
            return new Scan(Problem.TOO_SHORT, null, null);
        }

        List<BlockPos> ports = new ArrayList<>();
        List<BlockPos> coils = new ArrayList<>();
        // The box is walked bottom layer first, so the problem reported is the lowest blocker
        // found.
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    // Any block on one of the box's six faces is shell. Everything strictly inside
                    // is the core.
                    boolean shell = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                    if (shell) {
                        // The one controller is this one; any other counts as a foreign block.
                        if (!isShell(state) && !pos.equals(controller)) return new Scan(Problem.INCOMPLETE, pos, null);
                        if (state.getBlock() instanceof ReactorPortBlock) ports.add(pos);
                    } else if (state.getBlock() instanceof ResonanceCoilBlock) {
                        coils.add(pos);
                    } else if (!state.isAir()) {
                        return new Scan(Problem.BLOCKED, pos, null);
                    }
                }
            }
        }
        // This is checked last, so a tower missing coils reports this only once its faces and core
        // are otherwise right.
        if (coils.isEmpty()) {
            return new Scan(Problem.NO_COILS, null, null);
        }
        // Block coordinates span the box from min to max + 1. For example, minX 0 and maxX 4 give
        // 2.5, the middle of block 2.
        Vec3 centre = new Vec3((minX + maxX + 1) / 2.0, (minY + maxY + 1) / 2.0, (minZ + maxZ + 1) / 2.0);
        return new Scan(Problem.NONE, null, new Tower(width, height, depth, centre, List.copyOf(ports), List.copyOf(coils)));
    }

    /** Casing, glass and ports make up the shell, besides the controller itself. */
    private static boolean isShell(BlockState state) {
        Block block = state.getBlock();
        return block instanceof ReactorCasingBlock || block instanceof ReactorGlassBlock || block instanceof ReactorPortBlock;
    }

    public void dropContents(Level level, BlockPos pos) {
        // Drops the fuel waiting in the slot. The item burning and the buffer are lost.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(FUEL));
    }

    // GUI and save

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.tensura_magicule_engineering.reactor.title");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new MagiculeReactorMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putDouble("Magicule", magicule);
        tag.putInt("Warmth", warmth);
        tag.putDouble("FuelLeft", fuelLeft);
        tag.putBoolean("Infused", infusedFuel);
        tag.putInt("Overflow", overflowTicks);
        tag.putBoolean("Formed", formed);
        tag.put("Ports", positions(ports));
        tag.put("Coils", positions(coils));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without a saved slot, the slot keeps its current contents.
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        magicule = tag.getDouble("Magicule");
        // Negative saved values are clamped to 0, the cold end.
        warmth = Math.max(0, tag.getInt("Warmth"));
        fuelLeft = tag.getDouble("FuelLeft");
        infusedFuel = tag.getBoolean("Infused");
        // Negative saved values are clamped to 0, so no countdown is running.
        overflowTicks = Math.max(0, tag.getInt("Overflow"));
        formed = tag.getBoolean("Formed");
        // Positions are stored as packed longs by positions(), hence the long list type.
        ports = read(tag.getList("Ports", Tag.TAG_LONG));
        coils = read(tag.getList("Coils", Tag.TAG_LONG));
    }

    private static ListTag positions(List<BlockPos> list) {
        ListTag tag = new ListTag();
        for (BlockPos pos : list) {
            tag.add(LongTag.valueOf(pos.asLong()));
        }
        return tag;
    }

    private static List<BlockPos> read(ListTag tag) {
        List<BlockPos> list = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            list.add(BlockPos.of(((LongTag) tag.get(i)).getAsLong()));
        }
        return List.copyOf(list);
    }
}
