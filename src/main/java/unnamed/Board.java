/*
 * Getters for a board's cells, pending cells, players, shifts left, state and level.
 */
package unnamed;

public interface Board {
    Platform getPlatform();
    int getCellAt(int x, int y);
    InputSource getPlayer(int id);
    int getPendingCell(int index);
    int getShiftsLeft();
    public boolean isAnimating();
    byte getState();
    int getLevel();
}
