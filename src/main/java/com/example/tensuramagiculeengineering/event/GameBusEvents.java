/*
 * Handles the mod's server-side game events. On server start it seeds an empty research store from
 * a packaged default board. After each player tick it clears crafting result slots whose recipe is
 * research-locked. It also registers the operator-only /tme command tree. The research subcommands
 * move boards between ResearchData and files through ResearchExport; an import also broadcasts the
 * new board to clients. The reload subcommand reloads config, infusion recipes and extraction
 * table. The drill subcommands are test aids built on IECompat and DrillReserves.
 */
package com.example.tensuramagiculeengineering.event;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.example.tensuramagiculeengineering.compat.CompatMods;
import com.example.tensuramagiculeengineering.compat.ie.IECompat;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.recipe.ExtractionRegistry;
import com.example.tensuramagiculeengineering.recipe.InfusionRecipeManager;
import com.example.tensuramagiculeengineering.research.RecipeLocks;
import com.example.tensuramagiculeengineering.research.ResearchData;
import com.example.tensuramagiculeengineering.research.ResearchExport;
import com.example.tensuramagiculeengineering.research.ResearchTree;
import com.example.tensuramagiculeengineering.world.DrillReserves;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Game-bus wiring: commands, first-boot seeding and the research lock on crafting.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering")
public final class GameBusEvents {

    private GameBusEvents() {}

    /**
     * Seeds a world with an empty research board from the packaged default
     * board. A world that already has a board is never touched.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The emptiness check runs before any file is touched, so a world that already holds a
        // board costs only this lookup on every start.
        ResearchData data = ResearchData.get(event.getServer());
        if (!data.isEmpty()) return;          // existing world: keep its board
        // With no packaged board the handler returns quietly and nothing is logged.
        if (!ResearchExport.hasDefault()) return;

        // The try covers both the read and the write, so a read failure leaves the stored data
        // exactly as it was.
        try {
            ResearchTree tree = ResearchExport.readDefault();
            // An empty packaged board is not written, so the stored data stays empty and the same
            // check repeats on the next start.
            if (tree.isEmpty()) return;

            data.replaceTree(tree);
            TensuraMagiculeEngineering.LOGGER.info(
                "[TensuraMagiculeEngineering] Seeded an empty world with the default research board ({} nodes).",
                tree.nodes().size());
        } catch (Exception e) {
            // A board that will not read is not a reason to refuse to boot.
            TensuraMagiculeEngineering.LOGGER.warn(
                "[TensuraMagiculeEngineering] Could not read the packaged research board: {}",
                e.toString());
        }
    }

    /**
     * Takes a locked recipe's result back out of the crafting grid the player has open, since
     * NeoForge offers no craft event that can be refused.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players pass, so the lock is enforced on the server and client-side ticks do
        // nothing here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // containerMenu is the player's own inventory menu when nothing else is open, so this scan
        // also covers the 2x2 crafting grid.
        for (Slot slot : player.containerMenu.slots) {
            // A ResultContainer marks a crafting output slot, and getRecipeUsed is null until a
            // recipe has matched, so both checks must pass before RecipeLocks is asked.
            if (slot.hasItem() && slot.container instanceof ResultContainer result
                    && result.getRecipeUsed() != null && RecipeLocks.isLocked(player, result.getRecipeUsed())) {
                // Only the output is cleared and the ingredients stay in the grid. While they
                // still match a locked recipe, the result is cleared again on each following tick.
                slot.set(ItemStack.EMPTY);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // The permission check on the root literal applies to every subcommand below it, so all of
        // /tme needs operator level 2.
        d.register(Commands.literal("tme")
            .requires(src -> src.hasPermission(2))
            // Export the research board to a file, import one, or list the
            // available files. Importing keeps progress.
            .then(Commands.literal("research")
                .then(Commands.literal("export")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> exportBoard(ctx.getSource(),
                            StringArgumentType.getString(ctx, "name"))))
                    .executes(ctx -> exportBoard(ctx.getSource(), "export")))
                .then(Commands.literal("import")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                            ResearchExport.available(), b))
                        .executes(ctx -> importBoard(ctx.getSource(),
                            StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("list")
                    .executes(ctx -> {
                        // The command result is the number of boards found, so it is zero when the
                        // directory has none.
                        List<String> found = ResearchExport.available();
                        ctx.getSource().sendSuccess(
                            () -> Component.literal(found.isEmpty()
                                ? "No boards in " + ResearchExport.DIR
                                : "Boards: " + String.join(", ", found)),
                            false);
                        return found.size();
                    })))
            // Reload the infuser config, the infusion recipes and the
            // extraction table.
            .then(Commands.literal("reload")
                .executes(ctx -> {
                    // The infuser config is reloaded first, then the recipes and the extraction
                    // table. Only the recipe count is reported and returned as the command result.
                    InfuserConfig.loadOrCreate();
                    int count = InfusionRecipeManager.reload();
                    ExtractionRegistry.reload();

                    ctx.getSource().sendSuccess(
                        () -> Component.translatable(
                            "message.tensura_magicule_engineering.reloaded", count),
                        true);
                    return count;
                }))

            // Immersive Engineering drill tools: diagnose, place a rig,
            // drain nearby reserves and test a trigger block.
            .then(Commands.literal("drill")
                .executes(ctx -> {
                    // Every IE-dependent branch checks CompatMods before calling IECompat. Without
                    // the mod it answers with a plain message and returns 0.
                    if (!CompatMods.IMMERSIVE_ENGINEERING) {
                        ctx.getSource().sendSuccess(
                            () -> Component.literal("Immersive Engineering is not installed."),
                            false);
                        return 0;
                    }
                    // Each diagnostic line goes out as its own chat message, not broadcast to
                    // other operators.
                    for (String line : IECompat.diagnose(ctx.getSource().getLevel()))
                        ctx.getSource().sendSuccess(() -> Component.literal(line), false);
                    return 1;
                })
                .then(Commands.literal("place")
                    .then(Commands.argument("rig", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Rig names are suggested from the spec name of each entry in
                            // IECompat.VARIANTS, the same names byName is later asked about.
                            for (IECompat.Variant variant : IECompat.VARIANTS)
                                builder.suggest(variant.spec.name());
                            return builder.buildFuture();
                        })
                        .executes(ctx -> placeRig(ctx,
                            StringArgumentType.getString(ctx, "rig"), Direction.NORTH))
                        .then(Commands.argument("facing", StringArgumentType.word())
                            .suggests((ctx, builder) -> {
                                for (Direction dir : Direction.Plane.HORIZONTAL)
                                    builder.suggest(dir.getName());
                                return builder.buildFuture();
                            })
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "facing");
                                // byName gives null for an unknown word. The vertical check then
                                // rejects up and down, which the suggestions leave out but a typed
                                // name could still reach.
                                Direction facing = Direction.byName(name);
                                if (facing == null || facing.getAxis().isVertical()) {
                                    ctx.getSource().sendFailure(Component.literal(
                                        "'" + name + "' is not a horizontal direction."));
                                    return 0;
                                }
                                return placeRig(ctx,
                                    StringArgumentType.getString(ctx, "rig"), facing);
                            }))))
                // Empties the ore reserves around the player, to test how a
                // drill behaves on depleted ground.
                .then(Commands.literal("drain")
                    .executes(ctx -> {
                        var source = ctx.getSource();
                        ServerLevel level = source.getLevel();
                        // getPlayerOrException throws when the command comes from the console or a
                        // command block, so drain only works for a player.
                        ChunkPos here = new ChunkPos(source.getPlayerOrException().blockPosition());

                        // Drain the 3x3 of chunks around the player.
                        int total = 0;
                        var reserves = DrillReserves.get(level);
                        // The offsets run from -1 to 1 on both axes. A player in chunk 5, -3
                        // drains chunks 4 to 6 by -4 to -2, nine chunks in all.
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                ChunkPos at = new ChunkPos(here.x + dx, here.z + dz);
                                // The remaining count is read before it is zeroed, so total sums
                                // what was actually removed.
                                total += reserves.remainingIn(level, at);
                                reserves.set(at, 0);
                            }
                        }
                        // The lambda passed to sendSuccess needs an effectively final value, hence
                        // this copy of total.
                        final int drained = total;

                        source.sendSuccess(() -> Component.literal(
                            "Drained the 3x3 of chunks around "
                                + here.x + ", " + here.z
                                + " (" + drained + " ore removed). Any drill there "
                                + "should go amber and slow within a few ticks."), true);
                        return 1;
                    }))
                .then(Commands.literal("check")
                    .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(ctx -> {
                            if (!CompatMods.IMMERSIVE_ENGINEERING) {
                                ctx.getSource().sendSuccess(
                                    () -> Component.literal("Immersive Engineering is not installed."),
                                    false);
                                return 0;
                            }
                            // getLoadedBlockPos fails the command if the position is not loaded,
                            // so testTrigger only sees loaded blocks.
                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
                            for (String line : IECompat.testTrigger(ctx.getSource().getLevel(), pos))
                                ctx.getSource().sendSuccess(() -> Component.literal(line), false);
                            return 1;
                        })))));
    }

    /**
     * Places {@code rig} at the player's position, facing {@code facing}, and
     * reports which face of the trigger block to strike with a hammer.
     * Returns the number of blocks placed.
     */
    private static int placeRig(CommandContext<CommandSourceStack> ctx, String rig, Direction facing)
            throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        // This guard repeats the IE check because placeRig is reached from two branches, with and
        // without a facing.
        if (!CompatMods.IMMERSIVE_ENGINEERING) {
            source.sendSuccess(() -> Component.literal("Immersive Engineering is not installed."), false);
            return 0;
        }

        IECompat.Variant variant = IECompat.byName(rig);
        if (variant == null) {
            // The known names are joined with commas so the failure message lists every valid rig,
            // for example "a, b, c".
            StringBuilder names = new StringBuilder();
            for (IECompat.Variant known : IECompat.VARIANTS) {
                if (names.length() > 0) names.append(", ");
                names.append(known.spec.name());
            }
            source.sendFailure(Component.literal("No rig called '" + rig + "'. Try one of: " + names));
            return 0;
        }

        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();

        // The template size is checked before anything is placed, so an empty template leaves the
        // world unchanged and points the user to the diagnostic command.
        int blocks = IECompat.templateSize(variant, level);
        if (blocks == 0) {
            source.sendFailure(Component.literal(
                "The template is empty, so there is nothing to place. Run /tme drill."));
            return 0;
        }

        BlockPos origin = player.blockPosition();
        // place returns the position of the trigger block, which the message reports alongside the
        // origin.
        BlockPos trigger = IECompat.place(variant, level, origin, facing);

        // The hammer strikes the face opposite the rig's facing.
        Direction strike = facing.getOpposite();

        source.sendSuccess(() -> Component.literal(
            "Placed " + blocks + " blocks of "
                + variant.spec.name() + " facing " + facing.getName()
                + " at " + origin.getX() + " " + origin.getY() + " " + origin.getZ()
                + ". Hammer the " + strike.getName() + " face of the Redstone "
                + "Engineering Block at " + trigger.getX() + " " + trigger.getY()
                + " " + trigger.getZ() + "."), true);
        // The block count becomes the command result, as with the other subcommands that return a
        // count.
        return blocks;
    }

    private static int exportBoard(CommandSourceStack source, String name) {
        ResearchData data = ResearchData.get(source.getServer());
        try {
            // Any exception from exporting becomes a failure message holding its toString, and the
            // command returns 0.
            int count = ResearchExport.export(data.tree(), name);
            source.sendSuccess(() -> Component.literal(
                "Exported " + count + " nodes to " + ResearchExport.fileFor(name)), true);
            return count;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Could not export: " + e));
            return 0;
        }
    }

    private static int importBoard(CommandSourceStack source, String name) {
        try {
            // The file is read before ResearchData is fetched or changed, so a bad file fails here
            // and the current board stays in place.
            ResearchTree tree = ResearchExport.read(name);
            ResearchData data = ResearchData.get(source.getServer());

            // Replaces the board and keeps the progress.
            data.replaceTree(tree);
            // Connected clients receive the new board at once rather than waiting for some other
            // sync.
            ModNetwork.broadcastResearch(source.getServer());

            // The node count is taken from the imported tree and is both reported and returned as
            // the command result.
            int count = tree.nodes().size();
            source.sendSuccess(() -> Component.literal(
                "Imported " + count + " nodes from " + name + ". Progress kept."), true);
            return count;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Could not import '" + name + "': " + e));
            return 0;
        }
    }
}
