package zero.film.lite.two.db;

import I0.r_2;

import tasks.TaskExecutor;

import k7.b_2;

public abstract class ItemaDB extends r_2 {
	public abstract b_2 dao();
	/**
	 * Volatile, so an instance published by one thread is seen fully built by the others.
	 */
	public static volatile ItemaDB instance;
	/**
	 * Static and final: one executor is shared by every use of this database class.
	 */
	public static final TaskExecutor executor = new TaskExecutor(18);
}
