/*
 * Enumerates two ring kinds, Inner and Outer, with no further data or behaviour.
 */
package zalrodex.sg.client.renderer;

enum RingType {
    Inner, Outer
}
