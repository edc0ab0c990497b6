package unnamed;

/**
 * frame animation driven by a table of (frame, duration) pairs per row
 */
public final class FrameSequence
    implements Updatable
{
    /**
     * Each table row is [loop count, frame, duration, frame, duration, ...]. column always points
     * at a frame, with its duration at column + 1.
     */
    private int[] ids;
    private int[][]table;
    private int row;
    private int column;
    private int loops;
    private int lastTime;
    private boolean advanced; // 'ticked'
    private boolean finished;

    public static FrameSequence create(int[] ids, int[][] table, int row) {
        return new FrameSequence(ids, table, row, 1);
    }

    /**
     * The new sequence shares ids and table, and restarts at the first frame of the given row.
     */
    public FrameSequence withRow(int row) {
        return new FrameSequence(ids, table, row, 1);
    }
    
    private FrameSequence(int[] ids, int[][] table, int row, int column) {
        this.ids = ids;
        this.table = table;
        this.row = row;
        this.column = column;
        this.loops = 0;
        this.finished = false;
        this.advanced = true;
    }

    public int[] getIds() {
        return this.ids;
    }
    
    public boolean isAdvanced() {
        return this.advanced;
    }

    public int getCurrent() {
        return this.table[this.row][this.column];
    }
    
    public void update(int elapsed, long now) {
        // The first update only records the time. lastTime 0 acts as "not started", so an elapsed
        // time of 0 keeps it unstarted.
        if (this.lastTime == 0) {
            this.lastTime = elapsed;
        }
        else if (elapsed - this.lastTime > this.table[this.row][this.column + 1]) {
            this.advanced = true;
            this.lastTime = elapsed;
            // The last pair starts at length - 2. E.g. row {2, a,5, b,5} uses columns 1 and 3.
            if (this.column < this.table[this.row].length - 2) {
                this.column += 2;
            }
            else {
                ++this.loops;
                // A loop count of 0 repeats the row endlessly.
                if (this.table[this.row][0] == 0) {
                    this.column = 1;
                }
                else if (this.loops >= this.table[this.row][0]) {
                    // column stays on the last pair once the count is reached.
                    this.finished = true;
                }
                else {
                    this.column = 1;
                }
            }
        }
        else {
            this.advanced = false;
        }
    }
}
