/*
 * Draws text from one image strip, mapping each character to a cell by its offset from firstChar.
 * load only records the parameters, and prepare reads the image the first time any measure or draw
 * needs the cell size. stringWidth and drawString skip the same out-of-range characters and add
 * the same advance, so a measured width matches the distance drawn. drawString measures first, and
 * that call loads the image before it is drawn from.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image font: the glyphs of count characters from firstChar stand in equal cells in one row of
 * the image. Characters outside that range have no width and draw nothing.
 */
public class BitmapFont {
    private final String resource;
    private final int charSpacing;
    private final int lineSpacing;
    private final int firstChar;
    private final int count;
    /**
     * Null until prepare runs; it doubles as the flag that cellWidth and cellHeight hold real
     * values.
     */
    private Image image;
    private int cellWidth;
    private int cellHeight;

    private BitmapFont(String resource, int charSpacing, int lineSpacing, int firstChar, int count) {
        this.resource = resource;
        this.charSpacing = charSpacing;
        this.lineSpacing = lineSpacing;
        this.firstChar = firstChar;
        this.count = count;
    }

    /**
     * @param charSpacing extra pixels after each character
     * @param lineSpacing extra pixels between lines
     */
    public static BitmapFont load(String resource, int charSpacing, int lineSpacing, int firstChar, int count) {
        // Nothing is read here, so a missing resource only fails at the first measure or draw.
        return new BitmapFont(resource, charSpacing, lineSpacing, firstChar, count);
    }

    /**
     * Reads the image, once; every measure and draw calls this first.
     */
    public void prepare() {
        if (this.image == null) {
            try {
                this.image = Image.createImage(this.resource);
            } catch (java.io.IOException ex) {
                // Turns the checked IOException into an unchecked one, so getHeight, stringWidth
                // and drawString can call this without declaring it.
                throw new RuntimeException("cannot load font " + this.resource + ": " + ex.getMessage());
            }
            // Integer division splits the strip into count equal cells. For example, a 380 px wide
            // image with count 95 gives 4 px cells, and any leftover columns are never drawn.
            // count must be positive or this divides by zero.
            this.cellWidth = this.image.getWidth() / this.count;
            this.cellHeight = this.image.getHeight();
        }
    }

    public int getHeight() {
        prepare();
        return this.cellHeight;
    }

    public int getLineHeight() {
        // Cell height plus the extra gap; for example, 8 px glyphs with lineSpacing 2 step 10 px
        // per line.
        return getHeight() + this.lineSpacing;
    }

    public int stringWidth(String text) {
        return stringWidth(text, 0, text.length());
    }

    /**
     * Each in-range character adds its cell width plus charSpacing, trailing spacing included.
     * "AB" with 6 px cells and spacing 1 measures 14. charAt throws if offset + length runs past
     * the text.
     */
    public int stringWidth(String text, int offset, int length) {
        prepare();
        int width = 0;
        for (int i = offset; i < offset + length; i++) {
            if (glyph(text.charAt(i)) >= 0) {
                width += this.cellWidth + this.charSpacing;
            }
        }
        return width;
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        int width = stringWidth(text);
        // RIGHT moves the start left by the full width and HCENTER by half of it, rounded down;
        // any other horizontal anchor draws from x as LEFT.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        }
        // BOTTOM lifts the text by one cell height. Any other vertical anchor draws with y as the
        // top.
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.cellHeight;
        }
        for (int i = 0; i < text.length(); i++) {
            int index = glyph(text.charAt(i));
            if (index >= 0) {
                g.drawRegion(this.image, index * this.cellWidth, 0, this.cellWidth, this.cellHeight,
                        Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += this.cellWidth + this.charSpacing;
            }
        }
    }

    private int glyph(char c) {
        // For example, with firstChar 32 and count 95, 'A' (65) gives cell 33. Characters below 32
        // or past the last cell give -1.
        int index = c - this.firstChar;
        return (index >= 0 && index < this.count) ? index : -1;
    }
}
