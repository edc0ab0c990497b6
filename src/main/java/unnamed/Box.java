/*
 * Draws a rectangle on an MIDP Graphics with an optional solid fill and then an optional border.
 * Once setImages has supplied both images, the border is built from tiled edge images and rotated
 * corner images; otherwise it is drawn as three nested outline rings. The position, size and color
 * fields are public and draw reads them on every call, so any change shows on the next paint.
 * Drawing restores the Graphics color, and on the image path also its clip and translation, so
 * callers get the Graphics back as they passed it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * a rectangular box with optional fill and border
 */
public abstract class Box {
    public boolean bordered;
    public int borderColor;
    public boolean filled;
    public int fillColor;

    public int posX;
    public int posY;
    public int width;
    public int height;

    public int spacing;
    public int distanceFromBorder;

    public boolean highlighted;

    private Image cornerImage;
    private Image edgeImage;
    /**
     * True only when both images are non-null; draw uses it to choose the image border over the
     * drawn outline.
     */
    private boolean hasImages;

    /**
     * creates box
     *
     * @param posX x-position
     * @param posY y-position
     * @param w width
     * @param h height
     * @param spacing spacing
     * @param distanceFromBorder distance from the border
     * @param bordered borders
     * @param borderColor border color
     * @param filled should be filled
     * @param fillColor backgrund
     * @param highlighted highlight flag
     */
    public Box(int posX, int posY, int w, int h, int spacing,
               int distanceFromBorder, boolean bordered, int borderColor,
               boolean filled, int fillColor,
               boolean highlighted)
    {
        this.posX = posX;
        this.posY = posY;
        this.width = w;
        this.height = h;
        this.spacing = spacing;
        this.distanceFromBorder = distanceFromBorder;

        this.bordered = bordered;
        this.borderColor = borderColor;
        this.filled = filled;
        this.fillColor = fillColor;

        this.highlighted = highlighted;
    }

    /**
     * sets images for corners and edges
     *
     * @param corner corner image
     * @param edge edge image
     */
    public void setImages(Image corner, Image edge) {
        // Passing null for either image switches the border back to the drawn outline.
        this.cornerImage = corner;
        this.edgeImage = edge;

        this.hasImages = (this.cornerImage != null && this.edgeImage != null);
    }

    /**
     * draw
     * @param g graphics
     */
    public void draw(Graphics g) {
        // The fill is painted first so that the border, image or outline, lands on top of it.
        if (filled) {
            int oc = g.getColor();
            g.setColor(this.fillColor);
            g.fillRect(this.posX, this.posY, this.width, this.height);
            g.setColor(oc);
        }

        if (bordered) {
            if (this.hasImages) {
                // The clip and translation are saved and replaced so tiles running past the box
                // are cut at its edges and the tile code can work in box-local coordinates.
                int oldclipX = g.getClipX();
                int oldclipY = g.getClipY();
                int oldclipW = g.getClipWidth();
                int oldclipH = g.getClipHeight();
                g.setClip(this.posX, this.posY, this.width, this.height);
                g.translate(this.posX, this.posY);
                int x;
                int y;
                int eW = this.edgeImage.getWidth();
                int eH = this.edgeImage.getHeight();
                // tile the edges, then draw the four rotated corners
                int limitX = this.width - this.cornerImage.getWidth();
                for (x = 0; x <= limitX; x += eW) {
                    g.drawRegion(this.edgeImage, 0, 0, eW, eH, Sprite.TRANS_NONE, x, 0, 0);
                    g.drawRegion(this.edgeImage, 0, 0, eW, eH, Sprite.TRANS_ROT180, x, this.height, Graphics.BOTTOM | Graphics.LEFT);
                }
                int limitY = this.height - this.cornerImage.getWidth();
                // Turned 90 or 270 degrees, an edge tile is eH wide and eW tall, so y steps by eW
                // and the right tile starts at width - eH so it ends on the right border.
                for (y = 0; y <= limitY; y += eW) {
                    g.drawRegion(this.edgeImage, 0, 0, eW, eH, Sprite.TRANS_ROT270, 0, y, 0);
                    g.drawRegion(this.edgeImage, 0, 0, eW, eH, Sprite.TRANS_ROT90, this.width - eH, y, 0);
                }
                // Corners go after the edges so they cover the tile ends; each copy is turned a
                // further 90 degrees and anchored at its own box corner.
                g.drawRegion(this.cornerImage, 0, 0,
                             this.cornerImage.getWidth(),
                             this.cornerImage.getHeight(), 
                             Sprite.TRANS_NONE, 0, 0,
                             0);
                g.drawRegion(this.cornerImage, 0, 0,
                             this.cornerImage.getWidth(),
                             this.cornerImage.getHeight(), 
                             Sprite.TRANS_ROT90, this.width, 0,
                             Graphics.RIGHT | Graphics.TOP);
                g.drawRegion(this.cornerImage, 0, 0,
                             this.cornerImage.getWidth(),
                             this.cornerImage.getHeight(), 
                             Sprite.TRANS_ROT180, this.width, this.height,
                             Graphics.RIGHT | Graphics.BOTTOM);
                g.drawRegion(this.cornerImage, 0, 0, 
                        this.cornerImage.getWidth(),
                        this.cornerImage.getHeight(), 
                        Sprite.TRANS_ROT270, 
                        0, this.height, 
                        Graphics.LEFT | Graphics.BOTTOM);
                // The translation is undone before the clip is restored because the saved clip was
                // read in untranslated coordinates.
                g.translate(-this.posX, -this.posY);
                g.setClip(oldclipX, oldclipY, oldclipW, oldclipH);
            }
            else {
                int oc = g.getColor();
                g.setColor(this.borderColor);
                // Three rectangles are drawn. The first, with width - 1 and height - 1, covers
                // exactly width by height pixels. Next comes a 1-pixel ring just outside it, then
                // a border-colored ring 2 pixels out. With a 10x10 box at 0,0 the rings span 0..9,
                // -1..10 and -2..11.
                g.drawRect(this.posX,
                           this.posY,
                           this.width - 1,
                           this.height - 1);
                // The middle ring takes the fill color when filled so it blends with the fill;
                // otherwise it is black.
                g.setColor(filled ? this.fillColor : 0x000000);
                g.drawRect(this.posX - 1,
                           this.posY - 1,
                           this.width + 1,
                           this.height + 1);
                g.setColor(this.borderColor);
                g.drawRect(this.posX - 2,
                           this.posY - 2,
                           this.width + 3,
                           this.height + 3);
                g.setColor(oc);
            }
        }
    }
}
