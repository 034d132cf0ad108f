/*
 * Draws a two-page book screen: the left page is a table of contents built from CodexContent
 * chapters, and the right page shows one page of the selected entry's elements. init centres the
 * book and calls restore, which reopens the location saved in the static fields, and select
 * paginates an entry to the page size. Each render rebuilds navRows and placements, and
 * mouseClicked hit-tests against them, so clicks act on the layout of the last drawn frame.
 * Arrows, scrolling and the arrow keys all turn pages through turn, and remember saves the
 * location on entry selection, page turns and close.
 */
package com.example.tensuramagiculeengineering.client.codex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * The Magicule Codex: a two-page book.
 *
 * <p>The left page lists the chapters and entries of {@link CodexContent}; the right page shows the open entry.
 * The last location is persisted in static fields.</p>
 */
public class CodexScreen extends Screen {
    private static final int BOOK_WIDTH = 320;
    private static final int BOOK_HEIGHT = 200;
    private static final int MARGIN = 12;
    private static final int CHAPTER_ROW = 14;
    private static final int ENTRY_ROW = 11;

    /**
     * Static, so they outlive each screen instance; only remember writes them and only restore
     * reads them.
     */
    private static String lastChapter;
    private static String lastEntry;
    private static int lastPage;

    private int left;
    private int top;
    private String openChapter;
    private CodexEntry entry;
    private int page;
    /**
     * Starts as an empty list so the pages.size() checks in input handling work before any entry
     * is selected.
     */
    private List<List<CodexElement>> pages = List.of();

    /**
     * Filled during render and read by mouseClicked, so both stay empty until the first frame is
     * drawn.
     */
    private final List<NavRow> navRows = new ArrayList<>();
    private final List<Placement> placements = new ArrayList<>();

    /** One clickable row in the table of contents, recomputed each frame. */
    private record NavRow(int y, int height, boolean isChapter, CodexChapter chapter, CodexEntry entry) {}

    /** Where each element of the visible page was drawn, kept for hit-testing. */
    private record Placement(CodexElement element, int x, int y, int width) {}

    public CodexScreen() {
        super(Component.translatable("item.tensura_magicule_engineering.magicule_codex"));
    }

    @Override
    protected void init() {
        // Centres the book, e.g. a 480-wide screen gives left = (480 - 320) / 2 = 80.
        left = (this.width - BOOK_WIDTH) / 2;
        top = (this.height - BOOK_HEIGHT) / 2;
        restore();
    }

    /** Re-open the chapter/entry/page the player last used (or the first chapter). */
    private void restore() {
        // A matching chapter is opened even when its saved entry is not found, which leaves no
        // entry selected; with no match, including a null lastChapter, the first chapter is opened
        // instead.
        for (CodexChapter chapter : CodexContent.chapters()) {
            if (!chapter.id().equals(lastChapter)) {
                continue;
            }
            openChapter = chapter.id();
            for (CodexEntry candidate : chapter.entries()) {
                if (candidate.id().equals(lastEntry)) {
                    select(candidate, lastPage);
                    return;
                }
            }
            return;
        }
        List<CodexChapter> chapters = CodexContent.chapters();
        if (!chapters.isEmpty()) {
            openChapter = chapters.get(0).id();
        }
    }

    /** Show an entry, re-paginated for the current page width, at a clamped page. */
    private void select(CodexEntry selected, int startPage) {
        entry = selected;
        // The height held back, lineHeight + 6, equals the title, gap and rule that renderArticle
        // draws on page 0.
        pages = selected == null ? List.of() : selected.paginate(
                this.font, pageWidth(), pageHeight() - this.font.lineHeight - 6);
        // Clamps into range, e.g. startPage 5 with 3 pages gives 2; with no pages min gives -1 and
        // max lifts it to 0.
        page = Math.max(0, Math.min(startPage, pages.size() - 1));
    }

    private int pageWidth() {
        // 320 / 2 - 12 - 14 = 134 pixels, shared by both pages, the nav hit-test and the turn
        // controls.
        return BOOK_WIDTH / 2 - MARGIN - 14;
    }

    private int pageHeight() {
        // 200 - 3 * 12 = 164 pixels.
        return BOOK_HEIGHT - MARGIN * 3;
    }

    private int rightPageX() {
        return left + BOOK_WIDTH / 2 + 10;
    }

    private int contentTop() {
        return top + MARGIN;
    }

    // --- rendering -----------------------------------------------------------------------------------------------------------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Called first so the default background lies under the book rather than over it.
        super.render(g, mouseX, mouseY, partialTick);
        CodexStyle.book(g, left, top, BOOK_WIDTH, BOOK_HEIGHT);
        renderContents(g, mouseX, mouseY);
        ItemStack hovered = renderArticle(g, mouseX, mouseY);
        if (!hovered.isEmpty()) {
            g.renderTooltip(this.font, hovered, mouseX, mouseY);
        }
    }

    /** The left page: the table of contents. */
    private void renderContents(GuiGraphics g, int mouseX, int mouseY) {
        navRows.clear();
        int x = left + MARGIN;
        int y = contentTop();
        int width = pageWidth();

        g.drawString(this.font, Component.translatable("gui.tensura_magicule_engineering.codex.contents"),
                x, y, 0xFF1F1710, false);
        y += this.font.lineHeight + 1;
        g.fill(x, y, x + width, y + 1, 0xFFB9A87F);
        y += 6;

        for (CodexChapter chapter : CodexContent.chapters()) {
            boolean expanded = chapter.id().equals(openChapter);
            boolean over = inside(mouseX, mouseY, x, y, width, CHAPTER_ROW);

            g.renderItem(chapter.icon(), x, y - 1);
            // An expanded chapter keeps its highlight colour even while hovered.
            int colour = expanded ? 0xFF8A4A18 : over ? 0xFF7A3B12 : 0xFF3A2E1F;
            g.drawString(this.font, chapter.title(), x + 20, y + 2, colour, false);
            // Every chapter row is recorded, expanded or not, with the same y and height used for
            // drawing, so clicks match what is shown.
            navRows.add(new NavRow(y, CHAPTER_ROW, true, chapter, null));
            y += CHAPTER_ROW;

            if (!expanded) {
                continue;
            }
            for (CodexEntry candidate : chapter.entries()) {
                // Compared by identity, so only the exact instance passed to select is marked
                // current.
                boolean current = candidate == entry;
                boolean entryOver = inside(mouseX, mouseY, x, y, width, ENTRY_ROW);
                if (current) {
                    // Alpha 0x33 makes the highlight a translucent band behind the entry title.
                    g.fill(x + 18, y - 1, x + width, y + ENTRY_ROW - 2, 0x338A4A18);
                }
                int entryColour = current ? 0xFF8A4A18 : entryOver ? 0xFF7A3B12 : 0xFF3A2E1F;
                g.drawString(this.font, candidate.title(), x + 22, y, entryColour, false);
                navRows.add(new NavRow(y, ENTRY_ROW, false, chapter, candidate));
                y += ENTRY_ROW;
            }
        }
    }

    /** The right page: the open entry's elements for the current page. */
    private ItemStack renderArticle(GuiGraphics g, int mouseX, int mouseY) {
        int x = rightPageX();
        int y = contentTop();
        int width = pageWidth();
        // With no entry, the welcome text is wrapped to the page width and no tooltip is returned.
        if (entry == null) {
            for (FormattedCharSequence line :
                    this.font.split(Component.translatable("gui.tensura_magicule_engineering.codex.welcome"), width)) {
                g.drawString(this.font, line, x, y, 0xFF7A6A52, false);
                y += this.font.lineHeight;
            }
            return ItemStack.EMPTY;
        }

        // Only the first page carries the title and rule, matching the height held back in select.
        if (page == 0) {
            g.drawString(this.font, entry.title(), x, y, 0xFF1F1710, false);
            y += this.font.lineHeight + 1;
            g.fill(x, y, x + width, y + 1, 0xFFB9A87F);
            y += 5;
        }

        ItemStack hovered = ItemStack.EMPTY;
        placements.clear();
        // Elements stack downward; each placement stores the same x, y and width used to draw it
        // so mouseClicked tests the same area, and a later element's tooltip replaces an earlier
        // one.
        for (CodexElement element : pages.get(page)) {
            int height = element.height(this.font, width);
            placements.add(new Placement(element, x, y, width));
            element.render(g, this.font, x, y, width, mouseX, mouseY);
            ItemStack under = element.tooltipAt(this.font, x, y, width, mouseX, mouseY);
            if (!under.isEmpty()) {
                hovered = under;
            }
            y += height + element.spacing();
        }

        renderTurnControls(g, mouseX, mouseY);
        return hovered;
    }

    private void renderTurnControls(GuiGraphics g, int mouseX, int mouseY) {
        // Controls appear only for entries with more than one page; the back and forward arrows
        // are shown only where a turn is possible.
        if (pages.size() <= 1) {
            return;
        }
        // The row sits at top + 200 - 12 - 6 = top + 182, with 16x10 arrows at the page's left and
        // right edges; mouseClicked repeats this geometry and must be kept in step.
        int y = top + BOOK_HEIGHT - MARGIN - 6;
        int backX = rightPageX();
        int forwardX = rightPageX() + pageWidth() - 16;
        if (page > 0) {
            CodexStyle.turnArrow(g, backX, y, false, inside(mouseX, mouseY, backX, y, 16, 10));
        }
        if (page < pages.size() - 1) {
            CodexStyle.turnArrow(g, forwardX, y, true, inside(mouseX, mouseY, forwardX, y, 16, 10));
        }
        // The counter is one-based, e.g. the second of three pages shows "2 / 3".
        Component counter = Component.literal((page + 1) + " / " + pages.size());
        int centre = rightPageX() + pageWidth() / 2 - this.font.width(counter) / 2;
        g.drawString(this.font, counter, centre, y + 1, 0xFF7A6A52, false);
    }

    private static boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open bounds, so a point on the right or bottom edge is outside.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    // --- input ---------------------------------------------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left clicks are tested against page elements first, then contents rows, then turn
        // arrows; the first hit consumes the click.
        if (button == 0) {
            for (Placement placed : placements) {
                if (placed.element().click(placed.x(), placed.y(), placed.width(), mouseX, mouseY)) {
                    playClick();
                    return true;
                }
            }
            for (NavRow row : navRows) {
                // The mouse position is truncated to int, and each row spans the whole left page
                // width starting at left + MARGIN.
                if (!inside((int) mouseX, (int) mouseY, left + MARGIN, row.y(), pageWidth(), row.height())) {
                    continue;
                }
                if (row.isChapter()) {
                    // Clicking the open chapter collapses it and any other chapter opens; the
                    // selected entry stays shown either way.
                    openChapter = row.chapter().id().equals(openChapter) ? null : row.chapter().id();
                } else {
                    // A newly chosen entry always starts on its first page and is saved at once.
                    select(row.entry(), 0);
                    remember();
                }
                playClick();
                return true;
            }
            if (pages.size() > 1) {
                int y = top + BOOK_HEIGHT - MARGIN - 6;
                if (page > 0 && inside((int) mouseX, (int) mouseY, rightPageX(), y, 16, 10)) {
                    turn(-1);
                    return true;
                }
                int forwardX = rightPageX() + pageWidth() - 16;
                if (page < pages.size() - 1 && inside((int) mouseX, (int) mouseY, forwardX, y, 16, 10)) {
                    turn(1);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only a vertical scroll over the right half turns pages; scrolling up (positive) goes
        // back.
        if (scrollY != 0 && pages.size() > 1 && mouseX > left + BOOK_WIDTH / 2.0) {
            turn(scrollY > 0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Keys not consumed here, such as Escape, fall through to the base screen.
        if (key == GLFW.GLFW_KEY_LEFT && page > 0) {
            turn(-1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT && page < pages.size() - 1) {
            turn(1);
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private void turn(int delta) {
        // Every turn is clamped, saved and sounded, so reopening the book resumes on this page.
        page = Math.max(0, Math.min(page + delta, pages.size() - 1));
        remember();
        playClick();
    }

    private void playClick() {
        // The minecraft field is null before the screen is initialised, so no sound is played
        // then.
        if (minecraft == null) {
            return;
        }
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
    }

    /**
     * Copies the current location into the static fields; with no entry, lastChapter is just the
     * open chapter, which may be null after a collapse.
     */
    private void remember() {
        lastChapter = openChapter;
        // The entry's own chapter is kept, since restore looks for the entry only there and the
        // open chapter may have been collapsed or changed since.
        for (CodexChapter chapter : CodexContent.chapters()) {
            if (entry != null && chapter.entries().contains(entry)) {
                lastChapter = chapter.id();
            }
        }
        // A null entry clears lastEntry, so restore then opens the chapter without selecting an
        // entry.
        lastEntry = entry == null ? null : entry.id();
        lastPage = page;
    }

    @Override
    public void onClose() {
        // Saving on close also keeps chapter toggles made since the last entry selection or page
        // turn.
        remember();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the book is open.
        return false;
    }
}
