/*
 * Holds three public, mutable strings, and is Serializable so Java serialization can write it
 * whole.
 */
package unnamed;

import java.io.Serializable;

public final class TextTriple implements Serializable {
	public String first, second, third;

	public TextTriple(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
