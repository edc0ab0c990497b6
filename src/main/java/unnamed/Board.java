package unnamed;

/**
 * The layers compare getState() against 103, 105, 107 and 108.
 */
public interface Board {
    Platform getBoard();
    int getCellAt(int x, int y);
    InputSource getColumn(int x);
    int getColumnTop(int x);
    int advance();
    public boolean isAnimating();
    byte getState();
    int getLevel();
}
