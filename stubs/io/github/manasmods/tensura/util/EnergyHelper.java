// Stand-in for Tensura's EnergyHelper: each living entity's max EP, max and current magicule,
// read, set, gained and spent.
package io.github.manasmods.tensura.util;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {
    // The game keeps these on the entity; a weak map lets them go with the entity here.
    private static final Map<LivingEntity, double[]> ENERGY = new WeakHashMap<>();
    private static final int MAX_EP = 0;
    private static final int MAGICULE = 1;
    private static final int MAX_MAGICULE = 2;

    // How a gain is applied; only the plain gain to the current pool is used here.
    public enum GainType {
        NORMAL
    }

    private EnergyHelper() {
    }

    private static synchronized double[] of(LivingEntity entity) {
        return ENERGY.computeIfAbsent(entity, e -> new double[3]);
    }

    public static double getMaxEP(LivingEntity entity) {
        return of(entity)[MAX_EP];
    }

    public static void setMaxEP(LivingEntity entity, double ep) {
        of(entity)[MAX_EP] = Math.max(0, ep);
    }

    public static double getMagicule(LivingEntity entity) {
        return of(entity)[MAGICULE];
    }

    public static void setMagicule(LivingEntity entity, double magicule) {
        of(entity)[MAGICULE] = Math.max(0, magicule);
    }

    public static double getMaxMagicule(LivingEntity entity) {
        return of(entity)[MAX_MAGICULE];
    }

    public static void setMaxMagicule(LivingEntity entity, double magicule) {
        of(entity)[MAX_MAGICULE] = Math.max(0, magicule);
    }

    // A gain stops at the maximum (a pool already above it keeps what it has); a negative gain spends.
    public static synchronized void gainMagicule(LivingEntity entity, double amount, GainType type) {
        double[] energy = of(entity);
        if (amount > 0) amount = Math.min(amount, Math.max(0, energy[MAX_MAGICULE] - energy[MAGICULE]));
        energy[MAGICULE] = Math.max(0, energy[MAGICULE] + amount);
    }

    // Spends the whole amount or nothing; true when it was spent.
    public static synchronized boolean consumeMagicule(LivingEntity entity, double amount) {
        double[] energy = of(entity);
        if (amount < 0 || energy[MAGICULE] < amount) return false;
        energy[MAGICULE] -= amount;
        return true;
    }
}
