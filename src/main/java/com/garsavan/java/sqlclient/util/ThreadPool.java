package com.garsavan.java.sqlclient.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared pool that runs the client's background work. */
public class ThreadPool {
	private static final ExecutorService	pool = Executors.newCachedThreadPool(task -> {
		Thread	thread = new Thread(task,"SQL client worker");
		
		// the pool does not keep the program running
		thread.setDaemon(true);
		return thread;
	});
	
	public static void run(Runnable task) {
		pool.execute(task);
	}
}
