package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Single-button scores panel, active only in state 3. BACK returns to the phase stored by the last
 * event that loaded data.
 */
public class MenuScreen2 implements Updatable, Drawable, GameListener
{
    private ScoresPanel menu;
    private final GameSettings host;
    private final InputBuffer keys;
    private byte returnPhase;
    private byte returnLevel;
    private TextProvider scores;
    private AnimatedSprite cursor;
    
    public MenuScreen2(GameSettings host, InputBuffer keys)
    {
        this.keys = keys;
        this.host = host;
        this.host.addListener(this);
        int w = this.host.getLayout().getScreenWidth();
        int h = this.host.getLayout().getScreenHeight();
        BitmapFont titleFont = this.host.getFont(5);
        // The font is prepared before the panel is built with it.
        titleFont.prepare();
        menu = new ScoresPanel(0, 0,
                w,
                h,
                3, 3,
                false,
                16777215,
                true,
                0, 0,
                this.host.getFont(2),
                16777215,
                titleFont);
        menu.insertItem(201, 1, "BACK");
        menu.selectById(201);
        
        cursor = this.host.getLayout().createCursorSprite(0);
        menu.setIcon(cursor, true);
    }
    
    public boolean isVisible()
    {
        return host.getLevel() == 3;
    }
    
    public void paint(Graphics g)
    {
        menu.paint(g);
    }
    
    public void update(int elapsed, long now)
    {
        // Returns before taking a key, so no key is taken from the buffer while the panel is hidden.
        if (!isVisible()) return;
        cursor.update(elapsed, now);
        
        int key = keys.takePendingKey();
        switch (key)
        {
            case Canvas.UP:
                menu.scrollUp();
                break;
            case Canvas.LEFT:
                menu.selectPrevious();
                break;
            case Canvas.RIGHT:
                menu.selectNext();
                break;
            case Canvas.DOWN:
                menu.scrollDown();
                break;
            case Canvas.FIRE:
                // FIRE returns to the phase and level stored from the last phase 2, level 3
                // event; both values are 0 before any such event.
                host.setPhaseLevel(returnPhase, returnLevel);
                break;
            default:
                break;
        }
    }
    
    public void onGameEvent(byte phase,
            byte level,
            byte oldPhase,
            byte oldLevel)
    {
        // Phase 2, level 3 loads data and keeps the old phase and level for FIRE. Any other level
        // in phase 2 clears scores and leaves the panel as it was, and so does a null result from
        // getTextProvider.
        switch (phase)
        {
            case 2:
                switch (level)
                {
                    case 3:
                        scores = host.getTextProvider();
                        returnPhase = oldPhase;
                        returnLevel = oldLevel;
                        break;
                    default:
                        scores = null;
                        break;
                }
                if (scores == null) return;
                menu.clearRows();
                menu.setData(scores, host);
                break;
            default:
                break;
        }
    }
    
    public void onTextEvent(String name,
            String value,
            String oldValue)
    {
    }
    
}
