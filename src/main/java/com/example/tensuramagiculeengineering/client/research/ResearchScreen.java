/*
 * Draws the research board and handles its input. Each frame, render clips the board to the canvas
 * left of the side panel and draws links and then nodes under a translate-and-scale transform. It
 * then draws the panel, which also shows or hides the shared buttons and collects icon hit boxes,
 * and finally the widgets and one tooltip or the context menu. The node tree, completion and
 * analysis sets, terminal state and editor rights are read from ClientResearch each time they are
 * needed. Every change, such as unlock, move, link, create or delete, goes out as a named request
 * through ClientResearch.send, and the screen keeps only view state: pan, zoom, selection, link
 * source and mode.
 */
package com.example.tensuramagiculeengineering.client.research;

import com.example.tensuramagiculeengineering.research.ResearchNode;
import com.example.tensuramagiculeengineering.research.ResearchTree;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The research board.
 *
 * <p>A pannable, zoomable canvas of nodes drawn with {@link GuiGraphics#renderItem} and plain
 * fills, with a side panel for the terminal and the selected node.
 *
 * <p>Node coordinates are in grid units, and the board is drawn inside a {@code pose}-level
 * transform that is translated to the board origin and scaled by the zoom.
 */
public class ResearchScreen extends Screen {

    /** Board units between node centres before zoom. */
    private static final int GRID = 36;

    /** Node box size before zoom. */
    private static final int NODE = 26;

    /**
     * The zoom steps, as scales; DEFAULT_ZOOM, index 2, is scale 1.
     */
    private static final float[] ZOOMS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    private static final int DEFAULT_ZOOM = 2;
    /**
     * Width of the right-hand panel. The canvas is everything to its left, and every check of
     * mouseX > width - PANEL_W keeps panel clicks, scrolls and hovers off the board.
     */
    private static final int PANEL_W = 132;

    // ── palette ──
    private static final int LINK_COLOUR = 0xFF54606B;
    /**
     * Besides open links, this colour is used for the panel's edge line, the context menu border,
     * the gauge fill and affordable costs.
     */
    private static final int LINK_OPEN   = 0xFF31C6F0;
    /**
     * Gold marks done links and nodes, the tier name while at a terminal, and the selected node's
     * title.
     */
    private static final int LINK_DONE   = 0xFFF2D45C;

    // ── view state ────────────────────────────────────────────────────────
    private double panX, panY;
    /**
     * Index into ZOOMS, not a scale. mouseScrolled clamps it to 0..ZOOMS.length-1.
     */
    private int zoomStep = DEFAULT_ZOOM;
    /**
     * Set by a click on empty board (left or middle button, since right opens the menu first).
     * Cleared on any release, so panning stops even if the button comes up over the panel.
     */
    private boolean dragging;
    /**
     * Only set for a left-button press on a node in edit mode, so node dragging can't start
     * outside editing.
     */
    private boolean draggingNode;
    /**
     * Node id, not the node itself, so it is looked up again each frame. An id whose node has gone
     * resolves to null and the panel shows the hint.
     */
    @Nullable private String selected;
    /**
     * Id of the node picked as the parent for the next link click. Cleared after that click, by an
     * empty-board click, or by toggling the mode.
     */
    @Nullable private String linkFrom;
    /**
     * Toggled only by the mode button, which exists only for editors. Every editor check is
     * isEditor() && editing, so a stale true does nothing without editor rights.
     */
    private boolean editing;
    /**
     * While non-null, the menu takes every click and Escape, and hides tooltips.
     */
    @Nullable private ContextMenu menu;

    /**
     * Rebuilt from scratch by the panel's drawNode each frame, then hit-tested in render, so it
     * always matches what was just painted.
     */
    private final List<PanelIcon> panelIcons = new ArrayList<>();
    /**
     * A 16×16 item slot at screen position (x, y). The note, if any, becomes a second tooltip
     * line.
     */
    private record PanelIcon(int x, int y, ItemStack stack, @Nullable Component note) {}

    /**
     * Rows of the panel's upper column, each written as a gap from the one above;
     * {@link #NODE_Y} is where the selected node's section starts.
     */
    private static final int TIER_Y   = 36;
    private static final int GAUGE_Y  = TIER_Y + 22;        // gauge bar; its readout sits 11 above
    private static final int CHARGE_Y = GAUGE_Y + 14;       // 16-tall button
    private static final int UPGRADE_Y = CHARGE_Y + 20;     // 16-tall button
    /**
     * Top of the selected-node section. The title is drawn here, the description starts 14 below,
     * and the lower rows stack upwards from the screen bottom.
     */
    private static final int NODE_Y   = 126;

    /**
     * Null until init builds them. drawTerminal and drawNode reset their visible and active flags
     * on every frame.
     */
    @Nullable private Button chargeButton;
    @Nullable private Button upgradeButton;
    @Nullable private Button unlockButton;
    @Nullable private Button editButton;
    @Nullable private Button deleteButton;
    @Nullable private Button linkButton;

    public ResearchScreen() {
        super(Component.translatable("gui.tensura_magicule_engineering.research.title"));
    }

    @Override
    protected void init() {
        // The view fields are not touched here, so when the widgets are rebuilt the pan, zoom and
        // selection carry over.
        super.init();

        // An empty board is centred on the origin.
        if (ClientResearch.tree().nodes().isEmpty()) {
            // Pan is only reset when there are no nodes. With nodes, the current pan is kept.
            centreOn(0, 0);
        }

        // Buttons sit 8 in from the panel's left edge and span its width minus 8 on each side, the
        // same 116 used as pw when the panel is drawn.
        int x = width - PANEL_W + 8;
        int w = PANEL_W - 16;
        int buttonHeight = 16;

        // Charge and upgrade send no fields: the request kind alone names the action.
        chargeButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.charge"),
                        b -> ClientResearch.send("charge", t -> {}))
                .bounds(x, CHARGE_Y, w, buttonHeight).build());

        upgradeButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.upgrade"),
                        b -> ClientResearch.send("upgrade", t -> {}))
                .bounds(x, UPGRADE_Y, w, buttonHeight).build());

        // Unlock and edit share one slot at the panel bottom. drawNode makes unlock visible only
        // outside edit mode and edit only inside it, so they never show together.
        unlockButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.unlock"),
                        b -> act("unlock"))
                .bounds(x, height - 30, w, 18).build());

        editButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.edit"),
                        b -> openDialog())
                .bounds(x, height - 30, w, 18).build());

        // Pressing again cancels. With no selection the button is hidden anyway, and linkFrom
        // would only be set to null.
        linkButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.link"),
                        b -> linkFrom = linkFrom == null ? selected : null)
                .bounds(x, height - 52, w, 18).build());

        // Delete sits above link, which sits above edit, each 22 higher, matching the 96-pixel
        // bottom margin drawNode leaves in edit mode.
        deleteButton = addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.delete"),
                        b -> act("delete"))
                .bounds(x, height - 74, w, 18).build());

        // Editor-only buttons sit at the canvas's bottom-left, outside the panel, and are never
        // hidden once added.
        if (ClientResearch.isEditor()) {
            addRenderableWidget(Button.builder(
                            Component.translatable("gui.tensura_magicule_engineering.research.mode"),
                            b -> { editing = !editing; linkFrom = null; })
                    .bounds(8, height - 30, 96, 18).build());

            addRenderableWidget(Button.builder(
                            Component.translatable("gui.tensura_magicule_engineering.research.add"),
                            b -> ClientResearch.send("create", t -> {
                                // The new node goes into the grid cell nearest the current view
                                // centre, rounded as a click on the board is.
                                t.putInt("X", Math.round((float) (panX / GRID)));
                                t.putInt("Y", Math.round((float) (panY / GRID)));
                            }))
                    .bounds(108, height - 30, 60, 18).build());
        }
    }

    /** @param gridX node x, in grid units */
    private void centreOn(int gridX, int gridY) {
        // Pan is stored in board units, so for example grid (2, -1) becomes pan (72, -36), which
        // puts that node's centre at the canvas centre.
        panX = gridX * (double) GRID;
        panY = gridY * (double) GRID;
    }

    /**
     * With nothing selected this sends nothing. The selected id is copied first so the payload
     * lambda sees this call's value even if selection changes later.
     */
    private void act(String kind) {
        if (selected == null) return;
        String id = selected;
        ClientResearch.send(kind, t -> t.putString("Id", id));
        // Deletion clears the selection right away rather than waiting for the tree to drop the
        // node.
        if (kind.equals("delete")) selected = null;
    }

    /**
     * Opens only when the selected id resolves to a node and the client exists. The dialog gets
     * this screen so it can come back to it, through reselect.
     */
    private void openDialog() {
        ResearchNode node = node(selected);
        if (node != null && minecraft != null) {
            minecraft.setScreen(new ResearchNodeDialog(this, node));
        }
    }

    @Nullable
    private ResearchNode node(@Nullable String id) {
        // A null id gives null without asking the tree.
        return id == null ? null : ClientResearch.tree().get(id);
    }

    // ── coordinate plumbing ───────────────────────────────────────────────

    private float zoom() {
        // For example, step 2 gives 1.0 and step 5 gives 2.0.
        return ZOOMS[zoomStep];
    }

    /** Where board (0,0) lands on screen. Pan is interpreted this way everywhere, so it stays coherent. */
    private int originX() {
        // Pan names the board point shown at the canvas centre. For example, with width 400 the
        // canvas centre is 134, so panX 36 at zoom 1.5 puts board x 0 at 134 - 54 = 80.
        return Math.round((float) (canvasCentreX() - panX * zoom()));
    }

    private int originY() {
        // The vertical centre is the whole screen height, since the panel only takes width.
        return Math.round((float) (height / 2.0 - panY * zoom()));
    }

    private double boardX(double screenX) {
        // Inverse of originX. Continuing the example, screen x 134 maps back to (134 - 80) / 1.5 =
        // 36 board units. The rounding in originX makes round trips exact only to within a pixel.
        return (screenX - originX()) / zoom();
    }

    private double boardY(double screenY) {
        return (screenY - originY()) / zoom();
    }

    private double canvasCentreX() {
        // Half the canvas width, which excludes the panel.
        return (width - PANEL_W) / 2.0;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty; the panel paints its own background in drawPanel.
    }

    // ── hit testing ───────────────────────────────────────────────────────

    @Nullable
    private ResearchNode nodeAt(double screenX, double screenY) {
        // The panel covers the board, so no node counts as under the cursor there, even if its box
        // extends beneath the panel.
        if (screenX > width - PANEL_W) return null;
        double bx = boardX(screenX);
        double by = boardY(screenY);
        // The hit box is the node box, 13 board units each side of the centre, at any zoom,
        // because the test runs in board space.
        double hit = NODE / 2.0;
        ResearchNode found = null;
        for (ResearchNode n : ClientResearch.tree().nodes()) {
            double cx = n.x() * (double) GRID;
            double cy = n.y() * (double) GRID;
            // There is no break, so when boxes overlap (two nodes in one cell) the last match in
            // tree.nodes() order wins. drawBoard paints in that same loop order, so this is the
            // one drawn on top.
            if (Math.abs(bx - cx) <= hit && Math.abs(by - cy) <= hit) found = n;
        }
        return found;
    }

    // ── render ────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Does nothing, since renderBackground is overridden empty. The panel fill and the
        // canvas's untouched backdrop are all there is.
        renderBackground(g, mouseX, mouseY, partialTick);

        // The board is clipped to the canvas so it never draws over the panel.
        int canvasW = width - PANEL_W;
        // Node boxes and links use the board transform and could spill past the canvas when panned
        // or zoomed, hence the clip.
        g.enableScissor(0, 0, canvasW, height);
        drawBoard(g, mouseX, mouseY);
        g.disableScissor();

        // Must come before super.render. It sets the buttons' visibility for this frame and fills
        // panelIcons for the tooltip pass below.
        drawPanel(g);

        // Widgets draw over both the board and the panel.
        super.render(g, mouseX, mouseY, partialTick); // buttons

        // While the menu is open it is drawn last and no tooltip is shown.
        if (menu != null) {
            menu.render(g, font, mouseX, mouseY);
            return;
        }

        // Panel icons are collected during the panel draw -- see drawNode.
        for (PanelIcon i : panelIcons) {
            // Icon tooltips are checked before board nodes. At most one tooltip is drawn per
            // frame.
            if (mouseX >= i.x() && mouseX < i.x() + 16 && mouseY >= i.y() && mouseY < i.y() + 16) {
                List<Component> lines = new ArrayList<>();
                lines.add(i.stack().getHoverName());
                if (i.note() != null) lines.add(i.note());
                g.renderComponentTooltip(font, lines, mouseX, mouseY);
                return;
            }
        }

        ResearchNode hovered = nodeAt(mouseX, mouseY);
        // The selected node gets no hover tooltip because its title is already in the panel.
        if (hovered != null && !hovered.id().equals(selected)) {
            g.renderTooltip(font, Component.literal(hovered.title()), mouseX, mouseY);
        }
    }

    // ── context menu ──────────────────────────────────────────────────────

    /** Opens the right-click menu for a node, or for empty board while editing. */
    private void openMenu(int x, int y, @Nullable ResearchNode node) {
        List<ContextMenu.Entry> entries = new ArrayList<>();
        // Editor actions need both editor rights and edit mode.
        boolean editor = ClientResearch.isEditor() && editing;

        if (node == null) {
            // Outside edit mode, a right-click on empty board opens no menu at all.
            if (!editor) return;
            // The click is snapped to the nearest grid cell. For example, board x 50 gives 50/36 ≈
            // 1.39, which rounds to column 1.
            int gx = Math.round((float) (boardX(x) / GRID));
            int gy = Math.round((float) (boardY(y) / GRID));
            entries.add(entry("add_here", true, () -> ClientResearch.send("create", t -> {
                t.putInt("X", gx);
                t.putInt("Y", gy);
            })));
        } else {
            String id = node.id();
            selected = id;
            // Unlock is listed for everyone but only enabled when the tree reports the node
            // available with the current done and analysed sets.
            boolean open = ClientResearch.tree().available(id, ClientResearch.done(), ClientResearch.analysed());

            entries.add(entry("unlock", open, () -> act("unlock")));

            if (editor) {
                entries.add(entry("edit", true, this::openDialog));
                entries.add(entry(linkFrom == null ? "link_from" : "link_cancel", true,
                        () -> linkFrom = linkFrom == null ? id : null));
                // Sends one link request with Add false for each parent, so a node with three
                // parents produces three requests. It is disabled when there are no parents.
                entries.add(entry("unlink_all", !node.parents().isEmpty(), () -> {
                    for (String parent : node.parents()) {
                        ClientResearch.send("link", t -> {
                            t.putString("Id", id);
                            t.putString("Parent", parent);
                            t.putBoolean("Add", false);
                        });
                    }
                }));
                entries.add(entry("delete", true, () -> act("delete")));
            }

            entries.add(entry("copy_id", true, () -> {
                // Only the node id goes to the clipboard.
                if (minecraft != null) minecraft.keyboardHandler.setClipboard(id);
            }));
        }

        // Only the node-less branch can leave entries empty (non-editors), and then no menu opens.
        if (!entries.isEmpty()) {
            menu = new ContextMenu(x, y, entries, font);
        }
    }

    private static ContextMenu.Entry entry(String key, boolean enabled, Runnable action) {
        return new ContextMenu.Entry(
                Component.translatable("gui.tensura_magicule_engineering.research.menu_" + key),
                enabled, action);
    }

    /** A tiny right-click list. Drawn, hit-tested and dismissed here rather than as a widget. */
    private static final class ContextMenu {
        /**
         * Row height in pixels. The menu adds one pixel of padding above and below the rows.
         */
        private static final int ROW = 12;

        record Entry(Component label, boolean enabled, Runnable action) {}

        private final int x, y, width;
        private final List<Entry> entries;

        ContextMenu(int x, int y, List<Entry> entries, Font font) {
            this.entries = entries;
            int w = 0;
            for (Entry e : entries) w = Math.max(w, font.width(e.label()));
            // The width fits the widest label plus 12, leaving room for the 5-pixel text inset on
            // each side.
            this.width = w + 12;
            this.x = x;
            this.y = y;
        }

        int height() {
            // For example, three entries make 3 × 12 + 2 = 38 pixels.
            return entries.size() * ROW + 2;
        }

        void render(GuiGraphics g, Font font, int mouseX, int mouseY) {
            // A one-pixel outer fill draws the border, and the inner fill paints over all but its
            // edge.
            g.fill(x - 1, y - 1, x + width + 1, y + height() + 1, LINK_OPEN);
            g.fill(x, y, x + width, y + height(), 0xFF0E1216);

            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                int ey = y + 1 + i * ROW;
                // Disabled rows never highlight, though they still catch clicks.
                boolean hovered = e.enabled() && index(mouseX, mouseY) == i;
                if (hovered) g.fill(x + 1, ey, x + width - 1, ey + ROW, 0x5531C6F0);
                g.drawString(font, e.label(), x + 5, ey + 2, e.enabled() ? 0xFFE6ECF2 : 0xFF5A646E, false);
            }
        }

        int index(double mouseX, double mouseY) {
            if (mouseX < x || mouseX >= x + width || mouseY < y + 1) return -1;
            // The first row starts one pixel below y. For example, with y 100 and mouse y 115,
            // (115 - 101) / 12 = 1, which is the second row. Points below the last row give -1.
            int i = (int) ((mouseY - y - 1) / ROW);
            return i >= 0 && i < entries.size() ? i : -1;
        }

        /** @return whether the click landed on a menu row */
        boolean click(double mouseX, double mouseY) {
            int i = index(mouseX, mouseY);
            // A click on a disabled row still returns true without running its action.
            if (i < 0) return false;
            Entry e = entries.get(i);
            if (e.enabled()) e.action().run();
            return true;
        }
    }

    // ── the board ─────────────────────────────────────────────────────────

    private void drawBoard(GuiGraphics g, int mouseX, int mouseY) {
        ResearchTree tree = ClientResearch.tree();
        Set<String> done = ClientResearch.done();

        g.pose().pushPose();
        // Everything after this is in board units. Node (gx, gy) has its centre at (gx × 36, gy ×
        // 36) before scaling.
        g.pose().translate(originX(), originY(), 0);
        g.pose().scale(zoom(), zoom(), 1f);

        // Links first, so nodes paint over their ends.
        for (ResearchNode node : tree.nodes()) {
            for (String parentId : node.parents()) {
                ResearchNode parent = tree.get(parentId);
                if (parent == null) continue;
                // A done child makes the link gold. Otherwise, a done parent makes it the open
                // colour, and otherwise it is grey. Parents missing from the tree draw no link.
                int colour = done.contains(node.id())
                        ? LINK_DONE
                        : done.contains(parentId) ? LINK_OPEN : LINK_COLOUR;
                link(g, parent.x() * GRID, parent.y() * GRID, node.x() * GRID, node.y() * GRID, colour);
            }
        }

        // Hover is worked out in screen space before drawing, so the highlight matches what a
        // click would hit, the topmost node.
        ResearchNode hovered = nodeAt(mouseX, mouseY);
        for (ResearchNode node : tree.nodes()) {
            boolean complete = done.contains(node.id());
            boolean open = tree.available(node.id(), done, ClientResearch.analysed());
            drawNode(g, node, complete, open, node.id().equals(selected),
                    hovered != null && hovered.id().equals(node.id()));
        }

        g.pose().popPose();
    }

    private void drawNode(GuiGraphics g, ResearchNode node, boolean complete, boolean open,
                          boolean chosen, boolean hovered) {
        // Top-left of the 26-unit box, centred on the node's board point: grid x 2 gives 72 - 13 =
        // 59.
        int x = node.x() * GRID - NODE / 2;
        int y = node.y() * GRID - NODE / 2;

        // Border: gold once it's done, the open link colour when it's open, grey when it isn't.
        int border = complete ? LINK_DONE : open ? LINK_OPEN : 0xFF4A525C;
        // Selection overrides the state colour with white, so a selected node's done or open state
        // shows only in the panel.
        if (chosen) border = 0xFFFFFFFF;

        g.fill(x - 1, y - 1, x + NODE + 1, y + NODE + 1, border);
        g.fill(x, y, x + NODE, y + NODE, hovered ? 0xFF32383F : 0xFF23282E);

        // The pending link source gets a translucent tint over its body.
        if (linkFrom != null && linkFrom.equals(node.id())) {
            g.fill(x, y, x + NODE, y + NODE, 0x5531C6F0);
        }

        g.pose().pushPose();
        // This centres the 16-pixel item in the 26-unit box with a 5-unit inset. It is in board
        // units, so the icon scales with zoom too.
        g.pose().translate(x + (NODE - 16) / 2.0, y + (NODE - 16) / 2.0, 0);
        g.renderItem(node.iconStack(), 0, 0);
        g.pose().popPose();

        // Locked nodes are dimmed, so the eye goes to what's actually attainable.
        if (!complete && !open) {
            g.fill(x, y, x + NODE, y + NODE, 0x99101418);
        }
    }

    /** A line between two arbitrary points, along the board transform. */
    private void link(GuiGraphics g, float x1, float y1, float x2, float y2, int colour) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // Links between nodes in the same cell have no length and are skipped, since they would
        // have no direction to rotate to.
        float length = Mth.sqrt(dx * dx + dy * dy);
        if (length < 0.01f) return;

        g.pose().pushPose();
        g.pose().translate(x1, y1, 0);
        // The pose is rotated about the start point by the slope, so a plain horizontal fill
        // becomes the line. For example, (0,0) to (36,36) turns 45° with a length of about 50.9,
        // filled to 51.
        g.pose().mulPose(Axis.ZP.rotation((float) Math.atan2(dy, dx)));
        // The strip runs from -1 to 1 across, so the line is 2 board units thick and scales with
        // zoom.
        g.fill(0, -1, Mth.ceil(length), 1, colour);
        g.pose().popPose();
    }

    // ── right-hand panel ──────────────────────────────────────────────────

    private void drawPanel(GuiGraphics g) {
        // The panel is drawn after the board's scissor is released, so it covers the canvas's
        // right edge cleanly.
        int x = width - PANEL_W;
        g.fill(x, 0, width, height, 0xFF101418);
        g.fill(x, 0, x + 1, height, LINK_OPEN);

        g.drawString(font, title, x + 8, 10, 0xFFFFFF, false);
        String owner = ClientResearch.owner();
        // An empty owner name means the player's own research. Any other value is shown as the
        // team owner.
        g.drawString(font, owner.isEmpty()
                        ? Component.translatable("gui.tensura_magicule_engineering.research.owner_self")
                        : Component.translatable("gui.tensura_magicule_engineering.research.owner_team", owner),
                x + 8, 21, 0xFF8892A0, false);

        int pw = PANEL_W - 16;

        // The terminal block uses the fixed rows from TIER_Y to UPGRADE_Y. The node block starts
        // at NODE_Y below them.
        drawTerminal(g, x + 8, pw);

        // This calls the panel overload, which takes (x, pw), not the board's node drawer.
        drawNode(g, x + 8, pw);
    }

    private void drawTerminal(GuiGraphics g, int x, int pw) {
        // Away from a terminal, the tier still shows but greyed, and the gauge row shows a notice
        // instead.
        boolean here = ClientResearch.atTerminal();

        g.drawString(font, Component.translatable(ClientResearch.tier().translationKey()),
                x, TIER_Y, here ? LINK_DONE : 0xFF5A646E, false);

        if (!here) {
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.not_here"),
                    x, GAUGE_Y, 0xFF8892A0, false);
            // Both buttons are hidden every frame while away. They are shown again only below,
            // once at a terminal.
            if (chargeButton != null) chargeButton.visible = false;
            if (upgradeButton != null) upgradeButton.visible = false;
            return;
        }

        // Charge gauge.
        double capacity = ClientResearch.capacity();
        // A capacity of zero or less gives an empty bar rather than dividing by zero. The fraction
        // is capped at 1, so overfill shows as full.
        float fraction = capacity > 0 ? (float) Math.min(1, ClientResearch.stored() / capacity) : 0;
        g.drawString(font, count(Math.round(ClientResearch.stored())) + " / " + count(Math.round(capacity)),
                x, GAUGE_Y - 11, 0xFF9BE8FF, false);
        g.fill(x - 1, GAUGE_Y - 1, x + pw + 1, GAUGE_Y + 9, 0xFF2A2F36);
        g.fill(x, GAUGE_Y, x + pw, GAUGE_Y + 8, 0xFF0B0F13);
        // For example, stored 750 of 1000 gives fraction 0.75, and 116 × 0.75 = 87 filled pixels.
        g.fill(x, GAUGE_Y, x + Math.round(pw * fraction), GAUGE_Y + 8, LINK_OPEN);

        if (chargeButton != null) chargeButton.visible = true;

        double cost = ClientResearch.nextCost();
        if (upgradeButton != null) {
            // A cost of zero or less hides the upgrade button, and the cost line is skipped too.
            upgradeButton.visible = cost > 0;
            // The button stays visible but inactive until stored charge covers the cost.
            upgradeButton.active = ClientResearch.stored() >= cost;
        }
        if (cost > 0) {
            // At UPGRADE_Y + 18 the line sits just under the 16-tall upgrade button.
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.upgrade_cost",
                            count(Math.round(cost))),
                    x, UPGRADE_Y + 18,
                    ClientResearch.stored() >= cost ? LINK_OPEN : 0xFFFF7A5C, false);
        }
    }

    private void drawNode(GuiGraphics g, int x, int pw) {
        // Cleared before any early return, so stale icons from a previously selected node never
        // keep their tooltips.
        panelIcons.clear();
        ResearchNode node = node(selected);
        boolean editor = ClientResearch.isEditor() && editing;

        // Which action buttons show depends on whether a node is selected and on the mode.
        if (unlockButton != null) {
            // Unlock is inactive unless the node is available, but it still shows for done or
            // locked nodes outside edit mode.
            unlockButton.visible = node != null && !editor;
            unlockButton.active = node != null && ClientResearch.tree()
                    .available(node.id(), ClientResearch.done(), ClientResearch.analysed());
        }
        if (editButton != null) editButton.visible = node != null && editor;
        if (linkButton != null) linkButton.visible = node != null && editor;
        if (deleteButton != null) deleteButton.visible = node != null && editor;

        if (node == null) {
            g.drawWordWrap(font, Component.translatable(editor
                            ? "gui.tensura_magicule_engineering.research.hint_edit"
                            : "gui.tensura_magicule_engineering.research.hint"),
                    x, NODE_Y, pw, 0xFF9AA4AE);
            return;
        }

        g.drawString(font, node.title(), x, NODE_Y, LINK_DONE, false);
        // The lower rows stack upward from here: 52 above the bottom clears the unlock button, and
        // 96 clears the delete, link and edit stack in edit mode.
        int at = height - (editor ? 96 : 52);

        boolean complete = ClientResearch.done().contains(node.id());
        boolean open = ClientResearch.tree().available(node.id(), ClientResearch.done(), ClientResearch.analysed());
        g.drawString(font, Component.translatable(complete
                        ? "gui.tensura_magicule_engineering.research.state_done"
                        : open ? "gui.tensura_magicule_engineering.research.state_open"
                        : "gui.tensura_magicule_engineering.research.state_locked"),
                x, at, complete ? LINK_DONE : open ? LINK_OPEN : 0xFF8892A0, false);
        // Each text row takes 12 pixels, and each icon row 18 for its 16-pixel items.
        at -= 12;

        if (node.cost() > 0) {
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.cost",
                            count(node.cost())),
                    x, at, ClientResearch.stored() >= node.cost() ? LINK_OPEN : 0xFFFF7A5C, false);
            at -= 12;
        }

        // Each item that must be analysed before this can be researched, marked by whether it
        // has been analysed yet.
        if (!node.analyses().isEmpty()) {
            // Room is made for the icon row first, and its caption is placed above it afterwards.
            at -= 18;
            // The set is copied to a list so it can be indexed. The icons follow that list's
            // order.
            List<ResourceLocation> wanted = List.copyOf(node.analyses());

            for (int i = 0; i < wanted.size() && i < 6; i++) {
                Item item = BuiltInRegistries.ITEM
                        .getOptional(wanted.get(i)).orElse(null);
                // Ids with no registered item are skipped but keep their slot, so later icons do
                // not shift left.
                if (item == null) continue;

                // At most six icons at 18 apart take 108 pixels, which fits inside pw's 116.
                int ix = x + i * 18;
                boolean studied = ClientResearch.analysed().contains(wanted.get(i));

                // A tinted square marks the things still to be fed to an analyzer.
                if (!studied) g.fill(ix - 1, at - 1, ix + 17, at + 17, 0x66FF7A5C);

                ItemStack stack = new ItemStack(item);
                g.renderItem(stack, ix, at);

                // The tooltip is drawn later, in render(), after the widgets.
                panelIcons.add(new PanelIcon(ix, at, stack, Component.translatable(studied
                        ? "gui.tensura_magicule_engineering.research.sample_done"
                        : "gui.tensura_magicule_engineering.research.sample_missing")));
            }

            at -= 11;
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.analyses"), x, at, 0xFF8892A0, false);
            at -= 12;
        }

        if (!node.unlocks().isEmpty()) {
            at -= 18;
            // Same six-icon limit and slot spacing as the analyses row. These icons get no note
            // line in their tooltip.
            for (int i = 0; i < node.unlocks().size() && i < 6; i++) {
                Item item = BuiltInRegistries.ITEM
                        .getOptional(List.copyOf(node.unlocks()).get(i)).orElse(null);
                if (item == null) continue;
                ItemStack stack = new ItemStack(item);
                g.renderItem(stack, x + i * 18, at);
                panelIcons.add(new PanelIcon(x + i * 18, at, stack, null));
            }
            at -= 11;
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.unlocks"),
                    x, at, 0xFF8892A0, false);
            at -= 12;
        }

        if (linkFrom != null) {
            g.drawString(font, Component.translatable("gui.tensura_magicule_engineering.research.linking"),
                    x, at, LINK_OPEN, false);
            at -= 12;
        }

        // Description: clipped to the space left above the lower rows so long text doesn't run
        // under them.
        int textTop = NODE_Y + 14;
        // Once the lower rows rise above the description's top, the clip height becomes zero
        // rather than inverted, and no description shows.
        int textBottom = Math.max(textTop, at);

        g.enableScissor(x, textTop, x + pw, textBottom);
        g.drawWordWrap(font, Component.literal(node.description()), x, textTop, pw, 0xFFC8CED4);
        g.disableScissor();
    }

    /** Compact number notation: 1.23K, 45.6M, 789B and so on. */
    static String count(long value) {
        // Values under 1000, including negatives, are printed as plain integers. Anything else
        // takes at least one division, so the unit index is never -1.
        if (value < 1000) return Long.toString(value);
        String[] units = {"K", "M", "B", "T"};
        double v = value;
        int u = -1;
        // Division stops at T, so for example 2.5 quadrillion prints as "2500T".
        while (v >= 1000 && u < units.length - 1) {
            v /= 1000;
            u++;
        }
        // Precision shrinks as the mantissa grows. For example, 1234 gives v = 1.234 and "1.23K",
        // and 45,600,000 gives v = 45.6 and "45.6M".
        String form = v < 10 ? "%.2f%s" : v < 100 ? "%.1f%s" : "%.0f%s";
        return String.format(Locale.ROOT, form, v, units[u]);
    }

    // ── input ─────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A menu is open: it owns the click, and any click at all dismisses it.
        if (menu != null) {
            // The click's result is ignored. Whether it hit a row or not, the menu closes and the
            // click goes no further.
            menu.click(mouseX, mouseY);
            menu = null;
            return true;
        }

        // Widgets get first claim on a click. After that, clicks in the panel are left alone.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (mouseX > width - PANEL_W) return false;

        ResearchNode hit = nodeAt(mouseX, mouseY);
        boolean editor = ClientResearch.isEditor() && editing;

        // A right-click always opens the menu, or nothing outside edit mode, and never starts a
        // pan.
        if (button == 1) {
            openMenu((int) mouseX, (int) mouseY, hit);
            return true;
        }

        if (hit != null) {
            // In link mode, a click on a node toggles the link from linkFrom to it. If linkFrom is
            // already a parent, the request removes it; otherwise it adds it. Selection does not
            // change.
            if (linkFrom != null && editor) {
                String parent = linkFrom;
                String child = hit.id();
                boolean already = hit.parents().contains(parent);
                ClientResearch.send("link", t -> {
                    t.putString("Id", child);
                    t.putString("Parent", parent);
                    t.putBoolean("Add", !already);
                });
                linkFrom = null;
                return true;
            }
            selected = hit.id();
            // Other buttons on a node only select it.
            if (editor && button == 0) draggingNode = true;
            return true;
        }

        // Clicking empty board clears the selection and any pending link, then starts a pan for
        // any button other than right.
        selected = null;
        linkFrom = null;
        dragging = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        if (dragging) {
            // Pan is in board units, so screen movement is divided by the zoom. Dragging 10 pixels
            // right at zoom 2 moves pan 5 units left, and the board follows the cursor.
            panX -= dx / zoom();
            panY -= dy / zoom();
            return true;
        }
        if (draggingNode && selected != null) {
            ResearchNode node = node(selected);
            if (node != null) {
                // The cursor is snapped to a grid cell the same way as a right-click on empty
                // board.
                int gx = Math.round((float) (boardX(mouseX) / GRID));
                int gy = Math.round((float) (boardY(mouseY) / GRID));
                // It is compared against the node as ClientResearch.tree() holds it now, so a move
                // request goes out only when the snapped cell differs from that stored position.
                if (gx != node.x() || gy != node.y()) {
                    String id = node.id();
                    ClientResearch.send("move", t -> {
                        t.putString("Id", id);
                        t.putInt("X", gx);
                        t.putInt("Y", gy);
                    });
                }
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Both drag modes end on release of any button, wherever the pointer is.
        dragging = false;
        draggingNode = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Horizontal-only scrolling, or scrolling over the panel, is passed on without zooming.
        if (scrollY == 0 || mouseX > width - PANEL_W) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);

        // Any upward scroll moves one step in and any downward scroll one step out, whatever the
        // magnitude.
        int next = Mth.clamp(zoomStep + (scrollY > 0 ? 1 : -1), 0, ZOOMS.length - 1);
        // At either end of the range the scroll is consumed without changing anything.
        if (next == zoomStep) return true;

        // Zoom towards the cursor: keep the board-point under it fixed on screen.
        double anchorX = boardX(mouseX);
        double anchorY = boardY(mouseY);
        zoomStep = next;
        // The board point under the cursor is recomputed at the new zoom, and pan moves by the
        // difference, so that point stays under the cursor to within a pixel of rounding.
        panX += anchorX - boardX(mouseX);
        panY += anchorY - boardY(mouseY);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Escape belongs to the menu while it is open, to the screen once it is not.
        if (key == GLFW.GLFW_KEY_ESCAPE && menu != null) {
            menu = null;
            return true;
        }
        // The Delete key acts only in edit mode with an editor and a selection, and goes through
        // the same act path as the menu and the button.
        if (key == InputConstants.KEY_DELETE && ClientResearch.isEditor() && editing && selected != null) {
            act("delete");
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening the board does not pause the game.
        return false;
    }

    /** For the dialog that edits a node: return to the same node, in editing mode. */
    void reselect(String id) {
        // Forces edit mode back on, so returning from the node dialog lands on the edited node
        // with the editor buttons showing.
        selected = id;
        editing = true;
    }

}
