package org.cytevio.util;

/**
 * This class resembles a forward linked list with append and next methods.
 * 
 */
public class ForwardLinkedList<E>{
    /**
     * A sentinel with a null value. It is never returned by next(), so the cursor can start before
     * the first real element.
     */
    private final Node header;
	private Node last;
	private Node current;
	private int size;
	
	public ForwardLinkedList() {
		header = new Node(null);
		last = current = header;
	}
	
	/**
	 * Adds the value at the end of the list.
	 */
	public void append(E value) {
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
	public E next() {
		// Returns null at the end. A stored null value cannot be told apart from the end of the
		// list.
		if(current!=null && (current=current.next)!=null)
			return current.value;
		else
			return null;
	}
	
	public void clear() {
		// Resets the cursor to the start as well, and detaches the old nodes, so next() yields only
		// values appended afterwards.
		header.next = null;
		last = current = header;
		size = 0;
	}
	
	public int size() {
		return size;
	}
	
	private class Node{
		private E value;
		private Node next;
		
		public Node(E value) {
			this.value = value;
		}
	}
}
