/*
 * Enumerates entity kinds; its one constant is Iris.
 */
package zalrodex.sg.entity;

public enum SGEntity {

	Iris
	
}
