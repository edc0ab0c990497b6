package unnamed;

public class LevelData {

    /**
     * The arrays are stored as passed, so the caller's later changes show through here.
     */
    public final byte[] header;
    public final byte[] body;
    public final long timestamp;
    public final long totalSize;
    public final int flags;
    public final int count;
    public final int version;

	public LevelData(BoardView layout, byte[] header, byte[] body, long timestamp, long totalSize, int flags, int count, int version) {
        this.header = header;
        this.body = body;
        this.timestamp = timestamp;
        this.totalSize = totalSize;
        this.flags = flags;
        this.count = count;
        this.version = version;
	}

    /**
     * The product is computed in int and then widened, so for |n| above 46340 the result is the
     * wrapped int value.
     */
    public long square(int n){
        return n * n;
    }
}
