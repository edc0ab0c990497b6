package unnamed;

/**
 * Each event handler takes the game time of its event and returns a boolean. A board row is a
 * screen column, so getRow gives the cell's x and getCol its y.
 */
public interface InputSource {

    int getRow();

    int getCol();

    int getScore();

    boolean moveBy(int dRow, int dCol, int gameTime, long now);

    boolean moveTo(int row, int col, int gameTime, long now);

    boolean onAction(int action, int gameTime, long now);
}
