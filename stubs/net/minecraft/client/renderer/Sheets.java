// Stand-in for Minecraft's Sheets: the render types for the texture atlases.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
    private static final RenderType CUTOUT_BLOCK_SHEET = RenderType.create("entity_cutout", DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 1536, true, false, RenderType.CompositeState.builder().createCompositeState(true));

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK_SHEET;
    }
}
