// Stand-in for Immersive Engineering's MutableEnergyStorage: a flux store whose amount the owning
// machine can also set outright.
package blusunrize.immersiveengineering.api.energy;

import net.neoforged.neoforge.energy.EnergyStorage;

public class MutableEnergyStorage extends EnergyStorage {
    public MutableEnergyStorage(int capacity, int maxInsert, int maxExtract) {
        super(capacity, maxInsert, maxExtract);
    }

    public void setStoredEnergy(int stored) {
        this.energy = stored;
    }
}
