package zalrodex.sg;

/**
 * A part of the mod that joins only under some condition, such as another mod being loaded.
 */
public class BaseSubsystem {
}
