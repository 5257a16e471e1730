// Stand-in for the host's tuple of six values.
package com.ez.internal.utils;

public class Sextet<A, B, C, D, E, F> extends Triplet<A, B, C> {
	private final D fourth;
	private final E fifth;
	private final F sixth;

	public Sextet(A first, B second, C third, D fourth, E fifth, F sixth) {
		super(first, second, third);
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
	}

	public D getFourth() {
		return fourth;
	}

	public E getFifth() {
		return fifth;
	}

	public F getSixth() {
		return sixth;
	}
}
