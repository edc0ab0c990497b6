/*
 * Builds sequences from rows written as a loop count followed by frame and millisecond pairs, and
 * feeds update rising times to check frame changes, the advanced flag, the stop after a set number
 * of loops, endless looping with count 0, and withRow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FrameSequenceTest {

    @Test
    public void framesStepByTheirTimesAndLoopTheGivenNumberOfTimes() {
        // row: two loops of frame 0 for 10 ms, then frame 1 for 10 ms
        FrameSequence sequence = FrameSequence.create(new int[] {7, 8}, new int[][] {{2, 0, 10, 1, 10}}, 0);
        // The updates come 11 ms apart, each longer than the 10 ms frame time. So 16 moves to
        // frame 1, 20 changes nothing, 27 starts the second loop on frame 0, and 49 ends on frame
        // 1.
        sequence.update(5, 0);
        assertEquals(0, sequence.getCurrent());
        sequence.update(16, 0);
        assertTrue(sequence.isAdvanced());
        assertEquals(1, sequence.getCurrent());
        sequence.update(20, 0);
        assertFalse(sequence.isAdvanced());
        sequence.update(27, 0);
        assertEquals(0, sequence.getCurrent());
        sequence.update(38, 0);
        sequence.update(49, 0);
        assertEquals(1, sequence.getCurrent());
        // and stays on the last frame after the loops
        sequence.update(60, 0);
        assertEquals(1, sequence.getCurrent());
    }

    @Test
    public void loopCountZeroRepeatsAndAnotherRowStartsAtItsFirstFrame() {
        // With loop count 0, the five updates alternate frames 0, 1, 0, 1, 0 and end on frame 0.
        // Row 1 holds only frame 1, so withRow(1) reports 1.
        FrameSequence sequence = FrameSequence.create(new int[] {7, 8}, new int[][] {{0, 0, 10, 1, 10}, {0, 1, 10}}, 0);
        int[] times = {5, 16, 27, 38, 49};
        for (int i = 0; i < times.length; i++) {
            sequence.update(times[i], 0);
        }
        assertEquals(0, sequence.getCurrent());
        assertEquals(1, sequence.withRow(1).getCurrent());
    }
}
