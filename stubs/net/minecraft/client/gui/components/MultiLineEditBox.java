// Stand-in for Minecraft's MultiLineEditBox: a wrapped multi-line text field; typing goes to the end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;
    private Consumer<String> valueListener = text -> {};

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        valueListener.accept(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Enter and Backspace act only at the end of the text, where the game's box edits at a
        // cursor and also handles arrows, selection and clipboard keys.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            setValue(value + "\n");
        } else if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        // Typed characters are appended at the end, not inserted at a cursor.
        setValue(value + codePoint);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        if (value.isEmpty() && !isFocused()) {
            graphics.drawWordWrap(font, placeholder, getX() + 4, getY() + 4, width - 8, 0xCCE0E0E0);
        } else {
            graphics.drawWordWrap(font, Component.literal(value), getX() + 4, getY() + 4, width - 8, 0xFFE0E0E0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.translatable("gui.narrate.editBox", getMessage(), value));
    }
}
