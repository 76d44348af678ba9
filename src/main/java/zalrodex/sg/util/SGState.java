/*
 * Nine states a gate can be in, declared in a fixed order.
 */
package zalrodex.sg.util;

public enum SGState {

    Idle,
    Dialling,
    SyncAwait,
    Transient,
    Connected,
    Disconnecting,
    InterDialling,
    EstablishingConnection,
    attemptToDial
}
