/*
 * Tests the research board's editor for an operator, checking the server-side tree through board()
 * and the client's synced copy through ClientResearch. Through the screen the test selects the
 * default first node, adds a node at the cell in the view's middle, renames it in the node dialog
 * and deletes it. Operator rights are given up front and taken back in finally. After that, a
 * direct create request must leave the node count unchanged.
 */
package com.example.tensuramagiculeengineering.client;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.client.research.ClientResearch;
import com.example.tensuramagiculeengineering.client.research.ResearchNodeDialog;
import com.example.tensuramagiculeengineering.client.research.ResearchScreen;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.research.ResearchData;
import com.example.tensuramagiculeengineering.research.ResearchNode;
import com.example.tensuramagiculeengineering.research.ResearchTree;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class ResearchScreenTest {
    static final Minecraft MC = Minecraft.getInstance();

    static ResearchTree board() {
        // The server's authoritative research tree, which every edit is checked against.
        return ResearchData.get(game().server).tree();
    }

    @Test
    void anOperatorAddsEditsAndDeletesANodeOnTheBoard() {
        var pos = spot();
        var players = game().server.getPlayerList();
        // Editor actions count only for operators, so the player is made one for the duration of
        // the try block.
        players.op(player().getGameProfile());
        List<String> before = board().nodes().stream().map(ResearchNode::id).toList();
        assertEquals(before, ClientResearch.tree().nodes().stream().map(ResearchNode::id).toList(), "synced since login");
        try {
            // Clears any open screen so the instanceof check below sees the one openResearch
            // brings up.
            MC.setScreen(null);
            ModNetwork.openResearch(player(), pos);
            assertInstanceOf(ResearchScreen.class, MC.screen);
            // The board's middle holds the default board's first node.
            MC.screen.mouseClicked(254, 180, 0);
            assertTrue(screen().containsAll(List.of("Research", "Not at a terminal", "Magicule Storage", "Cost: 5.00K", "Unlocks")));

            clickText("Edit mode");
            // A press, a 72-pixel drag to the left and a release pan the board, so that Add lands
            // on the cell (2, 0) asserted below.
            MC.screen.mouseClicked(100, 300, 0);
            MC.screen.mouseDragged(100, 300, 0, -72, 0);
            MC.screen.mouseReleased(28, 300, 0);
            clickText("Add");
            // The new node is the one whose id was not in the list taken at the start.
            ResearchNode added = board().nodes().stream().filter(n -> !before.contains(n.id())).findFirst().orElseThrow();
            assertEquals(List.of(2, 0), List.of(added.x(), added.y()), "the cell in the view's middle");
            assertNotNull(ClientResearch.tree().get(added.id()), "the board was sent back");

            // The added node now sits in the middle of the view, so this click selects it.
            MC.screen.mouseClicked(254, 180, 0);
            clickText("Edit");
            assertInstanceOf(ResearchNodeDialog.class, MC.screen);
            clickText("New Research");
            "Lab ".chars().forEach(c -> MC.screen.charTyped((char) c, 0));
            clickText("gui.done");
            assertEquals("Lab New Research", board().get(added.id()).title());
            assertTrue(screen().contains("Lab New Research"), "back on the board with the node selected");
            clickText("Delete");
            assertNull(board().get(added.id()));
        } finally {
            players.deop(player().getGameProfile());
        }
        // Without operator rights the server ignores editor actions.
        ClientResearch.send("create", t -> {});
        assertEquals(before.size(), board().nodes().size());
    }
}
