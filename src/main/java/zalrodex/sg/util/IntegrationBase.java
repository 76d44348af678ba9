/*
 * A BaseSubsystem with an empty onServerTick hook that subclasses can override.
 */
package zalrodex.sg.util;

import zalrodex.sg.BaseSubsystem;

public class IntegrationBase extends BaseSubsystem {

    public void onServerTick() {
    }
}
