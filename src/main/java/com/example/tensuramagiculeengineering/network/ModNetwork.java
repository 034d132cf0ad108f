package com.example.tensuramagiculeengineering.network;

import com.example.tensuramagiculeengineering.block.SageTerminalBlockEntity;
import com.example.tensuramagiculeengineering.block.SageTier;
import com.example.tensuramagiculeengineering.compat.FtbTeams;
import com.example.tensuramagiculeengineering.registry.ModGameRules;
import com.example.tensuramagiculeengineering.research.ResearchData;
import com.example.tensuramagiculeengineering.research.ResearchNode;
import com.example.tensuramagiculeengineering.research.ResearchTree;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registered on the mod bus, so it receives payload registration; the login handler below is on
 * the game bus.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {
    /** Permission level a player needs to edit the tree. */
    private static final int EDIT_PERMISSION = 2;
    /** Hard caps on editor input. */
    private static final int TITLE_LIMIT = 64;
    private static final int DESCRIPTION_LIMIT = 1024;
    private static final int UNLOCK_LIMIT = 64;
    /** How far a player may be from the terminal that opened their tree before it no longer counts as theirs. */
    private static final double REACH = 12.0;

    /** Client-side hook invoked with each received sync payload. */
    public static Consumer<ResearchSyncPayload> onResearchSync = payload -> {};

    /** The terminal each player opened their research tree at, used to bound their reach. Server-side, in memory. */
    private static final Map<UUID, BlockPos> openAt = new HashMap<>();

    private ModNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(ResearchSyncPayload.TYPE, ResearchSyncPayload.STREAM_CODEC, ModNetwork::handleSync);
        registrar.playToServer(ResearchActionPayload.TYPE, ResearchActionPayload.STREAM_CODEC, ModNetwork::handleAction);
    }

    /** The login event is fired on the game bus, which the outer class is not subscribed to. */
    @EventBusSubscriber(modid = "tensura_magicule_engineering")
    public static final class GameEvents {
        private GameEvents() {
        }

        @SubscribeEvent
        public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
            // Sync the research state as soon as a player logs in.
            if (event.getEntity() instanceof ServerPlayer player) {
                sendResearch(player, false);
            }
        }
    }

    private static void handleSync(ResearchSyncPayload payload, IPayloadContext context) {
        // Payload handlers run off the main thread, so the client hook is deferred to the game
        // thread.
        context.enqueueWork(() -> onResearchSync.accept(payload));
    }

    /** Opens a player's research tree through a terminal, remembering it for their reach check. */
    public static void openResearch(ServerPlayer player, BlockPos terminal) {
        // Stored as an immutable copy, since a mutable position could be changed after it is
        // remembered.
        openAt.put(player.getUUID(), terminal.immutable());
        sendResearch(player, true);
    }

    /**
     * Sends the player the tree, their team's completed set, what has been analysed, the enforcement flag and
     * the stored magicule, capacity, tier and next upgrade cost of the terminal they are at.
     */
    public static void sendResearch(ServerPlayer player, boolean open) {
        ResearchData data = ResearchData.get(player.server);
        ListTag done = new ListTag();
        for (String id : data.completed(FtbTeams.owner(player))) {
            done.add(StringTag.valueOf(id));
        }
        ListTag analysed = new ListTag();
        for (ResourceLocation item : data.analysed(FtbTeams.owner(player))) {
            analysed.add(StringTag.valueOf(item.toString()));
        }
        CompoundTag state = new CompoundTag();
        state.put("Done", done);
        state.put("Analysed", analysed);
        state.putBoolean("Enforced", ModGameRules.researchEnforced(player.level()));
        SageTerminalBlockEntity terminal = terminalFor(player);
        // Without a terminal in reach the figures are sent as zero and AtTerminal is false, so the
        // client can tell "no terminal" apart from an empty one.
        state.putDouble("Stored", terminal == null ? 0D : terminal.getMagicule());
        state.putDouble("Capacity", terminal == null ? 0D : terminal.getCapacity());
        state.putInt("Tier", terminal == null ? 0 : terminal.getTier().ordinal());
        state.putBoolean("AtTerminal", terminal != null);
        // The next tier is null at the top tier, and its cost is then sent as 0.
        SageTier next = terminal == null ? null : terminal.getTier().next();
        state.putDouble("NextCost", next == null ? 0D : next.upgradeCost());
        // The player's team name, when there is one.
        Component team = FtbTeams.teamName(player);
        if (team != null) {
            state.putString("Owner", team.getString());
        }
        // The whole tree goes in every sync, along with whether this player may edit it.
        PacketDistributor.sendToPlayer(player, new ResearchSyncPayload(data.tree().save(), state,
                player.hasPermissions(EDIT_PERMISSION), open));
    }

    /** The terminal a player opened their tree at, but only if they are still near it and it is still formed. */
    private static SageTerminalBlockEntity terminalFor(ServerPlayer player) {
        BlockPos pos = openAt.get(player.getUUID());
        // Squared distances avoid a square root; a REACH of 12 compares against 144.
        if (pos == null || player.distanceToSqr(pos.getCenter()) > REACH * REACH) {
            return null;
        }
        // A terminal that was broken, replaced or no longer formed counts as absent, the same as
        // being out of reach.
        return player.level().getBlockEntity(pos) instanceof SageTerminalBlockEntity terminal && terminal.isFormed()
                ? terminal : null;
    }

    /** Pushes the tree to every connected player, e.g. after an edit. */
    public static void broadcastResearch(MinecraftServer server) {
        broadcast(server);
    }

    private static void broadcast(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendResearch(player, false);
        }
    }

    private static void handleAction(ResearchActionPayload payload, IPayloadContext context) {
        // Everything is deferred to the server thread, because it touches saved data and block
        // entities.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            ResearchData data = ResearchData.get(player.server);
            CompoundTag action = payload.action();
            String kind = payload.kind();
            // Unlock, charge and upgrade need no permission; every other kind falls through to the
            // permission check below.
            if (kind.equals(ResearchActionPayload.UNLOCK)) {
                unlock(player, data, action.getString("Id"));
                return;
            }
            if (kind.equals(ResearchActionPayload.CHARGE)) {
                charge(player);
                return;
            }
            if (kind.equals(ResearchActionPayload.UPGRADE)) {
                upgrade(player);
                return;
            }
            if (!player.hasPermissions(EDIT_PERMISSION)) {
                return;
            }
            // Only a real change is marked dirty and pushed to every player; a refused edit sends
            // nothing.
            if (edit(data, action, kind)) {
                data.touch();
                broadcast(player.server);
            }
        });
    }

    /** Upgrades the player's terminal one tier, paid from its stored magicule. */
    private static void upgrade(ServerPlayer player) {
        SageTerminalBlockEntity terminal = terminalFor(player);
        if (terminal == null) {
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.away"), true);
            return;
        }
        if (terminal.upgrade()) {
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.upgraded",
                    Component.translatable(terminal.getTier().translationKey())), true);
        } else {
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.too_poor"), true);
        }
        // Resynced after either outcome, so the client shows the new tier or the unchanged store.
        sendResearch(player, false);
    }

    /** Charges the player's terminal from the player's own magicule. */
    private static void charge(ServerPlayer player) {
        SageTerminalBlockEntity terminal = terminalFor(player);
        if (terminal == null) {
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.away"), true);
            return;
        }
        int moved = terminal.chargeFromPlayer(player);
        // A result of -1 gets its own message, apart from nothing having been moved.
        String key = moved > 0 ? "message.tensura_magicule_engineering.research.charged"
                : moved == -1 ? "message.tensura_magicule_engineering.no_tensura"
                : "message.tensura_magicule_engineering.no_magicule";
        // The moved amount is passed as a message argument even when it is 0 or -1.
        player.displayClientMessage(Component.translatable(key, moved), true);
        sendResearch(player, false);
    }

    /** Spends the terminal's stored magicule to research a node for the player's team. */
    private static void unlock(ServerPlayer player, ResearchData data, String id) {
        UUID owner = FtbTeams.owner(player);
        ResearchNode node = data.tree().get(id);
        // Unknown ids and nodes not yet available to the team are dropped silently, with no
        // message and no resync.
        if (node == null || !data.tree().available(id, data.completed(owner), data.analysed(owner))) {
            return;
        }
        SageTerminalBlockEntity terminal = terminalFor(player);
        if (terminal == null) {
            // Spending needs the terminal near the player, so a remote unlock is refused.
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.away"), true);
            return;
        }
        // The cost is taken from the terminal before completion is recorded, so a failed spend
        // completes nothing.
        if (!terminal.spend(node.cost())) {
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.research.too_poor"), true);
            sendResearch(player, false);
            return;
        }
        // Completed for the owner, then synced to every online player sharing that owner.
        data.complete(owner, id);
        // Teammates elsewhere get the new completed set as well; each receives their own
        // terminal's figures, not this one's.
        for (ServerPlayer other : player.server.getPlayerList().getPlayers()) {
            if (FtbTeams.owner(other).equals(owner)) {
                sendResearch(other, false);
            }
        }
    }

    /** Applies an editor action and returns whether the tree changed. */
    private static boolean edit(ResearchData data, CompoundTag action, String kind) {
        ResearchTree tree = data.tree();
        return switch (kind) {
            case ResearchActionPayload.CREATE -> {
                // Creation always counts as a change, whatever the coordinates.
                tree.create(action.getInt("X"), action.getInt("Y"));
                yield true;
            }
            case ResearchActionPayload.MOVE -> {
                ResearchNode node = tree.get(action.getString("Id"));
                if (node == null) {
                    yield false;
                }
                // A node is replaced by an updated copy rather than changed in place.
                tree.put(node.withPosition(action.getInt("X"), action.getInt("Y")));
                yield true;
            }
            case ResearchActionPayload.EDIT -> {
                ResearchNode node = tree.get(action.getString("Id"));
                if (node == null) {
                    yield false;
                }
                // An icon missing or unparsable falls back to the default icon.
                ResourceLocation icon = ResourceLocation.tryParse(action.getString("Icon"));
                Set<ResourceLocation> unlocks = new LinkedHashSet<>();
                ListTag opens = action.getList("Unlocks", Tag.TAG_STRING);
                // At most UNLOCK_LIMIT entries are read; unparsable ids are skipped, and
                // duplicates collapse while keeping their first order.
                for (int i = 0; i < Math.min(opens.size(), UNLOCK_LIMIT); i++) {
                    ResourceLocation item = ResourceLocation.tryParse(opens.getString(i));
                    if (item != null) {
                        unlocks.add(item);
                    }
                }
                Set<ResourceLocation> analyses = new LinkedHashSet<>();
                ListTag studied = action.getList("Analyses", Tag.TAG_STRING);
                for (int i = 0; i < Math.min(studied.size(), UNLOCK_LIMIT); i++) {
                    ResourceLocation item = ResourceLocation.tryParse(studied.getString(i));
                    if (item != null) {
                        analyses.add(item);
                    }
                }
                tree.put(node.withDetails(trim(action.getString("Title"), TITLE_LIMIT),
                        trim(action.getString("Description"), DESCRIPTION_LIMIT),
                        icon == null ? ResearchNode.DEFAULT_ICON : icon,
                        action.getLong("Cost"), unlocks, analyses));
                yield true;
            }
            case ResearchActionPayload.LINK ->
                    tree.link(action.getString("Id"), action.getString("Parent"), action.getBoolean("Add"));
            case ResearchActionPayload.DELETE -> {
                if (tree.get(action.getString("Id")) == null) {
                    yield false;
                }
                // Existence is checked first, so deleting an unknown id reports no change.
                tree.remove(action.getString("Id"));
                yield true;
            }
            default -> false;
        };
    }

    /**
     * A plain cut at limit chars: a title of 70 chars keeps its first 64. Null is not handled.
     */
    private static String trim(String value, int limit) {
        return value.length() <= limit ? value : value.substring(0, limit);
    }
}
