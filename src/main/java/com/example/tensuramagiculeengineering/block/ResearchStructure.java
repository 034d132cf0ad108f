package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The multiblock a Sage Terminal controls: its shape, the scan that checks it in the world, and
 * the positions of its field panels, cores and focus once formed.
 */
public record ResearchStructure(BlockPos controller, Rotation rotation,
    List<Panel> field, List<BlockPos> cores, List<BlockPos> focus) {

  /** A field panel and which face of it is the outer, visible one. */
  public record Panel(BlockPos pos, Direction facing) {}

  /**
   * The structure, {@code [y][z][x]} with x and z centred on the controller, indexed from the
   * bottom.
   *
   * <pre>
   * 'Q' quartz block              'S' quartz stairs
   * 'M' medium magic crystal      'G' high crystal or sage core
   * 'A' air or sage core          'C' the terminal itself
   * 'f' air or research field
   * 'd' and '_' not checked
   * </pre>
   */
  public static String[][] pattern() {
    // Each layer is copied so a caller cannot alter the shared pattern.
    String[][] copy = new String[PATTERN.length][];
    // Each row array is cloned, while the String rows themselves are immutable and can be shared.
    for (int i = 0; i < PATTERN.length; i++) copy[i] = PATTERN[i].clone();
    return copy;
  }

  private static final String[][] PATTERN = {
      { "QQQQQQQ","QQQMQQQ","QQQMQQQ","QMMCMMQ","QQQMQQQ","QQQMQQQ","QQQQQQQ" },
      { "QQdddQQ","S_____S","S_____S","S__G__S","S_____S","S_____S","QSSSSSQ" },
      { "QQdddQQ","f_____f","f_____f","f__G__f","f_____f","f_____f","QfffffQ" },
      { "QQdddQQ","f_____f","f_____f","f__A__f","f_____f","f_____f","QfffffQ" },
      { "QQdddQQ","f_____f","f_____f","f_____f","f_____f","f_____f","QfffffQ" },
      { "QQQQQQQ","QfffffQ","QfffffQ","QfffffQ","QfffffQ","QfffffQ","QQQQQQQ" }
  };

  // The controller's column and row within each layer.
  private static final int ORIGIN_X = 3;
  private static final int ORIGIN_Z = 3;

  private static final ResourceLocation MEDIUM_CRYSTAL =
      ResourceLocation.fromNamespaceAndPath("tensura", "medium_quality_magic_crystal_block");
  private static final ResourceLocation HIGH_CRYSTAL =
      ResourceLocation.fromNamespaceAndPath("tensura", "high_quality_magic_crystal_block");

  private static final Rotation[] ROTATIONS = {
      Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};

  // ---------------------------------------------------------------------------------------
  // Scanning
  // ---------------------------------------------------------------------------------------

  /** Why a footprint does not form. */
  public enum Problem {
    NONE("formed"),
    NO_TENSURA("no_tensura"),
    MISSING_QUARTZ("missing_quartz"),
    MISSING_STAIRS("missing_stairs"),
    MISSING_CRYSTAL("missing_crystal"),
    MISSING_CORE("missing_core"),
    BLOCKED("blocked");

    private final String key;

    Problem(String key) {
      this.key = key;
    }

    public String translationKey() {
      return "message.tensura_magicule_engineering.research." + key;
    }
  }

  public record Scan(Problem problem, @Nullable BlockPos at, @Nullable ResearchStructure structure) {}

  /**
   * Try every orientation against {@code level}, returning the first that forms.
   */
  public static Scan at(LevelReader level, BlockPos controller) {
    Blocks blocks = Blocks.resolve();
    if (blocks == null) return new Scan(Problem.NO_TENSURA, controller, null);

    // When none forms, report the orientation whose problem ranks highest.
    Scan furthest = null;
    for (Rotation rotation : ROTATIONS) {
      Scan scan = tryRotation(level, controller, rotation, blocks);
      if (scan.structure() != null) return scan;
      // Higher rank means the scan got further in that kind of check, so the player sees the most
      // advanced failure.
      if (furthest == null || rank(scan.problem()) > rank(furthest.problem())) furthest = scan;
    }
    // Never null here, because ROTATIONS is non-empty and every failed scan is considered.
    return furthest;
  }

  private static Scan tryRotation(LevelReader level, BlockPos controller, Rotation rotation, Blocks blocks) {
    List<Panel> field = new ArrayList<>();
    List<BlockPos> cores = new ArrayList<>();
    List<BlockPos> focus = new ArrayList<>();

    for (int y = 0; y < PATTERN.length; y++) {
      String[] layer = PATTERN[y];
      for (int z = 0; z < layer.length; z++) {
        String row = layer[z];
        for (int x = 0; x < row.length(); x++) {
          char ch = row.charAt(x);
          // These cells are skipped entirely, so whatever stands there neither blocks nor forms
          // the structure.
          if (ch == '_' || ch == 'd') continue;

          // Pattern columns and rows are shifted so the controller cell is the origin before
          // rotating.
          BlockPos pos = controller.offset(offset(x - ORIGIN_X, y, z - ORIGIN_Z, rotation));
          BlockState state = level.getBlockState(pos);

          Problem problem = check(ch, state, blocks);
          // The scan stops at the first mismatching cell, and that position is reported.
          if (problem != Problem.NONE) return new Scan(problem, pos, null);

          // The outer face is computed in the unrotated pattern and then turned with the
          // structure.
          if (ch == 'f') field.add(new Panel(pos, rotation.rotate(outward(x, y, z))));
          if (ch == 'G') cores.add(pos);
          if (ch == 'A') focus.add(pos);
        }
      }
    }
    // Lists are copied to unmodifiable ones so the formed record cannot be altered afterwards.
    return new Scan(Problem.NONE, null, new ResearchStructure(controller.immutable(),
        rotation, List.copyOf(field), List.copyOf(cores), List.copyOf(focus)));
  }

  private static Problem check(char ch, BlockState state, Blocks blocks) {
    return switch (ch) {
      case 'Q' -> state.is(net.minecraft.world.level.block.Blocks.QUARTZ_BLOCK) ? Problem.NONE : Problem.MISSING_QUARTZ;
      case 'S' -> state.is(net.minecraft.world.level.block.Blocks.QUARTZ_STAIRS) ? Problem.NONE : Problem.MISSING_STAIRS;
      case 'M' -> state.is(blocks.medium) ? Problem.NONE : Problem.MISSING_CRYSTAL;
      case 'G' -> (state.is(blocks.high) || state.is(blocks.core)) ? Problem.NONE : Problem.MISSING_CORE;
      // A wrong block in the controller cell is reported as missing quartz.
      case 'C' -> state.is(blocks.terminal) ? Problem.NONE : Problem.MISSING_QUARTZ;
      case 'f' -> (state.isAir() || state.is(blocks.field)) ? Problem.NONE : Problem.BLOCKED;
      case 'A' -> (state.isAir() || state.is(blocks.core)) ? Problem.NONE : Problem.BLOCKED;
      default -> Problem.NONE;
    };
  }

  /** The blocks a footprint may contain, resolved once per scan. */
  private record Blocks(Block medium, Block high, Block terminal, Block core, Block field) {

    @Nullable
    static Blocks resolve() {
      Block medium = BuiltInRegistries.BLOCK.getOptional(MEDIUM_CRYSTAL).orElse(null);
      Block high = BuiltInRegistries.BLOCK.getOptional(HIGH_CRYSTAL).orElse(null);
      // Without both Tensura crystal blocks in the registry, no footprint can be checked.
      if (medium == null || high == null) return null;
      return new Blocks(medium, high, ModBlocks.SAGE_TERMINAL.get(),
          ModBlocks.SAGE_CORE.get(), ModBlocks.RESEARCH_FIELD.get());
    }
  }

  private static int rank(Problem problem) {
    return switch (problem) {
      // Order of the ranks decides which failed orientation is reported; NONE and NO_TENSURA sit
      // highest.
      case MISSING_QUARTZ -> 0;
      case MISSING_STAIRS -> 1;
      case MISSING_CRYSTAL -> 2;
      case MISSING_CORE -> 3;
      case BLOCKED -> 4;
      default -> 5;
    };
  }

  /**
   * The outer face of a field panel, before rotation. Panels in the top layer face up.
   */
  private static Direction outward(int x, int y, int z) {
    // Top-layer panels face up even on the rim, because this check comes first.
    if (y == PATTERN.length - 1) return Direction.UP;
    if (x == 0) return Direction.WEST;
    if (x == PATTERN[y][z].length() - 1) return Direction.EAST;
    if (z == 0) return Direction.NORTH;
    if (z == PATTERN[y].length - 1) return Direction.SOUTH;
    // Interior cells not on any edge also face up.
    return Direction.UP;
  }

  // ---------------------------------------------------------------------------------------
  // Queries
  // ---------------------------------------------------------------------------------------

  /** The high-quality magic crystal block. Null when Tensura is absent. */
  @Nullable
  public static Block coreBlock() {
    return BuiltInRegistries.BLOCK.getOptional(HIGH_CRYSTAL).orElse(null);
  }

  /** A cell's offset from the controller under the given rotation. */
  private static BlockPos offset(int ux, int y, int uz, Rotation rotation) {
    return switch (rotation) {
      // Quarter turn clockwise seen from above: the unrotated offset (1, 0) becomes (0, 1), i.e.
      // east maps to south.
      case CLOCKWISE_90 -> new BlockPos(-uz, y, ux);
      case CLOCKWISE_180 -> new BlockPos(-ux, y, -uz);
      case COUNTERCLOCKWISE_90 -> new BlockPos(uz, y, -ux);
      default -> new BlockPos(ux, y, uz);
    };
  }
}
