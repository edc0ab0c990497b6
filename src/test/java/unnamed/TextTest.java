/*
 * Checks how the bitmap font measures and draws with anchors, and how TextWrapper breaks text into
 * lines that fit a pixel width.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The image font (6 x 8 cells here) and the wrapping of text with it. */
public class TextTest {
    private static final int BLUE = 0xff3060ff;
    private BitmapFont font;

    @Before
    public void setUp() throws Exception {
        font = Game.any().settings.getFont(2);
    }

    /**
     * Brackets each line so trailing spaces and newlines kept at a line's end show in the compared
     * string.
     */
    private static String lines(Vector lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append('[').append(lines.elementAt(i)).append(']');
        }
        return text.toString();
    }

    @Test
    public void wrapBreaksAtSpacesKeepsNewlinesAndSplitsLongWords() {
        // Width 42 holds 7 characters: a trailing space stays on the line without forcing a break,
        // and a 12-letter word splits into 6 and 6.
        assertEquals("[AAA BBB ][CCC]", lines(TextWrapper.wrap("AAA BBB CCC", font, 42)));
        assertEquals("[AB\n][CD EF]", lines(TextWrapper.wrap("AB\nCD EF", font, 42)));
        assertEquals("[AAAAAA][AAAAAA]", lines(TextWrapper.wrap("AAAAAAAAAAAA", font, 42)));
        assertEquals("[LEADING ][SPACES]", lines(TextWrapper.wrap("  LEADING SPACES", font, 48)));
    }

    @Test
    public void fontMeasuresOnlyItsCharactersAndHonoursAnchors() {
        assertEquals(8, font.getHeight());
        assertEquals(12, font.stringWidth("AB"));
        // The newline and the lowercase a add no width; the three-argument form measures the one
        // character at index 1.
        assertEquals(12, font.stringWidth("A\nBa"));
        assertEquals(6, font.stringWidth("XABX", 1, 1));

        Image image = Image.createImage(30, 20);
        Graphics g = image.getGraphics();
        // Anchored at the bottom-right corner (30, 20), the glyph spans x 24 to 29 and y 12 to 19;
        // centred on x 9, it starts at x 6.
        font.drawString(g, "A", 30, 20, Graphics.RIGHT | Graphics.BOTTOM);
        font.drawString(g, "A", 9, 0, Graphics.HCENTER | Graphics.TOP);
        int[] pixels = new int[30 * 20];
        image.getRGB(pixels, 0, 30, 0, 0, 30, 20);
        assertEquals(BLUE, pixels[12 * 30 + 24]);
        assertEquals(BLUE, pixels[18 * 30 + 28]);
        assertEquals(0xffffffff, pixels[11 * 30 + 24]);
        assertEquals(0xffffffff, pixels[12 * 30 + 23]);
        assertEquals(BLUE, pixels[6]);
        assertEquals(0xffffffff, pixels[5]);
    }
}
