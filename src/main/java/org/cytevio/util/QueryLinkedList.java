package org.cytevio.util;

import org.cytevio.internal.NzQuery;

/**
 * This class resembles a forward linked list with append and next methods.
 * 
 */
public class QueryLinkedList {
	
    /**
     * A sentinel with a null query. It is never returned by next(), so iteration starts before the
     * first real query.
     */
    private final Node header;
    
	private Node last;
	private Node current;
	private int size;
	
	public QueryLinkedList() {
		header = new Node(null);
		last = current = header;
	}
	
	/**
	 * Adds the value at the end of the list.
	 */
	public void append(NzQuery value) {
		Node node = new Node(value);
		last.next = node;
		last = node;
		size++;
	}
	
	/**
	 * Returns the next value from the list.
	 * 
	 * @return Value of the next element, or null at the end of the list. 
	 */
	public NzQuery next() {
		// Returns null at the end, so a null query appended to the list ends the iteration early.
		if(current!=null && (current=current.next)!=null)
			return current.value;
		else
			return null;
	}
	
	public void clear() {
		// Also rewinds the cursor and detaches the old nodes, so next() yields only queries appended
		// afterwards.
		header.next = null;
		last = current = header;
		size = 0;
	}
	
	public int size() {
		return size;
	}
	
	private class Node{
		private NzQuery value;
		private Node next;
		
		public Node(NzQuery value) {
			this.value = value;
		}
	}
}
