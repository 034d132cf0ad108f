// Stand-in for Minecraft's StructurePlaceSettings: how a structure template is turned when placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;

    public StructurePlaceSettings setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public Rotation getRotation() {
        return rotation;
    }
}
