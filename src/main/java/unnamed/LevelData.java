/*
 * Holds one level's settings as public final fields assigned once in the constructor; the two
 * arrays are stored as passed, so later changes by the caller show through.
 */
package unnamed;

public class LevelData {

    public final byte[] pieces;
    public final byte[] bombs;
    public final long dropInterval;
    public final long fastDropInterval;
    public final int shiftCount;
    public final int fastFromShift;
    public final int bombOdds;

	public LevelData(BoardView layout, byte[] pieces, byte[] bombs, long dropInterval, long fastDropInterval, int shiftCount, int fastFromShift, int bombOdds) {
        this.pieces = pieces;
        this.bombs = bombs;
        this.dropInterval = dropInterval;
        this.fastDropInterval = fastDropInterval;
        this.shiftCount = shiftCount;
        this.fastFromShift = fastFromShift;
        this.bombOdds = bombOdds;
	}

    /**
     * Multiplies in int and widens the result, so 12 gives 144.
     */
    public long square(int n){
        return n * n;
    }
}
