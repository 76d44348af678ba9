/*
 * Plain holder for one decoded generator status, which the network handler fills and gives to the
 * generator screen.
 */
package zalrodex.sg.features.naquadahgenerator.network;

import net.minecraft.util.math.BlockPos;

public class GeneratorStatus {

    public BlockPos pos;
    public boolean switchedOn;
    public boolean running;
    public double energy;
    public double capacity;
    public double energyPerTick;
    public double fuelEnergy;

}
