// Stand-in for Minecraft's GameRenderer: only its shader getters, which give nothing as no shaders load.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionColorShader() {
        return null;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return null;
    }
}
