package beldetia.util;

import java.util.Arrays;

/**
 * A growing list of ints.
 */
public class IntVector {

	private int[] data;
	private int size = 0;

	public IntVector(int capacity) {
		// At least 1, so doubling 2 * size never stays at 0.
		data = new int[Math.max(capacity, 1)];
	}

	public void add(int value) {
		if (size == data.length) {
			// Doubles when full: 1, 2, 4, 8.
			data = Arrays.copyOf(data, 2 * size);
		}
		data[size++] = value;
	}

	/**
	 * @return the added values in order
	 */
	public int[] toArray() {
		return Arrays.copyOf(data, size);
	}
}
