/*
 * Drives the research feature inside a running game. It covers the operator console commands that
 * list, export and import research boards, the order in which the default board is looked up, and
 * unlocking a node from the research screen opened at a formed sage terminal, which spends the
 * terminal's magicule. Results are read from console replies, the board in the server's
 * ResearchData, item tooltips, the action bar and the screen's text.
 */
package com.example.tensuramagiculeengineering.research;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.block.SageTerminalBlockEntity;
import com.example.tensuramagiculeengineering.client.codex.CodexStructure;
import com.example.tensuramagiculeengineering.client.research.ClientResearch;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.registry.ModItems;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ResearchPlayTest {
    /**
     * Reads the board from the server's research data on every call, so it reflects whatever the
     * last import left there.
     */
    static ResearchTree board() {
        return ResearchData.get(game().server).tree();
    }

    @Test
    void theReadmeSessionAndBoardFilesAtTheConsole() throws Exception {
        assertTrue(console("tme research list").get(0).matches("No boards in .*|Boards: .*"));
        int nodes = board().nodes().size();
        assertEquals(List.of("Exported " + nodes + " nodes to " + ResearchExport.fileFor("demo")), console("tme research export demo"));
        // The node lists are compared in order, so exporting and reading back must keep every
        // field and also the node order.
        assertEquals(List.copyOf(board().nodes()), List.copyOf(ResearchExport.read("demo").nodes()), "every field survives the file");
        assertTrue(console("tme research list").get(0).matches("Boards: .*demo.*"));
        assertEquals(List.of("Imported " + nodes + " nodes from demo. Progress kept."), console("tme research import demo"));
        assertTrue(console("tme research import nope").get(0).startsWith("Could not import 'nope': "));
        assertEquals(nodes, board().nodes().size(), "a failed import keeps the board");
        assertFalse(console("tme drill").isEmpty());
        assertTrue(command("tme research list").get(0).startsWith("Unknown command"), "players need operator rights");
    }

    @Test
    void readDefaultTakesTheConfigCopyBeforeThePackagedBoard() throws Exception {
        // These five ids are the packaged board, which is what readDefault gives while no DEFAULT
        // file has been exported.
        assertEquals(Set.of("magicule_storage", "soul_culling", "chunk_enrichment", "barrier_projection", "advanced_culling"),
                ResearchExport.readDefault().nodes().stream().map(ResearchNode::id).collect(Collectors.toSet()));
        ResearchTree own = new ResearchTree();
        // A one-node board at 1, 2 cannot be mistaken for the packaged one, so a match proves the
        // exported copy was read.
        own.create(1, 2);
        ResearchExport.export(own, ResearchExport.DEFAULT);
        try {
            assertEquals(List.copyOf(own.nodes()), List.copyOf(ResearchExport.readDefault().nodes()));
        } finally {
            // Deleting the DEFAULT file even when the check fails keeps later readDefault calls on
            // the packaged board.
            Files.delete(ResearchExport.fileFor(ResearchExport.DEFAULT));
        }
    }

    @Test
    void unlockingSpendsTheTerminalsMagiculeAndLiftsTheLock() {
        var pos = spot();
        // Builds the codex's example research station with its corner three blocks west and north
        // of pos, which is where the cast below expects the terminal. Flag 3 updates neighbours
        // and sends the change to clients.
        for (CodexStructure.Placed p : CodexStructure.researchStationExample().blocks()) level().setBlock(pos.offset(-3, 0, -3).offset(p.pos()), p.state(), 3);
        // Waits twenty ticks so the station can form before isFormed is checked.
        tick(20);
        SageTerminalBlockEntity terminal = (SageTerminalBlockEntity) level().getBlockEntity(pos);
        assertTrue(terminal.isFormed());
        // Loads the terminal with less than the unlock cost. Adding 2000 more later leaves 1000
        // after the unlock, so the cost is 4000 + 2000 - 1000 = 5000.
        terminal.receive(4000, false);
        // Clears any open screen so that the screen read below is the one openResearch brings up.
        Minecraft.getInstance().setScreen(null);
        ModNetwork.openResearch(player(), pos);
        ItemStack canister = new ItemStack(ModItems.MAGICULE_CANISTER.get());
        assertTrue(tooltip(canister).contains("Needs research: Magicule Storage"));

        // Selects the node drawn at this point. It must be Magicule Storage, since unlocking it
        // lifts the canister's research requirement.
        Minecraft.getInstance().screen.mouseClicked(254, 180, 0);
        clickText("Unlock");
        assertEquals("The terminal holds too little magicule", actionBar());
        terminal.receive(2000, false);
        clickText("Unlock");
        assertEquals(1000, terminal.getMagicule());
        // 1.00K is the 1000 magicule left after paying.
        assertTrue(screen().containsAll(List.of("Sage", "Done", "1.00K / 500K")));
        assertFalse(tooltip(canister).stream().anyMatch(l -> l.startsWith("Needs research")));

        // A node whose item is not analysed yet is refused without spending.
        ClientResearch.send("unlock", t -> t.putString("Id", "soul_culling"));
        assertEquals(1000, terminal.getMagicule());
        assertFalse(ClientResearch.done().contains("soul_culling"));
    }

    /**
     * Takes the tooltip lines as the client screen builds them, turned into plain strings for
     * matching.
     */
    static List<String> tooltip(ItemStack stack) {
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack).stream().map(c -> c.getString()).toList();
    }
}
