package com.example.tensuramagiculeengineering.client;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The fill button of the machines a player charges by hand: a click sends one charge, a
 * shift-click asks for as much as the machine can take. Which id means what is the menu's.
 */
public class MagiculeFillButton extends AbstractButton {

    private static final int WIDTH = 32;
    private static final int HEIGHT = 16;

    private final IntConsumer send;
    private final int chargeId;
    private final int fillId;

    /** send carries the chosen button id to the menu. */
    public MagiculeFillButton(int x, int y, Component label, IntConsumer send, int chargeId, int fillId) {
        super(x, y, WIDTH, HEIGHT, label);
        this.send = send;
        this.chargeId = chargeId;
        this.fillId = fillId;
    }

    @Override
    public void onPress() {
        // Shift is read at the moment of the press, so each press sends exactly one id: fillId
        // with shift held, chargeId without.
        send.accept(Screen.hasShiftDown() ? fillId : chargeId);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        GuiStyle.button(g, getX(), getY(), getWidth(), getHeight(), isHovered(), active);
        Font font = Minecraft.getInstance().font;
        // Centred; 9 is the font's line height.
        g.drawString(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
                getY() + (getHeight() - 9) / 2 + 1, active ? 0xFFFFFF : 0xA0A0A0, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        defaultButtonNarrationText(narration);
    }
}
