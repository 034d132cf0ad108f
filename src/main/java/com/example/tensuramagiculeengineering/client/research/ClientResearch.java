/*
 * Keeps the client's copy of research state in static fields and sends research actions back to
 * the server. install must run before any sync can land here, because it points the network hook
 * at accept. accept replaces the tree, the done nodes, the analysed samples and the numbers all at
 * once from each payload's tags, and opens the research screen when the payload asks for it. Until
 * the first sync, the getters return the defaults: an empty tree, empty sets, zeros and enforced.
 * The two send methods wrap an action tag in a payload for the server.
 */
package com.example.tensuramagiculeengineering.client.research;

import com.example.tensuramagiculeengineering.block.SageTier;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.network.ResearchActionPayload;
import com.example.tensuramagiculeengineering.network.ResearchSyncPayload;
import com.example.tensuramagiculeengineering.research.ResearchTree;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Receiving end of {@link ResearchSyncPayload}: the research tree the screen is showing,
 * which nodes are done, and whether this player may edit it.
 */
public final class ClientResearch {

    private static ResearchTree tree = new ResearchTree();
    /**
     * These start as immutable empty sets. accept swaps in new sets rather than changing the
     * current ones, so a caller holding an older set keeps an unchanged but stale view.
     */
    private static Set<String> done = Set.of();
    private static Set<ResourceLocation> analysed = Set.of();
    private static boolean editor;
    private static double stored;
    private static double capacity;
    private static double nextCost;
    /**
     * Kept as a raw ordinal; tier() converts it through SageTier.byOrdinal on every call.
     */
    private static int tier;
    private static boolean atTerminal;
    private static boolean enforced = true;
    /** Owner's name, when known. */
    private static String owner = "";

    private ClientResearch() {
    }

    /** Routes research sync payloads to this class. */
    public static void install() {
        ModNetwork.onResearchSync = ClientResearch::accept;
    }

    private static void accept(ResearchSyncPayload payload) {
        tree = ResearchTree.load(payload.tree());
        editor = payload.editor();
        Set<String> set = new LinkedHashSet<>();
        // getList gives an empty list when the key is absent or holds another element type, so a
        // payload without a Done list leaves done empty.
        ListTag list = payload.state().getList("Done", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) set.add(list.getString(i));
        done = set;
        Set<ResourceLocation> samples = new LinkedHashSet<>();
        ListTag sampleTags = payload.state().getList("Analysed", Tag.TAG_STRING);
        for (int i = 0; i < sampleTags.size(); i++) {
            // An entry that doesn't parse as a resource location is dropped on its own, and the
            // rest of the sync still applies.
            ResourceLocation id = ResourceLocation.tryParse(sampleTags.getString(i));
            if (id != null) samples.add(id);
        }
        analysed = samples;
        // An absent numeric key reads as 0, so a partial state tag zeroes the values it leaves
        // out.
        stored = payload.state().getDouble("Stored");
        capacity = payload.state().getDouble("Capacity");
        nextCost = payload.state().getDouble("NextCost");
        tier = payload.state().getInt("Tier");
        atTerminal = payload.state().getBoolean("AtTerminal");
        // An absent Enforced key counts as enforced; only an explicit false turns it off.
        enforced = !payload.state().contains("Enforced") || payload.state().getBoolean("Enforced");
        owner = payload.state().getString("Owner");
        // The screen is only created when a ResearchScreen isn't already showing, so a sync while
        // it is open just updates the state that screen reads.
        if (payload.open() && !(Minecraft.getInstance().screen instanceof ResearchScreen)) {
            Minecraft.getInstance().setScreen(new ResearchScreen());
        }
    }

    public static ResearchTree tree() { return tree; }

    public static Set<String> done() { return done; }

    public static Set<ResourceLocation> analysed() { return analysed; }

    public static boolean isEditor() { return editor; }

    public static double stored() { return stored; }

    public static double capacity() { return capacity; }

    public static SageTier tier() { return SageTier.byOrdinal(tier); }

    public static double nextCost() { return nextCost; }

    public static boolean enforced() { return enforced; }

    public static boolean atTerminal() { return atTerminal; }

    public static String owner() { return owner; }

    /** Sends an action tag to the server. */
    public static void send(CompoundTag action) {
        PacketDistributor.sendToServer(new ResearchActionPayload(action));
    }

    /** Builds an action tag of the given kind, lets the caller fill it, and sends it. */
    public static void send(String action, Consumer<CompoundTag> fill) {
        // Action is written before fill runs, so a filler that puts its own Action key replaces
        // it.
        CompoundTag tag = new CompoundTag();
        tag.putString("Action", action);
        fill.accept(tag);
        send(tag);
    }
}
