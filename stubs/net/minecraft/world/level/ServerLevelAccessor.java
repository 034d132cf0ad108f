// Stand-in for Minecraft's ServerLevelAccessor: what spawn events hand out, giving its level.
// The game declares ServerLevel here; Java 17 refuses an instanceof test against the declared
// type, which the mod makes, so the stand-in declares Level and ServerLevel narrows it.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
    Level getLevel();
}
