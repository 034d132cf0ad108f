/*
 * Holds every tunable value of the mod's machines as public static fields with built-in defaults,
 * and fills them from config.json in the mod's own config folder. migrateLegacyDir moves an older
 * config folder into place, then loadOrCreate parses the file, read copies each key that is
 * present into its field through a bounding helper, and fillGaps adds each absent key from the
 * field's current value, along with an explanatory _comment. The file is written back only when
 * fillGaps added or replaced something. The fields are shared mutable state that any code can
 * read, and they hold their defaults until loadOrCreate has run. migrateLegacyDir has to run
 * before loadOrCreate, because loadOrCreate creates the new folder and an existing folder stops
 * the move.
 */
package com.example.tensuramagiculeengineering.config;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads {@code config/tensura_magicule_engineering/config.json}. Missing options are written back with their defaults; edit the file to retune.
 */
public final class InfuserConfig {
    /**
     * Pretty printing writes the rewritten config.json indented with one key per line, so it stays
     * editable by hand; it is used only when fillGaps reports a change.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Magicule Infuser.
    public static double bufferCapacity = 1_500_000.0;
    /**
     * bufferCapacity and this option are the only two numeric options that read takes as-is with
     * no bound; every other number goes through a floor, a clamp or both.
     */
    public static double chargePerInteraction = 250.0;
    /**
     * Booleans are read with getAsBoolean and nothing else is checked; the other boolean options
     * work the same way.
     */
    public static boolean creativeFreeCharge = true;

    // Magicule Barrier Field. Radius of the field, in blocks, for each grade of infused crystal; 0 disables that grade.
    public static double barrierRadiusLow = 48.0;
    /**
     * The medium and high radii go through radius() just as the low one does, so 300 in the file
     * becomes 256 in memory, and 0, a negative or NaN becomes 0. The file itself keeps whatever
     * was written.
     */
    public static double barrierRadiusMedium = 96.0;
    /**
     * The default of 192 is already under the 256 ceiling, so it is stored unchanged.
     */
    public static double barrierRadiusHigh = 192.0;
    /** Hard ceiling on any grade's radius. */
    public static final double BARRIER_RADIUS_LIMIT = 256.0;
    /** Whether hostile mobs are shoved back out of a field. */
    public static boolean barrierRepelsMobs = true;
    /** How hard a mob is shoved back out of a field. */
    public static double barrierRepelStrength = 0.35;
    /**
     * How solid the field looks, 0 to 1. A setting of the viewer, not the world: each player picks their own, and it changes nothing about what the field
     * does.
     */
    public static double barrierOpacity = 1.0;
    /**
     * How loud the machines run, 0 to 1. A setting of the listener, not the world: each player picks their own, and it changes nothing else.
     */
    public static double machineSoundVolume = 1.0;

    /** Magicule a barrier holds in reserve. A barrier with an empty buffer drops its field until fed. */
    public static double barrierBufferCapacity = 20_000.0;
    /** Flat drain per tick while a field is up, whatever its size. */
    public static double barrierUpkeepBase = 5.0;
    /** Added per tick for every block of radius, so a bigger field costs more than a small one. */
    public static double barrierUpkeepPerBlock = 0.01;

    // Magicule Torch and Lantern.
    public static int torchRadius = 10;
    /**
     * read floors the spacing at 1, so 0 or a negative becomes 1, while the radius above it is
     * floored at 0. A radius of 0 is therefore allowed, but a spacing of 0 is not.
     */
    public static int torchSpacing = 6;
    /**
     * The lantern pair has the same bounds as the torch pair: the radius is at least 0.
     */
    public static int lanternRadius = 20;
    /**
     * The spacing is at least 1.
     */
    public static int lanternSpacing = 6;

    // Barrier Projector (needs Tensura): raises a barrier spell the attuned player knows.
    public static double projectorCapacity = 50_000.0;
    // Terminal capacity tiers.
    public static double terminalCapacitySage = 500_000.0;
    /**
     * The upper tiers, like the Sage tier, pass through positive(), so a negative capacity reads
     * as 0; read applies no ordering between the three tiers.
     */
    public static double terminalCapacityGreatSage = 10_000_000.0;
    public static double terminalCapacityRaphael = 1_000_000_000.0;
    // Terminal upgrade costs.
    public static double terminalUpgradeGreatSage = 500_000.0;
    /**
     * Both upgrade costs are floored at 0 by positive(); the values are independent of the tier
     * capacities above.
     */
    public static double terminalUpgradeRaphael = 5_000_000.0;
    // Magicule a projector spends every tick the barrier is up.
    public static double projectorTickCost = 200.0;
    /**
     * The size and height are floored at 0 by positive(); projectorTickCost above gets its floor
     * of 0 from Math.max instead.
     */
    public static double projectorSize = 24.0;
    public static double projectorHeight = 16.0;
    /**
     * The health is floored at 0 by positive().
     */
    public static double projectorHealth = 500.0;
    /**
     * The interval is floored at 1 tick, so 0 or a negative in the file becomes 1 rather than a
     * zero interval.
     */
    public static int projectorEffectTicks = 20;
    /**
     * This is read as a plain boolean; the default is true.
     */
    public static boolean projectorAffectsOwner = true;

    // Enrichment Pylon (needs Tensura). Spends its stored magicule to raise the ambient magicule ceiling of the chunk it stands in.
    public static double pylonCapacity = 50_000.0;
    /** The most ambient a pylon will add. Hipokute Grass wants about 4500. */
    public static double pylonMaxBoost = 6_000.0;
    /** Unused; a pylon works on its own chunk. */
    public static double pylonFieldRange = 8.0;
    /**
     * Ambient the pylon will not grow past. Hipokute Grass wants about 4500 and the poison threshold is 1000, so growing it means accepting the poison.
     * Zero is no ceiling.
     */
    public static double pylonSafetyLimit = 0.0;
    /** How coarsely the boost is rounded. */
    public static double pylonStepSize = 100.0;

    // Magicule culling field.
    public static double cullingFieldCapacity = 1_000_000.0;
    /**
     * The radius is floored at 0 by positive(), like the capacity above.
     */
    public static double cullingFieldRadius = 64.0;
    /**
     * The upkeep is floored at 0 by Math.max, so a negative cost is never stored.
     */
    public static double cullingUpkeep = 4.0;
    /**
     * The factor is floored at 0 by positive(); read does not tie it to cullingFieldRadius.
     */
    public static double advancedCullingRadiusFactor = 2.0;

    // Magicule canisters, plain and reinforced.
    public static double canisterCapacity = 500_000.0;
    /**
     * The plain canister's rate and both reinforced values are floored at 0 by positive().
     */
    public static double canisterTransferRate = 1_000.0;
    public static double reinforcedCanisterCapacity = 5_000_000.0;
    /**
     * The default rate is five times the plain canister's 1000, but read keeps no such ratio once
     * the file overrides either value.
     */
    public static double reinforcedCanisterTransferRate = 5_000.0;

    // Magicule Analysis Bay.
    public static double analysisBayCapacity = 2_000_000.0;
    /**
     * The cost may be 0; nothing makes it positive.
     */
    public static double analysisCost = 50_000.0;
    /**
     * The duration is floored at 1 tick, so 0 or a negative in the file becomes 1.
     */
    public static int analysisTicks = 400;

    // Magicule Ley Tap (needs Tensura). Each draw takes a fraction of what the chunk it stands in still holds, capped per draw.
    public static double leyTapCapacity = 50_000.0;
    /**
     * The output rate is floored at 0 by positive().
     */
    public static double leyTapOutputRate = 200.0;
    /**
     * clamp01 keeps the fraction between 0 and 1: 0.01 stays, 2 becomes 1 and -0.5 becomes 0.
     */
    public static double leyTapDrawFraction = 0.01;
    /**
     * The per-draw ceiling is floored at 0 by positive().
     */
    public static double leyTapMaxDraw = 200.0;
    /**
     * The minimum draw is floored at 0 by Math.max; read does not compare it with leyTapMaxDraw.
     */
    public static double leyTapMinimumDraw = 1.0;
    /**
     * The interval is floored at 1 tick, so 0 becomes 1.
     */
    public static int leyTapIntervalTicks = 20;
    /**
     * The efficiency is clamped to 0..1, so 1.2 is stored as 1.
     */
    public static double leyTapEfficiency = 1.0;
    /**
     * The drain is floored at 0 by Math.max.
     */
    public static double leyTapFieldDrain = 100.0;
    /**
     * The range is floored at 0 by Math.max.
     */
    public static double leyTapFieldRange = 8.0;

    // Magicule Extractor. speed multiplies every extraction entry's time: below 1 is faster, above 1 slower. efficiency is the fraction of the yield that
    // survives.
    public static double extractorCapacity = 20_000.0;
    /**
     * The output rate is floored at 0 by positive().
     */
    public static double extractorOutputRate = 500.0;
    /**
     * read floors the speed at 0.01 rather than 0, so 0 or a negative becomes 0.01, the smallest
     * multiplier it allows.
     */
    public static double extractorSpeed = 1.0;
    /**
     * The efficiency is clamped to 0..1 by clamp01.
     */
    public static double extractorEfficiency = 1.0;

    /** The buffer on an infused extractor. */
    public static double infusedExtractorCapacity = 500_000.0;
    /** Magicule an infused extractor delivers per tick, which is five times a plain one's. */
    public static double infusedExtractorOutputRate = 2_500.0;

    // Magicule Conduit. capacity is per segment, so a longer network stores more; the transfer rate is for a whole network; loss is the fraction lost in
    // transit. The two infuser toggles decide whether conduits may fill or empty an infuser's buffer.
    public static double conduitCapacity = 2_000.0;
    /**
     * The rate for a whole network is floored at 0 by positive().
     */
    public static double conduitTransferRate = 400.0;
    /**
     * The loss is clamped to 0..1, so 1.5 is stored as 1 and -0.1 as 0.
     */
    public static double conduitLoss = 0.0;
    /**
     * Both infuser toggles are read as plain booleans. By default conduits may fill an infuser but
     * not empty it.
     */
    public static boolean conduitsFeedInfusers = true;
    public static boolean conduitsDrainInfusers = false;

    /** The buffer on each magisteel segment, which is eight times a magicule conduit's. */
    public static double magisteelConduitCapacity = 16_000.0;
    /** Magicule a magisteel network moves per tick, which is eight times a magicule conduit's. */
    public static double magisteelConduitTransferRate = 3_200.0;

    // Restoration Pod. Returns magicule per tick to whoever is resting in it; efficiency is the fraction of what it spends that reaches them.
    public static double restorationPodCapacity = 100_000.0;
    /**
     * The rate is floored at 0 by positive(), like the capacity above.
     */
    public static double restorationPodRate = 50.0;
    /**
     * The efficiency is clamped to 0..1 by clamp01.
     */
    public static double restorationPodEfficiency = 1.0;

    // Magicule Capacitor. Sizes are edge lengths in blocks, the shell included, never below 3 or above 17. Capacity is the empty shell's plus one cell's
    // worth per Magicule Cell inside it.
    public static int capacitorMinSize = 3;
    /**
     * Both sizes pass through size(), which bounds them to 3..17. After both are read, read raises
     * the maximum to the minimum if it fell below, so a minimum of 9 with the default maximum of 7
     * leaves the maximum at 9.
     */
    public static int capacitorMaxSize = 7;
    /**
     * This is the lower bound size() applies; it covers capacitor sizes and also reactor
     * footprints and heights.
     */
    public static final int CAPACITOR_SIZE_FLOOR = 3;
    /**
     * This is the upper bound for size(), so 20 in the file is stored as 17.
     */
    public static final int CAPACITOR_SIZE_LIMIT = 17;
    /**
     * The base capacity, cell capacity and port rate are each floored at 0 by positive().
     */
    public static double capacitorBaseCapacity = 100_000.0;
    public static double capacitorCellCapacity = 500_000.0;
    public static double capacitorTransferRate = 5_000.0;

    // Magicule Reactor. The footprint and the height of the tower are bounded separately, in blocks, the shell included. spinUpTicks is how long a cold
    // reactor takes to reach full output.
    public static int reactorMinSize = 3;
    /**
     * The reactor footprint gets the same size() bound and the same raise-to-minimum step as the
     * capacitor pair.
     */
    public static int reactorMaxSize = 5;
    /**
     * The heights also go through size(), so they share the 3..17 bound: a height of 20 is stored
     * as 17, and the maximum is raised to the minimum when it falls below it.
     */
    public static int reactorMinHeight = 5;
    public static int reactorMaxHeight = 15;
    /**
     * Magicule held in the buffer. A full buffer does not stop the burn; see {@link #reactorMeltdownTicks}.
     */
    public static double reactorBufferCapacity = 200_000.0;
    /**
     * The base rate, coil rate, base yield and coil yield are each floored at 0 by positive().
     */
    public static double reactorBaseRate = 200.0;
    public static double reactorCoilRate = 60.0;
    public static double reactorBaseYield = 0.25;
    /**
     * The infused return is clamped to 0..1, so 1.3 in the file is stored as 1.
     */
    public static double reactorInfusedReturn = 0.7;
    public static double reactorCoilYield = 0.08;   // per coil
    /**
     * The spin-up time is floored at 0, so a negative becomes 0.
     */
    public static int reactorSpinUpTicks = 200;

    // Magicule Dynamo and Turbine (need Create). The dynamo pays per RPM of shaft speed.
    public static double dynamoRatePerRpm = 1.0 / 32.0;
    /**
     * The stress is floored at 0 by positive().
     */
    public static double dynamoStress = 256.0;
    /**
     * The buffer capacity and output rate are floored at 0 by positive().
     */
    public static double dynamoBufferCapacity = 5_000.0;
    public static double dynamoOutputRate = 200.0;

    /**
     * The stress capacity is floored at 0 by positive().
     */
    public static double turbineStressCapacity = 4096.0;
    /**
     * The cost per tick is floored at 0 by Math.max, so 0 is allowed.
     */
    public static double turbineMagiculePerTick = 20.0;
    /** RPM the turbine drives at, independent of the stress it offers. */
    public static double turbineSpeed = 32.0;
    /**
     * The buffer capacity is floored at 0 by positive(); turbineSpeed above is floored at 1
     * instead.
     */
    public static double turbineBufferCapacity = 5_000.0;

    // Meltdown and contamination: how long a reactor may run with nowhere to put its output before it explodes (0 disables meltdowns), the blast size, and
    // what the wreck leaves behind.
    public static int reactorMeltdownTicks = 1200;
    /**
     * The blast power and contamination radius are floored at 0 by positive().
     */
    public static double reactorMeltdownPower = 6.0;
    public static double reactorContaminationRadius = 12.0;
    /**
     * The minutes are floored at 0, so a negative becomes 0.
     */
    public static int reactorContaminationMinutes = 15;
    /**
     * The effect id is taken as a string with no validation; it keeps this default only when the
     * key is absent.
     */
    public static String reactorContaminationEffect = "tensura:magicule_poison";
    // Most one port moves per tick.
    public static double reactorOutputRate = 20_000.0;

    // Magicule Drill (needs Immersive Engineering). The easy seam under a chunk is rolled once between min and max and never replenished.
    public static int drillChunkYieldMin = 24;
    /**
     * Each yield is floored at 0. After both are read, the maximum is raised to the minimum, so a
     * minimum of 50 with a maximum of 30 becomes 50..50.
     */
    public static int drillChunkYieldMax = 96;
    // Once the easy seam is empty the drill does not stop; what depletion changes is the speed.
    public static double drillDepletedSlowdown = 3.0;
    // Flux drawn every tick while cutting, the flux the rig buffers, and ticks of cutting per piece of ore.
    public static double drillEnergyPerTick = 4096.0;
    /**
     * The energy per tick and the buffered flux are floored at 0 by positive().
     */
    public static double drillEnergyCapacity = 200_000.0;
    /**
     * The ticks per piece are floored at 1, so 0 becomes 1.
     */
    public static int drillTicksPerCrystal = 6000;

    // Magicule Deep Drill (the 7x7). It draws on the same reserve under a chunk as the Drill, so it is a faster way through it and not a way around it.
    public static double deepDrillEnergyPerTick = 8192.0;
    /**
     * The deep drill's energy values are floored at 0 by positive(), like the drill's.
     */
    public static double deepDrillEnergyCapacity = 400_000.0;
    /**
     * The ticks per piece are floored at 1.
     */
    public static int deepDrillTicksPerOre = 1200;

    // Weights for what comes up the shaft, shared by both rigs.
    public static int drillOreWeight = 72;
    /**
     * read bounds each weight at 0 on its own, including the ore weight above; the three weights
     * are not compared with each other.
     */
    public static int drillDeepslateWeight = 22;
    /**
     * The shard weight is floored at 0 like the other two.
     */
    public static int drillShardWeight = 6;

    /**
     * This is the folder name under the game's config directory that migrateLegacyDir moves to
     * configDir().
     */
    private static final String LEGACY_DIR = "magicule_infuser";

    /**
     * fillGaps stores this text under "_comment" and compares it exactly on every load, so a hand
     * edit to that key is overwritten and any change to this text causes a rewrite. read never
     * reads this key back.
     */
    private static final String COMMENT = "Magicule Infuser: bufferCapacity = max stored magicule; chargePerInteraction = magicule pulled from a player per "
            + "charge; creativeFreeCharge = creative players charge for free. Magicule Barrier Field: barrierRadius* = field radius in blocks for each grade "
            + "of infused crystal (0 disables that grade; capped at 256); barrierRepelsMobs = shove hostile mobs back out of a field; barrierRepelStrength = "
            + "how hard they are shoved; barrierOpacity = how solid the dome looks, 0 to 1 (visual only, per player); machineSoundVolume = how loud the "
            + "machines run, 0 to 1 (per player, changes nothing else); barrierBufferCapacity = magicule a barrier holds in reserve; "
            + "barrierUpkeepBase + barrierUpkeepPerBlock * radius = what it costs per tick to keep the field up, and a barrier with an empty buffer drops its "
            + "field until fed (set both to 0 to run free). Barrier Projector (needs Tensura): raises a barrier spell the attuned player knows, at "
            + "projectorSize radius and projectorHeight tall, for projectorTickCost magicule a tick. projectorEffectTicks is how often the effect is reapplied; "
            + "projectorAffectsOwner false exempts whoever attuned it. Enrichment Pylon (needs Tensura): spends magicule to raise the local ceiling. "
            + "pylonMaxBoost = most it will add; pylonFieldRange is unused, a pylon works on its own chunk; pylonSafetyLimit = a ceiling it refuses to cross, 0 "
            + "(the default) for no limit; note Hipokute Grass wants about 4500 ambient magicule and the poison threshold is 1000, so growing it means "
            + "accepting the poison; pylonStepSize = how coarsely the boost is rounded. Ley Tap (needs Tensura): draws ambient magicule out of the chunk it "
            + "stands in. leyTapDrawFraction = share of what the chunk still holds taken per draw; leyTapMaxDraw = ceiling on one draw; leyTapIntervalTicks = "
            + "ticks between draws; leyTapCapacity / leyTapOutputRate = what it holds and hands out; leyTapEfficiency = fraction that survives the "
            + "conversion. Magicule Extractor: extractorCapacity = magicule it can hold; extractorOutputRate = most it hands out per tick; extractorSpeed "
            + "multiplies every entry's time (below 1 is faster); extractorEfficiency = fraction of an entry's yield that survives, 0 to 1. Infused Magicule "
            + "Extractor: infusedExtractorCapacity / infusedExtractorOutputRate = the same two settings for the infused grade, which shares the plain one's "
            + "speed and efficiency. Magicule Conduit: conduitCapacity = magicule held in transit per segment; conduitTransferRate = most a whole network "
            + "moves per tick; conduitLoss = fraction lost in transit, 0 to 1; conduitsFeedInfusers / conduitsDrainInfusers = whether conduits may fill or "
            + "empty an infuser's buffer. Magisteel Conduit: magisteelConduitCapacity / magisteelConduitTransferRate = the same two settings for the heavier "
            + "grade of cable, which shares the loss and infuser toggles above. A run made of both grades moves at the slower one's rate. Restoration Pod: "
            + "restorationPodCapacity = what it holds; restorationPodRate = magicule returned per tick to whoever is resting in it; "
            + "restorationPodEfficiency = fraction of what it spends that reaches them, 0 to 1. Magicule Capacitor: capacitorMinSize / capacitorMaxSize = "
            + "shortest and longest edge the structure may have, shell included (never below 3 or above 17); capacitorBaseCapacity = what an empty shell "
            + "holds; capacitorCellCapacity = extra capacity per Magicule Cell inside it; capacitorTransferRate = most one port moves per tick, in or out. "
            + "Magicule Reactor: reactorMinSize / reactorMaxSize = narrowest and widest footprint the tower may have, shell included; reactorMinHeight / "
            + "reactorMaxHeight = how tall it may stand. A tower must also clear its own footprint by 2, so a 5-wide reactor is at least 7 tall \u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\u009d that is what "
            + "keeps it a spire rather than a second capacitor; reactorBufferCapacity = magicule it holds before it stops burning; reactorBaseRate + "
            + "reactorCoilRate * coils = magicule per tick at full heat; reactorBaseYield + reactorCoilYield * coils = extra yield over a crystal's base "
            + "worth, which is what makes a reactor worth building over an extractor on the same fuel (the trade is speed: a small reactor is slower per "
            + "crystal than an extractor, a mid-sized one matches it); reactorInfusedReturn = fraction of an infused crystal's magicule a reactor gives back "
            + "(never above 1: infused crystals are magicule you already paid for, so they burn at a loss and get no coil multiplier, and extractors will not "
            + "take them at all); reactorSpinUpTicks = how long a cold reactor takes to reach full output (0 disables spin-up); reactorOutputRate = most one "
            + "port moves per tick. A full buffer does NOT stop the burn: reactorMeltdownTicks = how long it may run with nowhere to put the result before it "
            + "explodes (0 disables meltdowns), reactorMeltdownPower = blast size (TNT is 4), and the wreck leaves reactorContaminationEffect over "
            + "reactorContaminationRadius blocks for reactorContaminationMinutes minutes. The reactor burns whatever the extractor accepts, so its fuel "
            + "list is extraction.json too. Magicule Dynamo (needs Create): dynamoRatePerRpm = magicule per tick per RPM of shaft speed; dynamoStress = "
            + "stress it draws; dynamoBufferCapacity / dynamoOutputRate = what it holds and how fast it hands it out. Slow but needs no fuel. Magicule "
            + "Turbine (needs Create): the Dynamo backwards. turbineStressCapacity = stress it offers in SU; turbineMagiculePerTick = what that costs per tick; "
            + "turbineSpeed = RPM it drives at, independent of the SU; turbineBufferCapacity = what it holds. Magicule Drill (needs Immersive Engineering): drillChunkYieldMin / "
            + "drillChunkYieldMax = the easy seam under one chunk, rolled once and NEVER replenished; drillDepletedSlowdown = how many times longer one piece of "
            + "ore takes once that seam is spent, so a worked-out chunk keeps producing at a reduced rate rather than stopping; drillEnergyPerTick = flux drawn every "
            + "tick while cutting; drillEnergyCapacity = flux the rig buffers; drillTicksPerCrystal = ticks of cutting per piece of ore, still named for what the rig used to produce; drillOreWeight / "
            + "drillDeepslateWeight / drillShardWeight = what comes up the shaft, shared by both rigs. Magicule Deep Drill (the 7x7): "
            + "deepDrillEnergyPerTick / deepDrillEnergyCapacity / deepDrillTicksPerOre, the same three meanings. Both rigs draw on the same reserve under a chunk, "
            + "so the big one is a faster way through it and not a way around it. Extraction entries live in extraction.json.";

    /**
     * The constructor is private and everything in the class is static, so no instance is ever
     * created.
     */
    private InfuserConfig() {}

    /**
     * The path is resolved against the loader's config directory on each call and is not cached.
     */
    public static Path configDir() {
        return FMLPaths.CONFIGDIR.get().resolve("tensura_magicule_engineering");
    }

    /**
     * migrateLegacyDir moves the old folder to the new name once, and only when the new folder is
     * absent and the old one is a directory.
     */
    public static void migrateLegacyDir() {
        Path current = configDir();
        // An existing new folder, even an empty one, ends the migration. This is why it has to run
        // before loadOrCreate, which creates the folder.
        if (Files.exists(current)) return;

        Path legacy = FMLPaths.CONFIGDIR.get().resolve(LEGACY_DIR);
        // A plain file with the old name is not a directory, so it is left alone.
        if (!Files.isDirectory(legacy)) return;

        try {
            // The whole folder is moved in one call, so extraction.json and the other files travel
            // with config.json.
            Files.move(legacy, current);
            TensuraMagiculeEngineering.LOGGER.info(
                    "[TensuraMagiculeEngineering] Moved config from {} to {} after the mod rename.",
                    legacy, current);
        } catch (Exception e) {
            // A failed move is only logged. The old folder stays where it is, and the later load
            // writes defaults into the new folder.
            TensuraMagiculeEngineering.LOGGER.warn(
                    "[TensuraMagiculeEngineering] Could not move the old config folder {} to {} ({}). Defaults will be written; move it"
                            + " across by hand to keep your recipes.",
                    legacy, current, e.toString());
        }
    }

    /**
     * loadOrCreate parses config.json into the static fields and fills in any missing keys. It
     * never throws: any exception is caught and logged.
     */
    public static void loadOrCreate() {
        try {
            Path dir = configDir();
            // createDirectories does nothing when the folder already exists, so calling this
            // repeatedly is harmless.
            Files.createDirectories(dir);
            Path file = dir.resolve("config.json");

            // A missing file becomes an empty object, so read changes nothing and fillGaps writes
            // every key with its default, producing a complete file. A root that is not a JSON
            // object makes getAsJsonObject throw, which the catch handles.
            JsonObject json = Files.exists(file)
                    ? JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                    : new JsonObject();
            // read has to run before fillGaps, because fillGaps writes the in-memory values. With
            // a file minimum of 9 and no maximum, read raises capacitorMaxSize to 9 and the file
            // then records 9 rather than 7.
            read(json);

            // The file is written only when something was added or replaced, so a complete file
            // with the current comment is left byte for byte untouched.
            if (fillGaps(json)) {
                Files.writeString(file, GSON.toJson(json));
                TensuraMagiculeEngineering.LOGGER.info("[TensuraMagiculeEngineering] Wrote config options to {}", file);
            }
            // The log reports the values in memory after clamping, which can differ from the
            // numbers in the file.
            TensuraMagiculeEngineering.LOGGER.info(
                    "[TensuraMagiculeEngineering] Loaded config (capacity={}, charge={}, barrier radii {}/{}/{}, repel={}).",
                    bufferCapacity, chargePerInteraction,
                    barrierRadiusLow, barrierRadiusMedium, barrierRadiusHigh, barrierRepelsMobs);
        } catch (Exception e) {
            // read assigns field by field, so an exception partway through leaves the fields
            // already read with their file values and the rest as they were. The file is not
            // rewritten in that case.
            TensuraMagiculeEngineering.LOGGER.error("[TensuraMagiculeEngineering] Failed to load config, using defaults.", e);
        }
    }

    /**
     * read copies each key that is present into its field after bounding it. An absent key leaves
     * the field as it is, which is the default on the first load but the previous loaded value on
     * any later call.
     */
    private static void read(JsonObject json) {
        if (json.has("bufferCapacity")) bufferCapacity = json.get("bufferCapacity").getAsDouble();
        if (json.has("chargePerInteraction")) chargePerInteraction = json.get("chargePerInteraction").getAsDouble();
        if (json.has("creativeFreeCharge")) creativeFreeCharge = json.get("creativeFreeCharge").getAsBoolean();
        // radius() caps each grade at BARRIER_RADIUS_LIMIT and turns any value that is not
        // positive into 0.
        if (json.has("barrierRadiusLow")) barrierRadiusLow = radius(json.get("barrierRadiusLow").getAsDouble());
        if (json.has("barrierRadiusMedium")) barrierRadiusMedium = radius(json.get("barrierRadiusMedium").getAsDouble());
        if (json.has("barrierRadiusHigh")) barrierRadiusHigh = radius(json.get("barrierRadiusHigh").getAsDouble());
        if (json.has("barrierRepelsMobs")) barrierRepelsMobs = json.get("barrierRepelsMobs").getAsBoolean();
        // The repel strength is only floored at 0; it has no upper bound, unlike the opacity and
        // volume that follow.
        if (json.has("barrierRepelStrength")) barrierRepelStrength = Math.max(0.0, json.get("barrierRepelStrength").getAsDouble());
        // Opacity and volume are clamped to 0..1, so 1.5 becomes 1.
        if (json.has("barrierOpacity")) barrierOpacity = clamp01(json.get("barrierOpacity").getAsDouble());
        if (json.has("machineSoundVolume")) machineSoundVolume = clamp01(json.get("machineSoundVolume").getAsDouble());
        if (json.has("barrierBufferCapacity")) barrierBufferCapacity = positive(json.get("barrierBufferCapacity").getAsDouble());
        if (json.has("barrierUpkeepBase")) barrierUpkeepBase = positive(json.get("barrierUpkeepBase").getAsDouble());
        if (json.has("barrierUpkeepPerBlock")) barrierUpkeepPerBlock = positive(json.get("barrierUpkeepPerBlock").getAsDouble());
        // Integer options use getAsInt, so a fractional number in the file is converted to an int
        // before the floor is applied.
        if (json.has("torchRadius")) torchRadius = Math.max(0, json.get("torchRadius").getAsInt());
        if (json.has("torchSpacing")) torchSpacing = Math.max(1, json.get("torchSpacing").getAsInt());
        if (json.has("lanternRadius")) lanternRadius = Math.max(0, json.get("lanternRadius").getAsInt());
        if (json.has("lanternSpacing")) lanternSpacing = Math.max(1, json.get("lanternSpacing").getAsInt());
        if (json.has("projectorCapacity")) projectorCapacity = positive(json.get("projectorCapacity").getAsDouble());
        if (json.has("terminalCapacitySage")) terminalCapacitySage = positive(json.get("terminalCapacitySage").getAsDouble());
        if (json.has("terminalCapacityGreatSage")) terminalCapacityGreatSage = positive(json.get("terminalCapacityGreatSage").getAsDouble());
        if (json.has("terminalCapacityRaphael")) terminalCapacityRaphael = positive(json.get("terminalCapacityRaphael").getAsDouble());
        if (json.has("terminalUpgradeGreatSage")) terminalUpgradeGreatSage = positive(json.get("terminalUpgradeGreatSage").getAsDouble());
        if (json.has("terminalUpgradeRaphael")) terminalUpgradeRaphael = positive(json.get("terminalUpgradeRaphael").getAsDouble());
        if (json.has("projectorTickCost")) projectorTickCost = Math.max(0.0, json.get("projectorTickCost").getAsDouble());
        if (json.has("projectorSize")) projectorSize = positive(json.get("projectorSize").getAsDouble());
        if (json.has("projectorHeight")) projectorHeight = positive(json.get("projectorHeight").getAsDouble());
        if (json.has("projectorHealth")) projectorHealth = positive(json.get("projectorHealth").getAsDouble());
        if (json.has("projectorEffectTicks")) projectorEffectTicks = Math.max(1, json.get("projectorEffectTicks").getAsInt());
        if (json.has("projectorAffectsOwner")) projectorAffectsOwner = json.get("projectorAffectsOwner").getAsBoolean();
        if (json.has("pylonCapacity")) pylonCapacity = positive(json.get("pylonCapacity").getAsDouble());
        if (json.has("pylonMaxBoost")) pylonMaxBoost = positive(json.get("pylonMaxBoost").getAsDouble());
        if (json.has("pylonFieldRange")) pylonFieldRange = Math.max(0.0, json.get("pylonFieldRange").getAsDouble());
        if (json.has("pylonSafetyLimit")) pylonSafetyLimit = Math.max(0.0, json.get("pylonSafetyLimit").getAsDouble());
        if (json.has("pylonStepSize")) pylonStepSize = positive(json.get("pylonStepSize").getAsDouble());
        if (json.has("cullingFieldCapacity")) cullingFieldCapacity = positive(json.get("cullingFieldCapacity").getAsDouble());
        if (json.has("cullingFieldRadius")) cullingFieldRadius = positive(json.get("cullingFieldRadius").getAsDouble());
        if (json.has("cullingUpkeep")) cullingUpkeep = Math.max(0.0, json.get("cullingUpkeep").getAsDouble());
        if (json.has("advancedCullingRadiusFactor")) advancedCullingRadiusFactor = positive(json.get("advancedCullingRadiusFactor").getAsDouble());
        if (json.has("canisterCapacity")) canisterCapacity = positive(json.get("canisterCapacity").getAsDouble());
        if (json.has("canisterTransferRate")) canisterTransferRate = positive(json.get("canisterTransferRate").getAsDouble());
        if (json.has("reinforcedCanisterCapacity"))
            reinforcedCanisterCapacity = positive(json.get("reinforcedCanisterCapacity").getAsDouble());
        if (json.has("reinforcedCanisterTransferRate"))
            reinforcedCanisterTransferRate = positive(json.get("reinforcedCanisterTransferRate").getAsDouble());
        if (json.has("analysisBayCapacity")) analysisBayCapacity = positive(json.get("analysisBayCapacity").getAsDouble());
        if (json.has("analysisCost")) analysisCost = Math.max(0.0, json.get("analysisCost").getAsDouble());
        if (json.has("analysisTicks")) analysisTicks = Math.max(1, json.get("analysisTicks").getAsInt());
        if (json.has("leyTapCapacity")) leyTapCapacity = positive(json.get("leyTapCapacity").getAsDouble());
        if (json.has("leyTapOutputRate")) leyTapOutputRate = positive(json.get("leyTapOutputRate").getAsDouble());
        if (json.has("leyTapDrawFraction")) leyTapDrawFraction = clamp01(json.get("leyTapDrawFraction").getAsDouble());
        if (json.has("leyTapMaxDraw")) leyTapMaxDraw = positive(json.get("leyTapMaxDraw").getAsDouble());
        if (json.has("leyTapMinimumDraw")) leyTapMinimumDraw = Math.max(0.0, json.get("leyTapMinimumDraw").getAsDouble());
        if (json.has("leyTapIntervalTicks")) leyTapIntervalTicks = Math.max(1, json.get("leyTapIntervalTicks").getAsInt());
        if (json.has("leyTapEfficiency")) leyTapEfficiency = clamp01(json.get("leyTapEfficiency").getAsDouble());
        if (json.has("leyTapFieldDrain")) leyTapFieldDrain = Math.max(0.0, json.get("leyTapFieldDrain").getAsDouble());
        if (json.has("leyTapFieldRange")) leyTapFieldRange = Math.max(0.0, json.get("leyTapFieldRange").getAsDouble());
        if (json.has("extractorCapacity")) extractorCapacity = positive(json.get("extractorCapacity").getAsDouble());
        if (json.has("extractorOutputRate")) extractorOutputRate = positive(json.get("extractorOutputRate").getAsDouble());
        // The speed floor of 0.01 is the one bound here that is neither 0 nor 1.
        if (json.has("extractorSpeed")) extractorSpeed = Math.max(0.01, json.get("extractorSpeed").getAsDouble());
        if (json.has("extractorEfficiency")) extractorEfficiency = clamp01(json.get("extractorEfficiency").getAsDouble());
        if (json.has("infusedExtractorCapacity"))
            infusedExtractorCapacity = positive(json.get("infusedExtractorCapacity").getAsDouble());
        if (json.has("infusedExtractorOutputRate"))
            infusedExtractorOutputRate = positive(json.get("infusedExtractorOutputRate").getAsDouble());
        if (json.has("conduitCapacity")) conduitCapacity = positive(json.get("conduitCapacity").getAsDouble());
        if (json.has("conduitTransferRate")) conduitTransferRate = positive(json.get("conduitTransferRate").getAsDouble());
        if (json.has("conduitLoss")) conduitLoss = clamp01(json.get("conduitLoss").getAsDouble());
        if (json.has("conduitsFeedInfusers")) conduitsFeedInfusers = json.get("conduitsFeedInfusers").getAsBoolean();
        if (json.has("conduitsDrainInfusers")) conduitsDrainInfusers = json.get("conduitsDrainInfusers").getAsBoolean();
        if (json.has("magisteelConduitCapacity"))
            magisteelConduitCapacity = positive(json.get("magisteelConduitCapacity").getAsDouble());
        if (json.has("magisteelConduitTransferRate"))
            magisteelConduitTransferRate = positive(json.get("magisteelConduitTransferRate").getAsDouble());
        if (json.has("restorationPodCapacity"))
            restorationPodCapacity = positive(json.get("restorationPodCapacity").getAsDouble());
        if (json.has("restorationPodRate")) restorationPodRate = positive(json.get("restorationPodRate").getAsDouble());
        if (json.has("restorationPodEfficiency"))
            restorationPodEfficiency = clamp01(json.get("restorationPodEfficiency").getAsDouble());
        // size() is applied to each end separately before the pair is compared.
        if (json.has("capacitorMinSize")) capacitorMinSize = size(json.get("capacitorMinSize").getAsInt());
        if (json.has("capacitorMaxSize")) capacitorMaxSize = size(json.get("capacitorMaxSize").getAsInt());
        // This check must follow both reads and runs even when neither key is present, where the
        // defaults 3 and 7 already satisfy it.
        if (capacitorMaxSize < capacitorMinSize) capacitorMaxSize = capacitorMinSize;
        if (json.has("capacitorBaseCapacity"))
            capacitorBaseCapacity = positive(json.get("capacitorBaseCapacity").getAsDouble());
        if (json.has("capacitorCellCapacity"))
            capacitorCellCapacity = positive(json.get("capacitorCellCapacity").getAsDouble());
        if (json.has("capacitorTransferRate"))
            capacitorTransferRate = positive(json.get("capacitorTransferRate").getAsDouble());
        if (json.has("reactorMinSize")) reactorMinSize = size(json.get("reactorMinSize").getAsInt());
        if (json.has("reactorMaxSize")) reactorMaxSize = size(json.get("reactorMaxSize").getAsInt());
        // The same raise-to-minimum step is applied to the reactor footprint.
        if (reactorMaxSize < reactorMinSize) reactorMaxSize = reactorMinSize;
        if (json.has("reactorMinHeight")) reactorMinHeight = size(json.get("reactorMinHeight").getAsInt());
        if (json.has("reactorMaxHeight")) reactorMaxHeight = size(json.get("reactorMaxHeight").getAsInt());
        // The same step is applied to the reactor height, independently of the footprint.
        if (reactorMaxHeight < reactorMinHeight) reactorMaxHeight = reactorMinHeight;
        if (json.has("reactorBufferCapacity"))
            reactorBufferCapacity = positive(json.get("reactorBufferCapacity").getAsDouble());
        if (json.has("reactorBaseRate")) reactorBaseRate = positive(json.get("reactorBaseRate").getAsDouble());
        if (json.has("reactorCoilRate")) reactorCoilRate = positive(json.get("reactorCoilRate").getAsDouble());
        if (json.has("reactorBaseYield")) reactorBaseYield = positive(json.get("reactorBaseYield").getAsDouble());
        if (json.has("reactorCoilYield")) reactorCoilYield = positive(json.get("reactorCoilYield").getAsDouble());
        if (json.has("reactorInfusedReturn"))
            reactorInfusedReturn = clamp01(json.get("reactorInfusedReturn").getAsDouble());
        if (json.has("dynamoRatePerRpm")) dynamoRatePerRpm = positive(json.get("dynamoRatePerRpm").getAsDouble());
        if (json.has("dynamoStress")) dynamoStress = positive(json.get("dynamoStress").getAsDouble());
        if (json.has("dynamoBufferCapacity"))
            dynamoBufferCapacity = positive(json.get("dynamoBufferCapacity").getAsDouble());
        if (json.has("dynamoOutputRate")) dynamoOutputRate = positive(json.get("dynamoOutputRate").getAsDouble());
        if (json.has("turbineStressCapacity"))
            turbineStressCapacity = positive(json.get("turbineStressCapacity").getAsDouble());
        if (json.has("turbineMagiculePerTick"))
            turbineMagiculePerTick = Math.max(0.0, json.get("turbineMagiculePerTick").getAsDouble());
        // The turbine speed is floored at 1 RPM, so 0 or a negative becomes 1.
        if (json.has("turbineSpeed")) turbineSpeed = Math.max(1.0, json.get("turbineSpeed").getAsDouble());
        if (json.has("turbineBufferCapacity"))
            turbineBufferCapacity = positive(json.get("turbineBufferCapacity").getAsDouble());
        if (json.has("reactorMeltdownTicks"))
            reactorMeltdownTicks = Math.max(0, json.get("reactorMeltdownTicks").getAsInt());
        if (json.has("reactorMeltdownPower"))
            reactorMeltdownPower = positive(json.get("reactorMeltdownPower").getAsDouble());
        if (json.has("reactorContaminationRadius"))
            reactorContaminationRadius = positive(json.get("reactorContaminationRadius").getAsDouble());
        if (json.has("reactorContaminationMinutes"))
            reactorContaminationMinutes = Math.max(0, json.get("reactorContaminationMinutes").getAsInt());
        // The string is stored exactly as given; no check is made on its form.
        if (json.has("reactorContaminationEffect"))
            reactorContaminationEffect = json.get("reactorContaminationEffect").getAsString();
        if (json.has("reactorOutputRate")) reactorOutputRate = positive(json.get("reactorOutputRate").getAsDouble());
        if (json.has("reactorSpinUpTicks")) reactorSpinUpTicks = Math.max(0, json.get("reactorSpinUpTicks").getAsInt());
        if (json.has("drillChunkYieldMin")) drillChunkYieldMin = Math.max(0, json.get("drillChunkYieldMin").getAsInt());
        if (json.has("drillChunkYieldMax")) drillChunkYieldMax = Math.max(0, json.get("drillChunkYieldMax").getAsInt());
        // This runs after both drill yields are read, so the roll range is never inverted.
        if (drillChunkYieldMax < drillChunkYieldMin) drillChunkYieldMax = drillChunkYieldMin;
        if (json.has("drillDepletedSlowdown"))
            drillDepletedSlowdown = Math.max(1.0, json.get("drillDepletedSlowdown").getAsDouble());
        if (json.has("drillEnergyPerTick")) drillEnergyPerTick = positive(json.get("drillEnergyPerTick").getAsDouble());
        if (json.has("drillEnergyCapacity"))
            drillEnergyCapacity = positive(json.get("drillEnergyCapacity").getAsDouble());
        if (json.has("drillTicksPerCrystal")) drillTicksPerCrystal = Math.max(1, json.get("drillTicksPerCrystal").getAsInt());
        if (json.has("deepDrillEnergyPerTick"))
            deepDrillEnergyPerTick = positive(json.get("deepDrillEnergyPerTick").getAsDouble());
        if (json.has("deepDrillEnergyCapacity"))
            deepDrillEnergyCapacity = positive(json.get("deepDrillEnergyCapacity").getAsDouble());
        if (json.has("deepDrillTicksPerOre"))
            deepDrillTicksPerOre = Math.max(1, json.get("deepDrillTicksPerOre").getAsInt());
        if (json.has("drillOreWeight")) drillOreWeight = Math.max(0, json.get("drillOreWeight").getAsInt());
        if (json.has("drillDeepslateWeight"))
            drillDeepslateWeight = Math.max(0, json.get("drillDeepslateWeight").getAsInt());
        if (json.has("drillShardWeight")) drillShardWeight = Math.max(0, json.get("drillShardWeight").getAsInt());
    }

    /** Clamps a structure edge length to the allowed range. */
    private static int size(int value) {
        // The same clamp covers capacitor sizes and reactor footprints and heights: 1 becomes 3,
        // 20 becomes 17 and 9 stays 9.
        return Math.max(CAPACITOR_SIZE_FLOOR, Math.min(value, CAPACITOR_SIZE_LIMIT));
    }

    /**
     * positive() floors at zero rather than rejecting zero: -5 becomes 0, 0 stays 0 and 2.5 stays
     * 2.5. NaN fails the comparison and also becomes 0.
     */
    private static double positive(double value) {
        return value > 0 ? value : 0;
    }

    /**
     * clamp01 sends anything not above 0, including NaN, to 0 and then caps at 1: -0.2 becomes 0,
     * 0.4 stays 0.4 and 1.7 becomes 1.
     */
    private static double clamp01(double value) {
        if (!(value > 0.0)) return 0.0;
        return Math.min(value, 1.0);
    }

    /**
     * fillGaps returns true when it changed the object, either by replacing _comment or by adding
     * at least one missing key. It never touches a key that is already present.
     */
    private static boolean fillGaps(JsonObject json) {
        boolean changed = false;
        // The comment is rewritten when it is missing or when its text differs at all, including
        // hand edits.
        if (!json.has("_comment") || !COMMENT.equals(json.get("_comment").getAsString())) {
            json.addProperty("_comment", COMMENT);
            changed = true;
        }
        // The |= operator evaluates its right-hand side every time, so every missing key is added
        // even after changed is already true; || would stop at the first one.
        changed |= addMissing(json, "bufferCapacity", bufferCapacity);
        changed |= addMissing(json, "chargePerInteraction", chargePerInteraction);
        changed |= addMissing(json, "creativeFreeCharge", creativeFreeCharge);
        changed |= addMissing(json, "barrierRadiusLow", barrierRadiusLow);
        changed |= addMissing(json, "barrierRadiusMedium", barrierRadiusMedium);
        changed |= addMissing(json, "barrierRadiusHigh", barrierRadiusHigh);
        changed |= addMissing(json, "barrierRepelsMobs", barrierRepelsMobs);
        changed |= addMissing(json, "barrierRepelStrength", barrierRepelStrength);
        changed |= addMissing(json, "barrierOpacity", barrierOpacity);
        changed |= addMissing(json, "machineSoundVolume", machineSoundVolume);
        changed |= addMissing(json, "barrierBufferCapacity", barrierBufferCapacity);
        changed |= addMissing(json, "barrierUpkeepBase", barrierUpkeepBase);
        changed |= addMissing(json, "barrierUpkeepPerBlock", barrierUpkeepPerBlock);
        changed |= addMissing(json, "torchRadius", torchRadius);
        changed |= addMissing(json, "torchSpacing", torchSpacing);
        changed |= addMissing(json, "lanternRadius", lanternRadius);
        changed |= addMissing(json, "lanternSpacing", lanternSpacing);
        changed |= addMissing(json, "projectorCapacity", projectorCapacity);
        changed |= addMissing(json, "terminalCapacitySage", terminalCapacitySage);
        changed |= addMissing(json, "terminalCapacityGreatSage", terminalCapacityGreatSage);
        changed |= addMissing(json, "terminalCapacityRaphael", terminalCapacityRaphael);
        changed |= addMissing(json, "terminalUpgradeGreatSage", terminalUpgradeGreatSage);
        changed |= addMissing(json, "terminalUpgradeRaphael", terminalUpgradeRaphael);
        changed |= addMissing(json, "projectorTickCost", projectorTickCost);
        changed |= addMissing(json, "projectorSize", projectorSize);
        changed |= addMissing(json, "projectorHeight", projectorHeight);
        changed |= addMissing(json, "projectorHealth", projectorHealth);
        changed |= addMissing(json, "projectorEffectTicks", projectorEffectTicks);
        changed |= addMissing(json, "projectorAffectsOwner", projectorAffectsOwner);
        changed |= addMissing(json, "pylonCapacity", pylonCapacity);
        changed |= addMissing(json, "pylonMaxBoost", pylonMaxBoost);
        changed |= addMissing(json, "pylonFieldRange", pylonFieldRange);
        changed |= addMissing(json, "pylonSafetyLimit", pylonSafetyLimit);
        changed |= addMissing(json, "pylonStepSize", pylonStepSize);
        changed |= addMissing(json, "cullingFieldCapacity", cullingFieldCapacity);
        changed |= addMissing(json, "cullingFieldRadius", cullingFieldRadius);
        changed |= addMissing(json, "cullingUpkeep", cullingUpkeep);
        changed |= addMissing(json, "advancedCullingRadiusFactor", advancedCullingRadiusFactor);
        changed |= addMissing(json, "canisterCapacity", canisterCapacity);
        changed |= addMissing(json, "canisterTransferRate", canisterTransferRate);
        changed |= addMissing(json, "reinforcedCanisterCapacity", reinforcedCanisterCapacity);
        changed |= addMissing(json, "reinforcedCanisterTransferRate", reinforcedCanisterTransferRate);
        changed |= addMissing(json, "analysisBayCapacity", analysisBayCapacity);
        changed |= addMissing(json, "analysisCost", analysisCost);
        changed |= addMissing(json, "analysisTicks", analysisTicks);
        changed |= addMissing(json, "leyTapCapacity", leyTapCapacity);
        changed |= addMissing(json, "leyTapOutputRate", leyTapOutputRate);
        changed |= addMissing(json, "leyTapDrawFraction", leyTapDrawFraction);
        changed |= addMissing(json, "leyTapMaxDraw", leyTapMaxDraw);
        changed |= addMissing(json, "leyTapMinimumDraw", leyTapMinimumDraw);
        changed |= addMissing(json, "leyTapIntervalTicks", leyTapIntervalTicks);
        changed |= addMissing(json, "leyTapEfficiency", leyTapEfficiency);
        changed |= addMissing(json, "leyTapFieldDrain", leyTapFieldDrain);
        changed |= addMissing(json, "leyTapFieldRange", leyTapFieldRange);
        changed |= addMissing(json, "extractorCapacity", extractorCapacity);
        changed |= addMissing(json, "extractorOutputRate", extractorOutputRate);
        changed |= addMissing(json, "extractorSpeed", extractorSpeed);
        changed |= addMissing(json, "extractorEfficiency", extractorEfficiency);
        changed |= addMissing(json, "infusedExtractorCapacity", infusedExtractorCapacity);
        changed |= addMissing(json, "infusedExtractorOutputRate", infusedExtractorOutputRate);
        changed |= addMissing(json, "conduitCapacity", conduitCapacity);
        changed |= addMissing(json, "conduitTransferRate", conduitTransferRate);
        changed |= addMissing(json, "conduitLoss", conduitLoss);
        changed |= addMissing(json, "conduitsFeedInfusers", conduitsFeedInfusers);
        changed |= addMissing(json, "conduitsDrainInfusers", conduitsDrainInfusers);
        changed |= addMissing(json, "magisteelConduitCapacity", magisteelConduitCapacity);
        changed |= addMissing(json, "magisteelConduitTransferRate", magisteelConduitTransferRate);
        changed |= addMissing(json, "restorationPodCapacity", restorationPodCapacity);
        changed |= addMissing(json, "restorationPodRate", restorationPodRate);
        changed |= addMissing(json, "restorationPodEfficiency", restorationPodEfficiency);
        changed |= addMissing(json, "capacitorMinSize", capacitorMinSize);
        changed |= addMissing(json, "capacitorMaxSize", capacitorMaxSize);
        changed |= addMissing(json, "capacitorBaseCapacity", capacitorBaseCapacity);
        changed |= addMissing(json, "capacitorCellCapacity", capacitorCellCapacity);
        changed |= addMissing(json, "capacitorTransferRate", capacitorTransferRate);
        changed |= addMissing(json, "reactorMinSize", reactorMinSize);
        changed |= addMissing(json, "reactorMaxSize", reactorMaxSize);
        changed |= addMissing(json, "reactorMinHeight", reactorMinHeight);
        changed |= addMissing(json, "reactorMaxHeight", reactorMaxHeight);
        changed |= addMissing(json, "reactorBufferCapacity", reactorBufferCapacity);
        changed |= addMissing(json, "reactorBaseRate", reactorBaseRate);
        changed |= addMissing(json, "reactorCoilRate", reactorCoilRate);
        changed |= addMissing(json, "reactorBaseYield", reactorBaseYield);
        changed |= addMissing(json, "reactorCoilYield", reactorCoilYield);
        changed |= addMissing(json, "reactorInfusedReturn", reactorInfusedReturn);
        changed |= addMissing(json, "dynamoRatePerRpm", dynamoRatePerRpm);
        changed |= addMissing(json, "dynamoStress", dynamoStress);
        changed |= addMissing(json, "dynamoBufferCapacity", dynamoBufferCapacity);
        changed |= addMissing(json, "dynamoOutputRate", dynamoOutputRate);
        changed |= addMissing(json, "turbineStressCapacity", turbineStressCapacity);
        changed |= addMissing(json, "turbineMagiculePerTick", turbineMagiculePerTick);
        changed |= addMissing(json, "turbineSpeed", turbineSpeed);
        changed |= addMissing(json, "turbineBufferCapacity", turbineBufferCapacity);
        changed |= addMissing(json, "reactorMeltdownTicks", reactorMeltdownTicks);
        changed |= addMissing(json, "reactorMeltdownPower", reactorMeltdownPower);
        changed |= addMissing(json, "reactorContaminationRadius", reactorContaminationRadius);
        changed |= addMissing(json, "reactorContaminationMinutes", reactorContaminationMinutes);
        changed |= addMissing(json, "reactorContaminationEffect", reactorContaminationEffect);
        changed |= addMissing(json, "reactorSpinUpTicks", reactorSpinUpTicks);
        changed |= addMissing(json, "reactorOutputRate", reactorOutputRate);
        changed |= addMissing(json, "drillChunkYieldMin", drillChunkYieldMin);
        changed |= addMissing(json, "drillChunkYieldMax", drillChunkYieldMax);
        changed |= addMissing(json, "drillDepletedSlowdown", drillDepletedSlowdown);
        changed |= addMissing(json, "drillEnergyPerTick", drillEnergyPerTick);
        changed |= addMissing(json, "drillEnergyCapacity", drillEnergyCapacity);
        changed |= addMissing(json, "drillTicksPerCrystal", drillTicksPerCrystal);
        changed |= addMissing(json, "deepDrillEnergyPerTick", deepDrillEnergyPerTick);
        changed |= addMissing(json, "deepDrillEnergyCapacity", deepDrillEnergyCapacity);
        changed |= addMissing(json, "deepDrillTicksPerOre", deepDrillTicksPerOre);
        changed |= addMissing(json, "drillOreWeight", drillOreWeight);
        changed |= addMissing(json, "drillDeepslateWeight", drillDeepslateWeight);
        changed |= addMissing(json, "drillShardWeight", drillShardWeight);
        // For a file containing only bufferCapacity, this returns true after adding _comment and
        // every other key, and loadOrCreate then writes the whole set.
        return changed;
    }

    /**
     * The four overloads are chosen by the field's static type, so int options are written as JSON
     * integers and double options as decimals.
     */
    private static boolean addMissing(JsonObject json, String key, int value) {
        // A present key is never replaced, even when read clamped it, so a file saying 1000 for
        // barrierRadiusHigh keeps saying 1000 while memory holds 256.
        if (json.has(key)) return false;
        json.addProperty(key, value);
        return true;
    }

    /**
     * Doubles are written from the current field value, which for an absent key is its default.
     */
    private static boolean addMissing(JsonObject json, String key, double value) {
        if (json.has(key)) return false;
        json.addProperty(key, value);
        return true;
    }

    /**
     * This overload serves only reactorContaminationEffect.
     */
    private static boolean addMissing(JsonObject json, String key, String value) {
        if (json.has(key)) return false;
        json.addProperty(key, value);
        return true;
    }

    /**
     * This overload serves the boolean toggles.
     */
    private static boolean addMissing(JsonObject json, String key, boolean value) {
        if (json.has(key)) return false;
        json.addProperty(key, value);
        return true;
    }

    /**
     * Clamps a barrier radius to at most {@link #BARRIER_RADIUS_LIMIT}; anything not above zero becomes zero.
     */
    private static double radius(double value) {
        // The negated comparison sends NaN to 0 as well: 300 becomes 256, -4 becomes 0 and 48
        // stays 48.
        if (!(value > 0.0)) return 0.0;
        return Math.min(value, BARRIER_RADIUS_LIMIT);
    }
}
