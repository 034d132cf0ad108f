// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text and items a screen draws,
// at their screen positions, so a screen can be read back as text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y) {}

    public record DrawnItem(ItemStack stack, int x, int y) {}

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();

    /**
     * Both arguments are ignored here, while Minecraft's GuiGraphics keeps them to draw into.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Unlike Minecraft, nothing is clipped, so text and items outside the scissor area are still
     * recorded.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int colour) {
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colourFrom, int colourTo) {
    }

    public int drawString(Font font, String text, int x, int y, int colour) {
        return drawString(font, text, x, y, colour, true);
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        if (text == null) return 0;
        int[] p = at(x, y);
        texts.add(new Text(text, p[0], p[1]));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, colour, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int colour) {
        return drawString(font, text, x, y, colour, true);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colour, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int colour) {
        drawString(font, text, x - font.width(text) / 2, y, colour);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        drawCenteredString(font, text.getString(), x, y, colour);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int colour) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, colour, false);
            y += font.lineHeight;
        }
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
                     int vHeight, int textureWidth, int textureHeight) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int[] p = at(x, y);
        items.add(new DrawnItem(stack, p[0], p[1]));
    }

    /**
     * Unlike Minecraft, no durability bar or cooldown overlay is drawn here; only a stack count
     * other than 1 is recorded as text.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 19 - 2 - font.width(count), y + 9, 0xFFFFFF, true);
    }

    // Nothing in the stand-in reads a tooltip back, so tooltips are not kept.
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
    }

    // Stand-in only: what was drawn, in drawing order.
    public List<Text> texts() {
        return texts;
    }

    public List<String> lines() {
        return texts.stream().map(Text::text).toList();
    }

    public List<DrawnItem> items() {
        return items;
    }

    private int[] at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0F, new Vector3f());
        return new int[] {Math.round(p.x()), Math.round(p.y())};
    }
}
