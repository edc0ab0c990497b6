package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Single-button scores panel, active only in state 3. BACK returns to the phase stored by the last
 * event that loaded data.
 */
public class MenuScreen2 implements Updatable, Drawable, GameListener
{
    private ScoresPanel menu;
    private final GameSettings host;
    private final InputBuffer navBox;
    private byte arg1;
    private byte arg2;
    private TextProvider pendingItem;
    private AnimatedSprite background;
    
    public MenuScreen2(GameSettings t, InputBuffer b)
    {
        this.navBox = b;
        this.host = t;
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
        
        background = this.host.getLayout().createCursorSprite(0);
        menu.setIcon(background, true);
    }
    
    public boolean isVisible()
    {
        return host.getLevel() == 3;
    }
    
    public void paint(Graphics g)
    {
        menu.paint(g);
    }
    
    public void update(int gameTime, long timely)
    {
        // Returns before taking a key, so no key is taken from navBox while the panel is hidden.
        if (!isVisible()) return;
        background.update(gameTime, timely);
        
        int key = navBox.takePendingKey();
        switch (key)
        {
            case 1:
                menu.scrollUp();
                break;
            case 2:
                menu.selectPrevious();
                break;
            case 5:
                menu.selectNext();
                break;
            case 6:
                menu.scrollDown();
                break;
            case 8:
                // Key 8 returns to the phase stored from the last event 2 with p1 3; both values
                // are 0 before any such event.
                host.setPhaseLevel(arg1, arg2);
                break;
            default:
                break;
        }
    }
    
    public void onGameEvent(byte event,
            byte p1,
            byte p2,
            byte p3)
    {
        // Event 2 with p1 3 loads data and keeps p2 and p3 for key 8. Any other p1 clears
        // pendingItem and leaves the panel as it was, and so does a null result from getTextProvider.
        switch (event)
        {
            case 2:
                switch (p1)
                {
                    case 3:
                        pendingItem = host.getTextProvider();
                        arg1 = p2;
                        arg2 = p3;
                        break;
                    default:
                        pendingItem = null;
                        break;
                }
                if (pendingItem == null) return;
                menu.clearRows();
                menu.setData(pendingItem, host);
                break;
            default:
                break;
        }
    }
    
    public void onTextEvent(String p1,
            String p2,
            String p3)
    {
    }
    
}
