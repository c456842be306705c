/*
 * Thread-safe one-way flag; synchronized access makes markDone visible across threads, and nothing
 * resets it.
 */
package com.lb.library;

/**
 * 标志ture后，不可再改为false。
 */
public class LatchFlag {

	private boolean done = false;

	public LatchFlag() {
	}

	public synchronized void markDone() {
		this.done = true;
	}

	public synchronized boolean isDone() {
		return done;
	}
}
