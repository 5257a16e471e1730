// Stand-in for the host's triple of values.
package com.ez.internal.utils;

public class Triplet<F, S, T> extends Pair<F, S> {
	private T third;

	public Triplet(F first, S second, T third) {
		super(first, second);
		this.third = third;
	}

	public T getThird() {
		return third;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && obj instanceof Triplet && java.util.Objects.equals(third, ((Triplet<?, ?, ?>) obj).third);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + java.util.Objects.hashCode(third);
	}
}
