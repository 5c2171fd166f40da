package com.belvinix.framework.map.services.data;

import java.util.LinkedList;

/**
 * First in, first out queue of the requests waiting to run.
 */
public class QueueService {
	protected LinkedList<Object> queue = new LinkedList<Object>();

	public void enqueue(Object object) {
		queue.addLast(object);
	}

	/**
	 * Removes and returns the head, or null when the queue is empty.
	 */
	public Object dequeue() {
		return queue.pollFirst();
	}

	public void clear() {
		queue.clear();
	}
}
