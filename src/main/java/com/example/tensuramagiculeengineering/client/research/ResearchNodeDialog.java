/*
 * Edits one research node and sends the result to the server as a single edit action. The
 * constructor takes the icon, unlocks and analyses from the node, and init builds the text fields,
 * keeping typed text across resizes. Each keystroke in the search box reruns refresh, which ranks
 * a lazily built, shared catalogue of items into the match list. render draws the match grid and
 * two item rows, and mouseClicked reads clicks with the same geometry helpers. save writes every
 * field into the action, and onClose, used by Done, Cancel and Escape alike, returns to the parent
 * with the node reselected.
 */
package com.example.tensuramagiculeengineering.client.research;

import com.example.tensuramagiculeengineering.research.ResearchNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Dialog for editing a research node's title, description, icon, unlocks, analyses and cost.
 * Saving sends an {@code edit} action and returns to the research screen with the node
 * re-selected.
 *
 * <p>The icon is picked from a searchable grid of every registered item; hovering a match shows
 * the item's name.
 */
public class ResearchNodeDialog extends Screen {

    /**
     * Dialog size in pixels; every widget and hit test is placed relative to the centred corner
     * ((width - W) / 2, (height - H) / 2).
     */
    private static final int W = 280;
    private static final int H = 300;
    /** How many matches the grid shows at once, and how many entries each item row holds. */
    private static final int RESULTS = 12;
    /**
     * Side of one item slot in pixels. Twelve slots of 18 make each row 216 pixels wide, which
     * fits inside the 260 left after the 10-pixel margins.
     */
    private static final int SLOT = 18;

    private final ResearchScreen parent;
    private final ResearchNode node;

    private EditBox titleBox;
    private MultiLineEditBox description;
    private EditBox search;
    private EditBox cost;
    /**
     * Starts as the node's icon, or a book when that id isn't a registered item. A left click in
     * the grid or the held-item button changes it.
     */
    private Item chosen;
    private final List<Item> matches = new ArrayList<>();
    /** Items this node unlocks: right-click a match to add it, click an entry to remove it. */
    private final List<Item> unlocks = new ArrayList<>();
    /** Items listed for analysis: shift-right-click a match to add it, click an entry to remove it. */
    private final List<Item> analyses = new ArrayList<>();
    /**
     * Shared by every dialog and filled on the first search, so it holds the registry as it was at
     * that moment.
     */
    private static List<Catalogued> catalogue;

    /** One searchable registry entry, with its display name in lowercase. */
    private record Catalogued(Item item, String id, String path, String name) {}

    /**
     * Unlock and analysis ids that aren't registered items are dropped here, so saving sends back
     * only the ones that resolved.
     */
    public ResearchNodeDialog(ResearchScreen parent, ResearchNode node) {
        super(Component.translatable("gui.tensura_magicule_engineering.research.editing"));
        this.parent = parent;
        this.node = node;
        this.chosen = BuiltInRegistries.ITEM.getOptional(node.icon()).orElse(Items.BOOK);
        for (ResourceLocation id : node.unlocks()) {
            BuiltInRegistries.ITEM.getOptional(id).ifPresent(unlocks::add);
        }
        for (ResourceLocation id : node.analyses()) {
            BuiltInRegistries.ITEM.getOptional(id).ifPresent(analyses::add);
        }
    }

    /**
     * The item registry, built once so searching doesn't recompute ids and names on every
     * keystroke.
     */
    private static List<Catalogued> catalogue() {
        if (catalogue == null) {
            List<Catalogued> built = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                // Air is left out, so it can never be picked as an icon or added to a row.
                if (item == Items.AIR) continue;
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                built.add(new Catalogued(item, id.toString(), id.getPath(),
                        new ItemStack(item).getHoverName().getString().toLowerCase(Locale.ROOT)));
            }
            // The catalogue is stored as an unmodifiable copy, so the shared list can't be changed
            // afterwards.
            catalogue = List.copyOf(built);
        }
        return catalogue;
    }

    @Override
    protected void init() {
        super.init();
        int x0 = (width - W) / 2;
        int y0 = (height - H) / 2;
        // init runs again on a resize, so what was typed carries over; the node's values seed
        // the first run.
        String typedTitle = titleBox == null ? node.title() : titleBox.getValue();
        String typedDescription = description == null ? node.description() : description.getValue();
        String typedCost = cost == null ? Long.toString(node.cost()) : cost.getValue();

        // The values captured above are what carry into these new boxes. The search box isn't
        // seeded, so its query does not carry over.
        titleBox = addRenderableWidget(new EditBox(font, x0 + 10, y0 + 30, W - 20, 18,
                Component.translatable("gui.tensura_magicule_engineering.research.field_title")));
        titleBox.setMaxLength(64);
        titleBox.setValue(typedTitle);

        description = addRenderableWidget(new MultiLineEditBox(font, x0 + 10, y0 + 64, W - 20, 48,
                Component.translatable("gui.tensura_magicule_engineering.research.field_description"),
                Component.empty()));
        description.setValue(typedDescription);

        search = addRenderableWidget(new EditBox(font, x0 + 34, y0 + 128, W - 122, 18,
                Component.translatable("gui.tensura_magicule_engineering.research.field_icon")));
        search.setMaxLength(64);
        search.setHint(Component.translatable("gui.tensura_magicule_engineering.research.search_hint"));
        // Every change to the text reruns refresh, which rebuilds matches from scratch.
        search.setResponder(this::refresh);

        // Takes the icon from the item in the main hand.
        addRenderableWidget(Button.builder(
                        Component.translatable("gui.tensura_magicule_engineering.research.use_held"),
                        b -> useHeld())
                .bounds(x0 + W - 82, y0 + 128, 72, 18).build());

        cost = addRenderableWidget(new EditBox(font, x0 + 10, y0 + 248, W - 20, 18,
                Component.translatable("gui.tensura_magicule_engineering.research.field_cost")));
        // Nineteen digits is the length of Long.MAX_VALUE, but a 19-digit number larger than it
        // can still be typed; parseCost deals with that case.
        cost.setMaxLength(19);
        // Only digits pass the filter, so no sign, space or separator ever reaches parseCost.
        cost.setFilter(s -> s.chars().allMatch(Character::isDigit));
        cost.setValue(typedCost);

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> save())
                .bounds(x0 + 10, y0 + H - 26, W / 2 - 15, 18).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(x0 + W / 2 + 5, y0 + H - 26, W / 2 - 15, 18).build());
    }

    private void refresh(String query) {
        matches.clear();
        // The query is lowercased to compare with the catalogue's lowercased names; registry ids
        // are already lowercase under resource location rules.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        // A blank query leaves the grid empty.
        if (needle.isEmpty()) return;
        // Exact id or path matches first, then path or name prefixes, then anything containing it.
        List<Item> prefixed = new ArrayList<>();
        List<Item> contained = new ArrayList<>();
        for (Catalogued entry : catalogue()) {
            // Exact matches go straight into matches with no cap, so they come before every other
            // bucket. Only the first twelve are ever drawn.
            if (entry.id().equals(needle) || entry.path().equals(needle)) {
                matches.add(entry.item());
            } else if (entry.path().startsWith(needle) || entry.name().startsWith(needle)) {
                prefixed.add(entry.item());
            } else if (entry.id().contains(needle) || entry.name().contains(needle)) {
                contained.add(entry.item());
            }
        }
        // For example, with "ston", minecraft:stone is a path prefix and is listed before
        // minecraft:cobblestone, which only contains the query.
        for (List<Item> bucket : List.of(prefixed, contained)) {
            for (Item item : bucket) {
                // The cap is checked before each add, so filling stops once twelve items are in
                // matches.
                if (matches.size() >= RESULTS) return;
                if (!matches.contains(item)) matches.add(item);
            }
        }
    }

    private void useHeld() {
        // Nothing happens without a player, and an empty main hand leaves the icon unchanged.
        if (minecraft == null || minecraft.player == null) return;
        ItemStack held = minecraft.player.getMainHandItem();
        if (!held.isEmpty()) chosen = held.getItem();
    }

    private void save() {
        String target = node.id();
        String name = titleBox.getValue();
        String text = description.getValue();
        String icon = BuiltInRegistries.ITEM.getKey(chosen).toString();
        // Empty text gives 0, and text too large for a long gives Long.MAX_VALUE instead of an
        // error. For example, 9999999999999999999 saves as 9223372036854775807.
        long price = parseCost(cost.getValue());
        ListTag grants = new ListTag();
        for (Item item : unlocks) {
            grants.add(StringTag.valueOf(BuiltInRegistries.ITEM.getKey(item).toString()));
        }
        ListTag analysisList = new ListTag();
        for (Item item : analyses) {
            analysisList.add(StringTag.valueOf(BuiltInRegistries.ITEM.getKey(item).toString()));
        }
        // Every field goes into one action, and Id names the node being edited. Rows are sent in
        // the order their items were added.
        ClientResearch.send("edit", tag -> {
            tag.put("Unlocks", grants);
            tag.put("Analyses", analysisList);
            tag.putString("Id", target);
            tag.putString("Title", name);
            tag.putString("Description", text);
            tag.putString("Icon", icon);
            tag.putLong("Cost", price);
        });
        // The dialog leaves through onClose, so the parent reselects this node after a save just
        // as it does after a cancel.
        onClose();
    }

    private static long parseCost(String text) {
        try {
            return text.isEmpty() ? 0L : Math.max(0L, Long.parseLong(text));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // The parent is told which node to reselect before it is shown again.
            parent.reselect(node.id());
            minecraft.setScreen(parent);
        }
    }

    /** Left edge of the match grid and the item rows. */
    private int resultsX() {
        return (width - W) / 2 + 10;
    }

    private int resultsY() {
        // The grid sits at 152, under the search row, which starts at 128 and is 18 pixels tall.
        return (height - H) / 2 + 152;
    }

    // No background is drawn, so the map stays visible behind the dialog.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        int x0 = (width - W) / 2;
        int y0 = (height - H) / 2;
        // Draws a one-pixel frame: the outer fill first, then the panel fill inset by one pixel on
        // each side.
        g.fill(x0 - 1, y0 - 1, x0 + W + 1, y0 + H + 1, 0xFF31C6F0);
        g.fill(x0, y0, x0 + W, y0 + H, 0xFF0E1216);
        g.drawString(font, title, x0 + 10, y0 + 8, 0xFFF2D45C, false);
        label(g, "field_title", x0 + 10, y0 + 20);
        label(g, "field_description", x0 + 10, y0 + 54);
        label(g, "field_icon", x0 + 10, y0 + 118);
        label(g, "field_unlocks", x0 + 10, y0 + 174);
        label(g, "field_analyses", x0 + 10, y0 + 206);
        label(g, "field_cost", x0 + 10, y0 + 238);
        // The chosen icon in a lit slot.
        slot(g, x0 + 10, y0 + 128, true);
        g.renderItem(new ItemStack(chosen), x0 + 11, y0 + 129);
        drawResults(g, mouseX, mouseY);
        drawRow(g, mouseX, mouseY, unlocks, unlocksY(), "unlocks_hint");
        drawRow(g, mouseX, mouseY, analyses, analysesY(), "analyses_hint");

        // Widgets are drawn after the panel and grid, so the boxes and buttons sit on top of those
        // fills.
        super.render(g, mouseX, mouseY, partialTick);

        // Tooltips last so they sit above the grid rather than under it.
        Item hover = resultAt(mouseX, mouseY);
        if (hover == null) hover = rowAt(mouseX, mouseY, unlocks, unlocksY());
        if (hover == null) hover = rowAt(mouseX, mouseY, analyses, analysesY());
        if (hover != null) {
            g.renderTooltip(font, new ItemStack(hover).getHoverName(), mouseX, mouseY);
        }
    }

    /** Row of analysis items, below the unlocks row. */
    private int analysesY() {
        return (height - H) / 2 + 216;
    }

    /** Row of unlocked items, below the match grid. */
    private int unlocksY() {
        return (height - H) / 2 + 184;
    }

    /** A row of item slots, with a hint when the row is empty. */
    private void drawRow(GuiGraphics g, int mouseX, int mouseY, List<Item> row, int y, String hintKey) {
        int x = resultsX();
        // Always draws twelve slots and fills only the first row.size() of them. Twelve is also
        // the most items the click handler lets a row hold.
        for (int i = 0; i < RESULTS; i++) {
            int sx = x + i * SLOT;
            slot(g, sx, y, false);
            if (i < row.size()) {
                if (mouseX >= sx && mouseX < sx + SLOT && mouseY >= y && mouseY < y + SLOT) {
                    g.fill(sx + 1, y + 1, sx + SLOT - 1, y + SLOT - 1, 0x55FF7A5C);
                }
                g.renderItem(new ItemStack(row.get(i)), sx + 1, y + 1);
            }
        }
        if (row.isEmpty()) {
            g.drawString(font, Component.translatable(
                            "gui.tensura_magicule_engineering.research." + hintKey),
                    x, y + 5, 0xFF8892A0, false);
        }
    }

    private Item rowAt(double mouseX, double mouseY, List<Item> row, int y) {
        int x = resultsX();
        if (mouseY < y || mouseY >= y + SLOT || mouseX < x) return null;
        // The column is the offset divided by the slot width and truncated; 40 pixels right of the
        // edge gives column 2. A column past the row's size returns null, so no right-edge check
        // is needed.
        int col = (int) ((mouseX - x) / SLOT);
        return col >= 0 && col < row.size() ? row.get(col) : null;
    }

    private void label(GuiGraphics g, String key, int x, int y) {
        g.drawString(font, Component.translatable(
                "gui.tensura_magicule_engineering.research." + key), x, y, 0xFF8892A0, false);
    }

    private void drawResults(GuiGraphics g, int mouseX, int mouseY) {
        int x = resultsX();
        int y = resultsY();
        for (int i = 0; i < RESULTS; i++) {
            int sx = x + i * SLOT;
            boolean here = i < matches.size();
            // The match that is the current icon gets a lit slot border.
            slot(g, sx, y, here && matches.get(i) == chosen);
            if (here) {
                if (mouseX >= sx && mouseX < sx + SLOT && mouseY >= y && mouseY < y + SLOT) {
                    g.fill(sx + 1, y + 1, sx + SLOT - 1, y + SLOT - 1, 0x5531C6F0);
                }
                g.renderItem(new ItemStack(matches.get(i)), sx + 1, y + 1);
            }
        }
        // The hint only appears for a non-blank query with no matches, so an empty search leaves
        // the grid blank.
        if (matches.isEmpty() && search != null && !search.getValue().isBlank()) {
            g.drawString(font, Component.translatable(
                    "gui.tensura_magicule_engineering.research.no_matches"), x, y + 5, 0xFF8892A0, false);
        }
    }

    private void slot(GuiGraphics g, int x, int y, boolean highlighted) {
        g.fill(x, y, x + SLOT, y + SLOT, highlighted ? 0xFF31C6F0 : 0xFF2A2F36);
        g.fill(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1, 0xFF0B0F13);
    }

    private Item resultAt(double mouseX, double mouseY) {
        int x = resultsX();
        int y = resultsY();
        if (mouseY < y || mouseY >= y + SLOT || mouseX < x) return null;
        int col = (int) ((mouseX - x) / SLOT);
        // Limiting to RESULTS keeps hits inside the twelve drawn cells, even when exact matches
        // push matches past twelve.
        return col >= 0 && col < Math.min(RESULTS, matches.size()) ? matches.get(col) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Item picked = resultAt(mouseX, mouseY);
        if (picked != null) {
            // Shift with right click adds to analyses, a plain right click adds to unlocks, and
            // any other button sets the icon. Each list skips duplicates and stops at twelve, the
            // number of slots its row draws.
            if (button == 1 && hasShiftDown()) {
                if (!analyses.contains(picked) && analyses.size() < RESULTS) analyses.add(picked);
            } else if (button == 1) {
                if (!unlocks.contains(picked) && unlocks.size() < RESULTS) unlocks.add(picked);
            } else {
                chosen = picked;
            }
            // A click on the grid is used up here and never reaches the widgets.
            return true;
        }
        // Clicking an entry in the unlocks or analyses row removes it.
        Item grant = rowAt(mouseX, mouseY, unlocks, unlocksY());
        if (grant != null) {
            unlocks.remove(grant);
            return true;
        }
        Item analysed = rowAt(mouseX, mouseY, analyses, analysesY());
        if (analysed != null) {
            analyses.remove(analysed);
            return true;
        }
        // Clicks outside the grid and both rows go to the widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the dialog is open.
        return false;
    }
}
