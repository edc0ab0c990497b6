/*
 * Loads the block and cursor images for a named game and derives the board grid from the screen
 * size and per-game cell sizes read from application properties. setGameName must be called first,
 * because it stores the name and runs loadResources; before that the metric getters return zero
 * and createCursorSprite has no source sprite. Images and the cursor sprite are loaded once and
 * reused on later calls, while the block image choice and all metrics are recomputed each time.
 * getImage and createCursorSprite hand these resources to other views, and the menus take their
 * cursor from createCursorSprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class BoardView {

    final private MIDlet midlet;

    final private DisplayHost display;

    private String gameName;

    private int columns, rows;

    private Image blockImage;

    private Image smallBlockImage;

    private Image largeBlockImage;

    private Image pointerImage;

    private Image pointerFrameA;

    private Image pointerFrameB;

    private AnimatedSprite cursorSprite;

    private int cellHeight;

    private int cellWidth;

    private int marginLeft;

    private int marginRight;

    private int hudHeight;

    private int currentIndex;

    private int screenWidth;

    private int screenHeight;

    private int scale;

    public BoardView(MIDlet midlet, DisplayHost display) {
        this.midlet = midlet;
        this.display = display;
        // Scale starts at 1, so the row count stays as computed until setScale changes it. The
        // factor is applied only at the end of loadResources, so a new scale takes effect on the
        // next setGameName.
        scale = 1;
    }

    public void setGameName(String name) throws Exception {
        this.gameName = name;
        this.loadResources();
    }

    /**
     * Sets the factor by which the number of rows is multiplied.
     * 
     * @param scale
     *            row multiplier
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getGameName() {
        return this.gameName;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getCellHeight() {
        return this.cellHeight;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }

    public final int getMarginLeft() {
        return this.marginLeft;
    }

    public final int getHudHeight() {
        return this.hudHeight;
    }

    public final int getScreenWidth() {
        // Read live from the display, unlike the screenWidth and screenHeight fields that
        // loadResources caches.
        return this.display.getScreenWidth();
    }

    public final int getScreenHeight() {
        return this.display.getScreenHeight();
    }

    /**
     * Retrieves an image with specified ID.
     * 
     * @param imageId -
     *            identifier of image
     */
    public final Image getImage(int imageId) {
        Image image = null;
        // Ids 1 to 4 map to the current block image, the pointer sheet and the two pointer frames,
        // and any other id gives null. The small and large block images have no id of their own.
        switch (imageId) {
        case 1:
            image = this.blockImage;
            break;
        case 2:
            image = this.pointerImage;
            break;
        case 3:
            image = this.pointerFrameA;
            break;
        case 4:
            image = this.pointerFrameB;
            break;
        }
        return image;
    }

    /**
     * Creates a new sprite from the loaded cursor sprite.
     */
    public final AnimatedSprite createCursorSprite(int anchor) {
        // Each call returns a new sprite built from the shared cursorSprite, so setGameName must
        // have run first.
        AnimatedSprite sprite = new AnimatedSprite(this.cursorSprite, 0);
        sprite.setTransform(Sprite.TRANS_NONE);
        return sprite;
    }

    private void loadResources() throws Exception {
        // Keys are the game name plus a suffix, so a game named JCollapse reads
        // JCollapseCellHeight and JCollapseCellWidth. A missing key yields null, and parseInt then
        // throws NumberFormatException.
        String heightStr = this.midlet.getAppProperty(this.gameName
                + "CellHeight");
        String widthStr = this.midlet.getAppProperty(this.gameName
                + "CellWidth");

        this.screenWidth = this.display.getScreenWidth();
        this.screenHeight = this.display.getScreenHeight();

        /*
         * load images
         */
        if (this.smallBlockImage == null)
            this.smallBlockImage = Image.createImage(midlet
                    .getAppProperty("JCollapseSmallImage"));
        // As with the small image, each image loads only while its field is null, so repeated
        // setGameName calls reuse it.
        if (this.largeBlockImage == null)
            this.largeBlockImage = Image.createImage(midlet
                    .getAppProperty("JCollapseImage"));
        // Only the game named JCollapse uses the large block images.
        if (this.gameName.equals("JCollapse"))
            this.blockImage = this.largeBlockImage;
        else
            this.blockImage = this.smallBlockImage;
        if (this.pointerImage == null)
            this.pointerImage = Image.createImage("/images/pointer.png");
        // The two pointer frames are 10 by 10 crops taken side by side from the top row of the
        // pointer sheet.
        if (this.pointerFrameA == null)
            this.pointerFrameA = Image.createImage(this.pointerImage, 0, 0, 10,
                    10, Sprite.TRANS_NONE);
        if (this.pointerFrameB == null)
            this.pointerFrameB = Image.createImage(this.pointerImage, 10, 0, 10,
                    10, Sprite.TRANS_NONE);

        /*
         * load sprites
         */
        if (this.cursorSprite == null) {
            int[] frames = { 1, 2, 3, 4, 5 };
            int[] speeds = { 0, 0, 140, 1, 120, 2, 100, 3, 80, 4, 60, 3, 80, 2,
                    100, 1, 120 };
            FrameSequence animation = FrameSequence.create(frames,
                    new int[][] { speeds }, 0);
            // The sprite cuts pointerImage into 20 by 20 frames, and the reference pixel 10,10 is
            // the middle of a frame.
            this.cursorSprite = new AnimatedSprite(this.pointerImage, 20, 20);
            this.cursorSprite.setAnimation(animation);
            this.cursorSprite.defineReferencePixel(10, 10);
            this.cursorSprite.setTransform(Sprite.TRANS_NONE);
        }

        /*
         * calculate cell size and the metrics based on the number of pixels
         * on the screen
         */
        this.cellHeight = Integer.parseInt(heightStr);
        // Worked example of the metrics below: a 176 by 208 screen with 16-pixel cells gives
        // columns (176-4)/16 = 10, rows (208-16-14-2)/16 = 11 and left margin (176-160)/2 = 8. A
        // cell size of zero makes these divisions throw ArithmeticException.
        this.cellWidth = Integer.parseInt(widthStr);
        /*
         * reserve a small amount of space for a header bar
         */
        this.hudHeight = 14;
        /*
         * compute columns as the number of blocks that will fit into the board
         */
        this.columns = (this.screenWidth - 4) / this.cellWidth;
        /*
         * compute rows as the number of blocks that will fit into the board
         */
        this.rows = (this.screenHeight - this.cellHeight - this.hudHeight - 2) / this.cellHeight;
        /*
         * compute margins
         */
        this.marginLeft = (this.screenWidth - this.columns * this.cellWidth) / 2;
        // The right margin takes whatever the left leaves, so an odd spare width goes to the
        // right; 17 spare pixels give left 8 and right 9.
        this.marginRight = this.screenWidth - this.columns * this.cellWidth - this.marginLeft;
        /*
         * reset the current selection
         */
        this.currentIndex = 0;

        // Scaling runs last, so it changes only the row count and not the margins; 11 rows at
        // scale 2 become 22, which no longer fits the screen height used above.
        this.rows *= this.scale;
    }
}
