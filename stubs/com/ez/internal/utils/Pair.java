// Stand-in for the host's pair of values.
package com.ez.internal.utils;

import java.util.Objects;

public class Pair<F, S> {
	private F first;
	private S second;

	public Pair() {
	}

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public void setFirst(F first) {
		this.first = first;
	}

	public S getSecond() {
		return second;
	}

	public void setSecond(S second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Pair && Objects.equals(first, ((Pair<?, ?>) obj).first) && Objects.equals(second, ((Pair<?, ?>) obj).second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
