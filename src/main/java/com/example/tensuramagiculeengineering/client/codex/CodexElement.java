package com.example.tensuramagiculeengineering.client.codex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * One block of content on a codex page. Each element lays itself out from the top-left corner and
 * the width it is given, so the screen can stack elements and {@link CodexEntry#paginate} can
 * measure them.
 */
public sealed interface CodexElement {
    /** A full-size item icon, and the pitch of item rows and grids. */
    int SLOT = 16;

    /** Height in pixels at the given width. */
    int height(Font font, int width);

    /**
     * What is drawn must stay within height(font, width), because pagination measures with that
     * method.
     */
    void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY);

    /** Gap left below the element before the next one. */
    default int spacing() {
        return 4;
    }

    /** The item icons the element draws: what, where and how large. Tooltips are found from these. */
    default List<Icon> icons(Font font, int x, int y, int width) {
        return List.of();
    }

    /** The item under the cursor, or {@link ItemStack#EMPTY} when there is none. */
    default ItemStack tooltipAt(Font font, int x, int y, int width, int mouseX, int mouseY) {
        for (Icon icon : icons(font, x, y, width)) {
            // The right and bottom edges are excluded, and the first icon in list order wins where
            // icons overlap.
            if (mouseX >= icon.x() && mouseX < icon.x() + icon.size()
                    && mouseY >= icon.y() && mouseY < icon.y() + icon.size()) {
                return icon.stack();
            }
        }
        return ItemStack.EMPTY;
    }

    /** Whether the element used a click. The elements only show things, so none does. */
    default boolean click(int x, int y, int width, double mouseX, double mouseY) {
        return false;
    }

    /** An item drawn at (x, y) in a square of {@code size} pixels. */
    record Icon(ItemStack stack, int x, int y, int size) {}

    /** Body text, wrapped to the page. */
    record Paragraph(Component text) implements CodexElement {
        @Override
        public int height(Font font, int width) {
            // This uses the same split as drawText, so the measured height matches the drawn
            // height.
            return font.split(text, width).size() * font.lineHeight;
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            drawText(g, font, text, x, y, width, 0xFF3A2E1F);
        }
    }

    /** A section heading, with a little room above it. */
    record Heading(Component text) implements CodexElement {
        @Override
        public int height(Font font, int width) {
            // This 3 matches the y + 3 in render; change both together.
            return 3 + font.split(text, width).size() * font.lineHeight;
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            drawText(g, font, text, x, y + 3, width, 0xFF8A4A18);
        }

        @Override
        public int spacing() {
            return 2;
        }
    }

    /** One item with a line or two about it beside the icon. */
    record Showcase(ItemStack stack, Component commentary) implements CodexElement {
        @Override
        public int height(Font font, int width) {
            // The text wraps to width - 20, beside the icon and its 4 px gap. The element is never
            // shorter than one icon.
            return Math.max(SLOT, font.split(commentary, width - SLOT - 4).size() * font.lineHeight);
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            drawIcons(g, font, icons(font, x, y, width));
            drawText(g, font, commentary, x + SLOT + 4, y, width - SLOT - 4, 0xFF7A6A52);
        }

        @Override
        public List<Icon> icons(Font font, int x, int y, int width) {
            return List.of(new Icon(stack, x, y, SLOT));
        }
    }

    /** A row of items (wrapping onto more rows when needed) with a caption below. */
    record Parts(List<ItemStack> items, Component commentary) implements CodexElement {
        @Override
        public int height(Font font, int width) {
            // Icon rows are pitched at 18 px (SLOT + 2), and the caption starts right below the
            // last row.
            return iconRows(width) * (SLOT + 2) + font.split(commentary, width).size() * font.lineHeight;
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            drawIcons(g, font, icons(font, x, y, width));
            drawText(g, font, commentary, x, y + iconRows(width) * (SLOT + 2), width, 0xFF7A6A52);
        }

        @Override
        public List<Icon> icons(Font font, int x, int y, int width) {
            List<Icon> icons = new ArrayList<>();
            // Empty stacks, items that are not registered, take no place in the row.
            for (ItemStack stack : items) {
                if (stack.isEmpty()) {
                    continue;
                }
                // The index counts only the icons already placed, so skipped stacks leave no hole
                // in the grid.
                int index = icons.size();
                int column = index % perRow(width);
                int row = index / perRow(width);
                icons.add(new Icon(stack, x + column * (SLOT + 2), y + row * (SLOT + 2), SLOT));
            }
            return icons;
        }

        private int perRow(int width) {
            // The + 2 drops the gap after the last icon. For example, width 106 gives 108 / 18 =
            // 6, and six icons take 6 × 18 - 2 = 106 px.
            return Math.max(1, (width + 2) / (SLOT + 2));
        }

        private int iconRows(int width) {
            // This must skip empty stacks the same way icons() does, or the row count and the
            // caption position drift apart.
            int shown = (int) items.stream().filter(stack -> !stack.isEmpty()).count();
            // This is a ceiling division: 7 icons at 5 per row make 2 rows, and none make 0.
            return (shown + perRow(width) - 1) / perRow(width);
        }
    }

    /**
     * A block model drawn layer by layer, bottom layer first: each layer is a top-down grid of its
     * blocks' icons, x across and z down, and the layers sit side by side, wrapping onto new rows.
     */
    record Structure(Supplier<CodexStructure> structure) implements CodexElement {
        private static final int GAP = 4;

        public Structure {
            // The model is built once, the first time its page is laid out, and then kept.
            Supplier<CodexStructure> source = structure;
            // A one-slot array holds the result, because the lambda can capture only effectively
            // final locals. A null result is not kept, so the source is asked again on the next
            // call.
            CodexStructure[] built = new CodexStructure[1];
            structure = () -> built[0] == null ? (built[0] = source.get()) : built[0];
        }

        @Override
        public int height(Font font, int width) {
            CodexStructure model = structure.get();
            if (model.isEmpty()) {
                return 0;
            }
            int rows = (model.height() + perRow(model, width) - 1) / perRow(model, width);
            // Gaps fall only between rows of layers. Example: 3 layers of a 3 by 3 model with 12
            // px cells at width 100 give perRow (104 / 40) = 2, so 2 rows and 2 × 36 + 4 = 76 px.
            return rows * model.depth() * cell(model) + (rows - 1) * GAP;
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            CodexStructure model = structure.get();
            if (model.isEmpty()) {
                return;
            }
            int cell = cell(model);
            // A faint backing shows each layer's full footprint, gaps included.
            for (int layer = 0; layer < model.height(); layer++) {
                int left = layerX(model, width, x, layer);
                int top = layerY(model, width, y, layer);
                g.fill(left, top, left + model.width() * cell, top + model.depth() * cell, 0x22000000);
            }
            drawIcons(g, font, icons(font, x, y, width));
        }

        @Override
        public List<Icon> icons(Font font, int x, int y, int width) {
            CodexStructure model = structure.get();
            List<Icon> icons = new ArrayList<>();
            if (model.isEmpty()) {
                return icons;
            }
            int cell = cell(model);
            for (CodexStructure.Placed placed : model.blocks()) {
                // Block positions are offsets within the model: y picks the layer, while x and z
                // pick the cell inside it.
                int layer = placed.pos().getY();
                icons.add(new Icon(new ItemStack(placed.state().getBlock()),
                        layerX(model, width, x, layer) + placed.pos().getX() * cell,
                        layerY(model, width, y, layer) + placed.pos().getZ() * cell, cell));
            }
            return icons;
        }

        private static int cell(CodexStructure model) {
            // Scales every model to about 36 px along its longest edge: 12 px cells for a 3-wide
            // capacitor, 5 px for the 7-wide research station.
            return Math.max(4, Math.min(12, 36 / model.longestEdge()));
        }

        private static int perRow(CodexStructure model, int width) {
            return Math.max(1, (width + GAP) / (model.width() * cell(model) + GAP));
        }

        private static int layerX(CodexStructure model, int width, int x, int layer) {
            return x + layer % perRow(model, width) * (model.width() * cell(model) + GAP);
        }

        private static int layerY(CodexStructure model, int width, int y, int layer) {
            return y + layer / perRow(model, width) * (model.depth() * cell(model) + GAP);
        }
    }

    /**
     * Crafting recipes looked up by id in the client's recipe manager, each drawn as its 3×3 grid,
     * an arrow and the result. Ids with no recipe are left out.
     */
    record Craft(ResourceLocation[] ids) implements CodexElement {
        private static final int GRID = 3 * SLOT;
        private static final int GAP = 4;
        private static final int RESULT_X = GRID + 28;

        @Override
        public int height(Font font, int width) {
            int count = recipes().size();
            // Each recipe is 48 px tall, so two recipes take 2 × 48 + 4 = 100 px.
            return count == 0 ? 0 : count * GRID + (count - 1) * GAP;
        }

        @Override
        public void render(GuiGraphics g, Font font, int x, int y, int width, int mouseX, int mouseY) {
            int top = y;
            // This loop only draws backings and arrows. It steps top exactly as icons() does, so
            // the items land on them.
            for (int n = recipes().size(); n > 0; n--) {
                for (int i = 0; i < 9; i++) {
                    int slotX = x + i % 3 * SLOT;
                    int slotY = top + i / 3 * SLOT;
                    g.fill(slotX, slotY, slotX + SLOT - 1, slotY + SLOT - 1, 0x30000000);
                }
                // The arrow sits at 54, between the grid's end at 48 and the result at 76, level
                // with the middle row.
                CodexStyle.turnArrow(g, x + GRID + 6, top + SLOT + 3, true, false);
                // The result's backing extends 1 px beyond the icon on every side.
                g.fill(x + RESULT_X - 1, top + SLOT - 1, x + RESULT_X + SLOT + 1, top + 2 * SLOT + 1, 0x30000000);
                top += GRID + GAP;
            }
            drawIcons(g, font, icons(font, x, y, width));
        }

        @Override
        public List<Icon> icons(Font font, int x, int y, int width) {
            Level level = Minecraft.getInstance().level;
            List<Icon> icons = new ArrayList<>();
            int top = y;
            for (RecipeHolder<?> holder : recipes()) {
                Recipe<?> recipe = holder.value();
                // A shaped recipe keeps its rows; any other kind fills the grid row by row.
                int columns = recipe instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
                List<Ingredient> ingredients = recipe.getIngredients();
                for (int i = 0; i < ingredients.size(); i++) {
                    ItemStack[] options = ingredients.get(i).getItems();
                    // An ingredient that takes several items shows the first of them.
                    if (options.length > 0) {
                        icons.add(new Icon(options[0], x + i % columns * SLOT, top + i / columns * SLOT, SLOT));
                    }
                }
                icons.add(new Icon(recipe.getResultItem(level.registryAccess()), x + RESULT_X, top + SLOT, SLOT));
                top += GRID + GAP;
            }
            return icons;
        }

        private List<RecipeHolder<?>> recipes() {
            // Looked up on every call, so the page follows the recipes the server has sent.
            RecipeManager manager = Minecraft.getInstance().level.getRecipeManager();
            List<RecipeHolder<?>> found = new ArrayList<>();
            for (ResourceLocation id : ids) {
                // Ids with no recipe are skipped, and the remaining recipes keep the order of ids.
                manager.byKey(id).ifPresent(found::add);
            }
            return found;
        }
    }

    private static void drawText(GuiGraphics g, Font font, Component text, int x, int y, int width, int colour) {
        for (FormattedCharSequence line : font.split(text, width)) {
            g.drawString(font, line, x, y, colour, false);
            // Lines step by exactly lineHeight, the same figure the height methods multiply by.
            y += font.lineHeight;
        }
    }

    private static void drawIcons(GuiGraphics g, Font font, List<Icon> icons) {
        for (Icon icon : icons) {
            // Items always draw 16 px square, so smaller icons are drawn under a scaled pose.
            g.pose().pushPose();
            // The translate comes before the scale, so the icon's position stays in page pixels
            // while its content shrinks.
            g.pose().translate(icon.x(), icon.y(), 0F);
            // For example, a 12 px cell scales by 0.75, and the count and durability decorations
            // shrink with the item.
            g.pose().scale(icon.size() / (float) SLOT, icon.size() / (float) SLOT, 1F);
            g.renderItem(icon.stack(), 0, 0);
            g.renderItemDecorations(font, icon.stack(), 0, 0);
            g.pose().popPose();
        }
    }
}
