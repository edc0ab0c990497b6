package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A DrawList skips paint for any entry whose isVisible returns false.
 */
public interface Drawable {
    void paint(Graphics g);

    boolean isVisible();
}
