// Stand-in for a play-services store created with a size by its api error helpers
// (the served class could not be identified, so it has no public counterpart).
package util;

public final class ResultStore {
	public final int size;

	public ResultStore(int size) {
		this.size = size;
	}
}
