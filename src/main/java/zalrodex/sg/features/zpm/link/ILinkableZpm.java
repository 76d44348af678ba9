/*
 * Energy source that exposes its ZpmLink and reports whether a ZPM is absent.
 */
package zalrodex.sg.features.zpm.link;

import zalrodex.sg.interfaces.ISGEnergySource;

public interface ILinkableZpm extends ISGEnergySource {

    ZpmLink getZpmLink();

    boolean hasNoZpm();
}
