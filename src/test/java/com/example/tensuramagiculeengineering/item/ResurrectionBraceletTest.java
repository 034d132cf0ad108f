/*
 * Checks that an infused resurrection bracelet kept in inventory slot 20 turns a killing blow into
 * full health twice. The first save leaves a plain bracelet in that slot, the second empties the
 * slot, and a third blow kills the player.
 */
package com.example.tensuramagiculeengineering.item;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.registry.ModItems;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class ResurrectionBraceletTest {
    /**
     * A 100-point generic hit serves as the killing blow. A save counts only if the player ends
     * back at full health; merely staying alive is not enough.
     */
    private static boolean survivesAKillingBlow() {
        player().hurt(new DamageSource(Holder.direct(new DamageType("generic", 0))), 100);
        return player().getHealth() == player().getMaxHealth();
    }

    @Test
    void theInfusedBraceletSavesTwiceLeavingAPlainOneThatCrumbles() {
        spot();
        ItemStack infused = new ItemStack(ModItems.INFUSED_RESURRECTION_BRACELET.get());
        assertTrue(infused.getTooltipLines(Item.TooltipContext.EMPTY, player(), TooltipFlag.NORMAL).stream()
                .anyMatch(line -> line.getString().startsWith("Carried, saves you from a killing blow")));
        player().getInventory().setItem(20, infused);
        assertTrue(survivesAKillingBlow());
        assertTrue(player().getInventory().getItem(20).is(ModItems.RESURRECTION_BRACELET.get()));
        assertTrue(survivesAKillingBlow());
        assertTrue(player().getInventory().getItem(20).isEmpty());
        assertFalse(survivesAKillingBlow());
        assertTrue(player().isDeadOrDying());
        // Heals the player again so that whatever next uses player() does not start out dying.
        player().setHealth(player().getMaxHealth());
    }
}
