/*
 * Four iris states: two resting states and the two movements between them.
 */
package zalrodex.sg.util;

public enum IrisState {

    Open,
    Closing,
    Closed,
    Opening
}
