package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

// Stand-in for the Play Billing library's internal immutable list (R8 name play_billing.e_2): an unmodifiable copy.
public final class e_2 extends AbstractList {
	private final Object[] items;

	private e_2(Object[] items) {
		this.items = items;
	}

	public static e_2 k(Collection items) {
		return new e_2(items.toArray());
	}

	@Override
	public Object get(int index) {
		return items[index];
	}

	@Override
	public int size() {
		return items.length;
	}
}
