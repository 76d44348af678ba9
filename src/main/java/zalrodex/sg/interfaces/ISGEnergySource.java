package zalrodex.sg.interfaces;

/**
 * Something a stargate (or a city shield) can draw energy from, in gate energy units.
 */
public interface ISGEnergySource {

    /**
     * Energy still available in gate units; zero or less counts as drained.
     */
    double availableEnergy();

    /** Takes up to amount and returns what was actually taken. */
    double drawEnergy(double amount);
}
