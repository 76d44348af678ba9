/*
 * Holds one decoded server status reply: generator position, shield settings, size limit, and
 * energy figures already scaled by SGCraft.ZPMEnergyPerSGEnergyUnit.
 */
package zalrodex.sg.features.cityshield.network;

import net.minecraft.util.math.BlockPos;

/**
 * Cache of status info received from server
 */
public class CityShieldStatus {

    public BlockPos pos;
    public boolean active;
    public int width;
    public int above;
    public int below;
    public int maxRadius;
    public double energyPerBlockPerTick;
    public double availableEnergy;

}
