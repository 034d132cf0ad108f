// Stand-in for Jade's ProgressStyle: how a progress bar's fill and text are drawn.
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ProgressStyle {
    public abstract ProgressStyle color(int color, int color2);

    public abstract ProgressStyle textColor(int color);

    public abstract void render(GuiGraphics guiGraphics, float x, float y, float w, float h, float progress, Component text);
}
