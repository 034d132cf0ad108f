// Stand-in for Minecraft's Level: one dimension of the world, its chunks (block states and block
// entities) and its entities, ticked by tick().
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    public final RandomSource random = RandomSource.create();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The chunk at chunk coordinates x, z, made on first use. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(((long) x << 32) | (z & 0xFFFFFFFFL), k -> new LevelChunk(this, x, z));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public int getMinBuildHeight() {
        // Every dimension gets the overworld's range here, -64 up to 320, while the game takes it
        // from the dimension type, where the nether's range is 0 to 256.
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public HolderLookup.Provider registryAccess() {
        return new HolderLookup.Provider() {
        };
    }

    public abstract RecipeManager getRecipeManager();

    // Every chunk inside the world's bounds counts as loaded; chunks are made on first use.
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, while the game gives void air.
        return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Sets the state (running onRemove/onPlace and the block entity swap), then lets the six neighbours update their shapes. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) return false;
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        // No neighbour gets neighborChanged here: UPDATE_NEIGHBORS is only cleared from the
        // neighbours' flags, while the game sends those calls when the flag is set.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction direction : Direction.values()) {
                BlockPos at = pos.relative(direction);
                BlockState neighbour = getBlockState(at);
                Block.updateOrDestroy(neighbour, neighbour.updateShape(direction.getOpposite(), state, this, at, pos),
                        this, at, neighbourFlags, recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null);
        // The block always becomes air and the entity is unused, while the game leaves behind any
        // fluid the block held, so a waterlogged block turns to water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntity(pos);
    }

    /** The capability of the block there, from the providers RegisterCapabilitiesEvent registered. */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
    }

    // Nothing writes chunks to disk in the stand-in, so a changed block entity needs no marking.
    public void blockEntityChanged(BlockPos pos) {
    }

    // The one-process host shows clients this same level, so there is nothing to send; sounds and
    // particles are not played either.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // An entity counts when its position lies in the area, while the game tests its
            // bounding box against the area.
            if (!entity.isRemoved() && clazz.isInstance(entity) && area.contains(entity.getX(), entity.getY(), entity.getZ())
                    && filter.test(clazz.cast(entity))) {
                found.add(clazz.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) {
        return getEntitiesOfClass(clazz, area, entity -> true);
    }

    /**
     * One game tick: the clock advances, on the server each randomly ticking block gets a random
     * tick at the game's default rate (3 picks per 16x16x16 section per tick), then entities tick
     * and every block entity runs the ticker its block gives for it.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (this instanceof ServerLevel server) {
            for (LevelChunk chunk : List.copyOf(chunks.values())) {
                for (Map.Entry<BlockPos, BlockState> entry : Map.copyOf(chunk.getBlockStates()).entrySet()) {
                    BlockState state = getBlockState(entry.getKey());
                    // The chance is fixed at 3 in 4096 per block, while the game reads the rate
                    // from the randomTickSpeed rule.
                    if (state == entry.getValue() && state.isRandomlyTicking() && random.nextInt(4096) < 3) {
                        state.randomTick(server, entry.getKey(), random);
                    }
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        for (LevelChunk chunk : List.copyOf(chunks.values())) {
            for (BlockEntity blockEntity : List.copyOf(chunk.getBlockEntities().values())) tickBlockEntity(blockEntity);
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        if (blockEntity.isRemoved()) return;
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (!blockEntity.getType().isValid(state)) return;
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = state.getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(new net.minecraft.world.phys.Vec3(x, y, z), radius);
        // Broken blocks always drop their loot here and no entity is hurt or pushed, unlike the
        // game's explosions.
        if (!isClientSide && interaction != ExplosionInteraction.NONE) explosion.explode(this, true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK
    }
}
