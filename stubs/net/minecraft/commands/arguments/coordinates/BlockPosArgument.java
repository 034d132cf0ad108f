// Stand-in for Minecraft's BlockPosArgument: reads "x y z", each a number or ~ / ~n relative to
// the source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType ERROR_INCOMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    // Every position of the stand-in level is loaded.
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return getBlockPos(context, name);
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] offset = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw ERROR_INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            if (!reader.canRead()) throw ERROR_INCOMPLETE.createWithContext(reader);
            // Only absolute and ~ coordinates are read in this stub; Minecraft's BlockPosArgument
            // also accepts ^ local coordinates, taken along the source's facing.
            relative[i] = reader.peek() == '~';
            if (relative[i]) {
                reader.skip();
                if (reader.canRead() && reader.peek() != ' ') offset[i] = reader.readInt();
            } else {
                offset[i] = reader.readInt();
            }
        }
        return source -> {
            Vec3 at = source.getPosition();
            return BlockPos.containing(relative[0] ? at.x + offset[0] : offset[0],
                    relative[1] ? at.y + offset[1] : offset[1], relative[2] ? at.z + offset[2] : offset[2]);
        };
    }
}
