package com.ez.report.generation.common.utils;

import java.util.Objects;

/**
 * A mutable group of three values.
 *
 * @param <F> type of the first value
 * @param <S> type of the second value
 * @param <T> type of the third value
 */
public class Triplet<F, S, T> {

	private F first;
	private S second;
	private T third;

	public Triplet() {
	}

	public Triplet(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.third = third;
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

	public T getThird() {
		return third;
	}

	public void setThird(T third) {
		this.third = third;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Triplet)) {
			return false;
		}
		Triplet<?, ?, ?> o = (Triplet<?, ?, ?>) obj;
		return Objects.equals(first, o.first) && Objects.equals(second, o.second) && Objects.equals(third, o.third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
