/*
 * Holds the game's phase and level, a table of string settings and a list of at most ten scores,
 * and tells registered GameListener objects about each change. setPhaseLevel and setLevel send
 * phase events, and setSetting sends text events. The object registers itself as a listener, so
 * the KEYS and STYLUS settings become the view's key repeat delay and double tap interval. load
 * and save move both tables through one record store; each record is a type byte followed by
 * strings written with writeUTF. Fonts are loaded on first use and cached.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * stores settings and scores, manages fonts,
 * notifies listeners of phase and setting changes
 */
public final class GameSettings
    implements TextProvider, GameListener
{
    private final DisplayHost view;
    /**
     * Each element is a three-entry array of strings (score, level, time), which insertScore keeps
     * in descending numeric score order.
     */
    private Vector scores; //<Object[]>
    private Hashtable settings;
    private BoardView layout;
    private byte phase;
    private byte level;
    private final Vector listeners; //<GameListener>
    private Lifecycle changeListener;

    // shared encoding buffer
    private static ByteArrayOutputStream buffer = new ByteArrayOutputStream(200);

    public GameSettings(BoardView layout, DisplayHost view, byte phase, byte level) {
        this.layout = layout;
        this.view = view;
        this.phase = phase;
        this.level = level;
        this.listeners = new Vector(5);
        this.settings = new Hashtable();
        this.scores = new Vector();

        // Because it is registered, setSetting of KEYS or STYLUS re-applies the view's input
        // timing at once.
        addListener(this);
    }

    public DisplayHost getView() {
        return this.view;
    }

    public void setChangeListener(Lifecycle cl) {
        this.changeListener = cl;
    }

    private BitmapFont largeFont;
    private BitmapFont mediumFont;
    private BitmapFont yellowFont;
    private BitmapFont tinyFont;
    
    /**
     * Id 1 uses the large font, or medium below 150 px view width. Id 2 gives medium, 5 yellow
     * and 7 tiny. Any other id returns null. Each font is loaded on first use and then
     * cached.
     */
    public BitmapFont getFont(int id) {
        BitmapFont f = null;
        
        int fontId = -1;
        int width = this.view.getScreenWidth();

        switch (id) {
        case 1:
            fontId = (width < 150) ? 2 : 1;
            break;
        case 2:
            fontId = 2;
            break;
        case 5:
            fontId = 5;
            break;
        case 7:
            fontId = 7;
            break;
        }
        
        // Ids 1 and 2 share the medium font cache, so a narrow screen loads only one blue font.
        switch (fontId) {
        case 1:
            if (this.largeFont == null) {
                this.largeFont =
                    BitmapFont.load("/fonts/large_blue.png", 0, 0, 32, 59);
            }
            f = this.largeFont;
            break;
        case 2:
            if (this.mediumFont == null) {
                this.mediumFont =
                    BitmapFont.load("/fonts/medium_blue.png", 0, 0, 32, 59);
            }
            f = this.mediumFont;
            break;
        case 5:
            if (this.yellowFont == null) {
                this.yellowFont =
                    BitmapFont.load("/fonts/medium_yellow.png", 0, 0, 32, 59);
            }
            f = this.yellowFont;
            break;
        case 7:
            if (this.tinyFont == null) {
                this.tinyFont = BitmapFont.load("/fonts/black_white_7by7.png", 0, 0, 48, 10);
            }
            f = this.tinyFont;
            break;
        }
        
        return f;
    }

    public void notifyChangeListener(byte event, byte value) {
        if (this.changeListener != null) {
            this.changeListener.handleEvent(event, value);
        }
    }
    
    public TextProvider getTextProvider() {
        return this;
    }
    
    public String getSetting(String name) {
        return (String)this.settings.get(name);
    }
    
    public void setSetting(String name, String value) {
        // put returns the previous value, or null for a new name. Listeners are told even when the
        // value has not changed.
        String oldValue = (String) this.settings.put(name, value);
        notifySettingListeners(name, value, oldValue);
    }
    
    public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
    }

    public void onTextEvent(String name, String value, String oldValue) {
        if (this.settings != null) {
            if (name.equals("KEYS")) {
                applyKeySetting();
            }
            else if (name.equals("STYLUS")) {
                applyStylusSetting();
            }
        }
    }

    public int getCount() {
        return scores.size();
    }

    /**
     * Indices follow the score Vector; an index out of range makes elementAt throw.
     */
    public String getLabel(int index) {
        Object[] s = (Object[]) scores.elementAt(index);
        return s[0].toString();
    }

    public String getDescription(int index) {
        Object[] s = (Object[]) scores.elementAt(index);
        return s[1].toString();
    }

    public String getText(int index) {
        Object[] s = (Object[]) scores.elementAt(index);
        return s[2].toString();
    }

    /**
     * Inserts a score into the top list, which keeps at most 10 entries.
     * @param score score value
     * @param level second column
     * @param time third column
     * @return index of the new entry, or -1
     */
    public int insertScore(String score, String level, String time) {
        // i stays -1 when no stored score is below the new one, so the entry is appended if there
        // is room. Ties go after the existing equal scores: with stored 50, 30, 30 and a new 30,
        // nothing is smaller and the entry lands at index 3.
        int i = -1;
        Object[] c = null;
        int l = this.scores.size();
        for (int k = 0; k < l; ++k) {
            c = (Object[])scores.elementAt(k);
            // A stored or new score that is not an integer aborts with -1. On an empty list
            // nothing is parsed, so any string is accepted.
            try {
                final int s1 = Integer.parseInt((String) c[0]);
                final int s2 = Integer.parseInt(score);
                if (s1 < s2) {
                    i = k;
                    break;
                }
            }
            catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                return -1;
            }
        }
        
        return insertScoreAt(i, score, level, time);
    }
    
    //////////////////////////
    // GameListener support
    final public void addListener(GameListener l) {
        this.listeners.addElement(l);
    }

    final public void removeListener(GameListener l) {
        this.listeners.removeElement(l);
    }
    
    final public BoardView getLayout() {
        return this.layout;
    }
    
    final public byte getPhase() {
        return this.phase;
    }
    
    final public byte getLevel() {
        return this.level;
    }
    
    final public void setPhaseLevel(byte phase, byte level) {
        byte oldPhase = this.phase;
        byte oldLevel = this.level;
        this.phase = phase;
        this.level = level;
        notifyPhaseListeners(this.phase, this.level, oldPhase, oldLevel);
    }
    
    final public void setLevel(byte v) {
        byte oldV = this.level;
        this.level = v;
        // The unchanged phase is passed as both phase and oldPhase, so listeners can tell that
        // only the level moved.
        notifyPhaseListeners(this.phase, this.level, this.phase, oldV);
    }
    
    final private void notifyPhaseListeners(byte phase, byte level, byte oldPhase, byte oldLevel) {
        // Listeners are called in registration order while this object's monitor is held.
        synchronized (this) {
            for(int i = 0; i < this.listeners.size(); i++) {
                GameListener l = (GameListener)this.listeners.elementAt(i);
                l.onGameEvent(phase, level, oldPhase, oldLevel);
            }
        }
    }
    final private void notifySettingListeners(String name, String value,
                                              String oldValue)
    {
        synchronized (this) {
            for(int i = 0; i < this.listeners.size(); i++) {
                GameListener l = (GameListener)this.listeners.elementAt(i);
                l.onTextEvent(name, value, oldValue);
            }
        }
    }
    
    /**
     * A type 1 record replaces the settings table and a type 2 record replaces the score list. Any
     * other leading byte throws and stops the loading, but the finally block still closes the
     * store. Opening with create true means a first run finds an empty store and keeps the empty
     * tables.
     */
    public void load() throws Exception {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("COLLAPSE_STORE_NAME", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                byte[] r = re.nextRecord();
                ByteArrayInputStream bi = new ByteArrayInputStream(r);
                // read returns -1 for an empty record, which falls through to the default case and
                // throws.
                int type = bi.read();

                switch (type) {
                case 1:
                    this.settings = readSettings(bi);
                    if (this.settings == null) this.settings = new Hashtable();
                    break;
                case 2:
                    this.scores = readScores(bi);
                    break;
                default:
                    throw new Exception("Unknow record type : " + type);
                }
            }
        }
        finally {
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
        
        // Applying afterwards fills in KEYS and STYLUS defaults when the stored table lacks them,
        // and pushes the timings to the view.
        applySettings();
    }

    public void save() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream(500);

        RecordStore rs = null;
        try {
            // drop old records
            try {
                // Deleting the whole store leaves exactly the two fresh records; a store that does
                // not exist yet is not an error.
                RecordStore.deleteRecordStore("COLLAPSE_STORE_NAME");
            }
            catch (RecordStoreNotFoundException ok) {}

            rs = RecordStore.openRecordStore("COLLAPSE_STORE_NAME", true);
            byte[] r = encodeSettings();
            rs.addRecord(r, 0, r.length);

            r = encodeScores();
            rs.addRecord(r, 0, r.length);

            System.out.println("saveAll: done");
        } catch (Exception e) {
            e.printStackTrace();
            
            throw e;
        } finally {
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
    }

    /**
     * Shows an error alert on the view and then blocks the calling thread for 60 seconds, ignoring
     * any interruption.
     */
    public void showError(String msg, Throwable t) {
        String fullmsg = "";
        if (msg != null) fullmsg = msg + "   ";
        if (t != null) {
            fullmsg += "Exception: " + t.getClass().getName() + " Message: " + t.getMessage();
        }
            
        Alert alert = new Alert("Error", fullmsg, null, AlertType.ERROR);
        getView().showScreen(alert);
        try {
            Thread.currentThread().sleep(60 * 1000);
        }
        catch (Throwable t2) {
        }
    }
    
    ////////////////////
    // private section
    private void applySettings() throws Exception {
        applyKeySetting();
        applyStylusSetting();
    }

    private void applyKeySetting() {
        String keys = getSetting("KEYS");

        // Names map to key repeat delays from 80 ms for SOFTER to 400 ms for HARDER, and an
        // unknown name is logged and keeps 130. Storing NORMAL through setSetting notifies this
        // object, which re-enters this method once before the rest of it runs.
        int delay = 130;
        if (keys == null) {
            keys = "NORMAL";
            setSetting("KEYS", keys);
        }

        if (keys.equals("SOFTER")) {
            delay = 80;
        }
        else if (keys.equals("SOFT")) {
            delay = 100;
        }
        else if (keys.equals("NORMAL")) {
            delay = 130;
        }
        else if (keys.equals("HARD")) {
            delay = 200;
        }
        else if (keys.equals("HARDER")) {
            delay = 400;
        }
        else {
            System.out.println("loadKeys:ERROR:" + keys);
        }

        this.view.setKeyRepeatDelay(delay);
    }

    private void applyStylusSetting() {
        String stylus = getSetting("STYLUS");

        // Here larger values give a longer double tap window: SOFTER gives 600 ms and HARDER 100
        // ms, while an unknown name is logged and keeps 400.
        int interval = 400;
        if (stylus == null) {
            stylus = "NORMAL";
            setSetting("STYLUS", stylus);
        }

        if (stylus.equals("SOFTER")) {
            interval = 600;
        }
        else if (stylus.equals("SOFT")) {
            interval = 500;
        }
        else if (stylus.equals("NORMAL")) {
            interval = 400;
        }
        else if (stylus.equals("HARD")) {
            interval = 200;
        }
        else if (stylus.equals("HARDER")) {
            interval = 100;
        }
        else {
            System.out.println("loadStylus:ERROR:" + stylus);
        }

        this.view.setDoubleTapInterval(interval);
    }

    /**
     * With i -1 and ten entries already stored, nothing is added and -1 is returned. Otherwise the
     * return value is the new entry's index.
     */
    private int insertScoreAt(int i, String score, String level, String time) {
        int r = i;
        
        Object[] c = {score, level, time};
        
        if (i != -1) {
            this.scores.insertElementAt(c, i);
        }
        else if (i == -1 && this.scores.size() < 10) {
            r = this.scores.size();
            this.scores.addElement(c);
        }

        // Trimming from the end drops the lowest scores to keep the list at ten.
        while (this.scores.size() > 10) {
            this.scores.removeElementAt(this.scores.size() - 1);
        }

        return r;
    }
    
    /**
     * Pairs are read until the stream runs out. The EOFException from readUTF ends the loop, so a
     * truncated last pair is dropped. Each pair is also sent to listeners with a null old value.
     */
    private Hashtable readSettings(InputStream b) {
        Hashtable h = new Hashtable();
        DataInputStream dataIn = new DataInputStream(b);

        try {
            while (true) {
                String k = dataIn.readUTF();
                String v = dataIn.readUTF();
                h.put(k,v);
                notifySettingListeners(k, v, null);
            }
        }
        catch (IOException ioe) {
        }

        return h;
    }

    private byte[] encodeSettings() {
        buffer.reset();
        try {
            DataOutputStream dataOut = new DataOutputStream(buffer);
            // The leading byte 1 is the record type that load switches on; encodeScores writes 2.
            dataOut.writeByte(1);
            Enumeration e = this.settings.keys();
            while(e.hasMoreElements()) {
                String k = (String)e.nextElement();
                Object v = this.settings.get(k);
                if (v != null) {
                    dataOut.writeUTF(k);
                    dataOut.writeUTF(v.toString());
                }
            }
            dataOut.flush();
        }
        catch (Exception ex) {
            showError("cannot encode", ex);
        }

        return buffer.toByteArray();
    }
    
    private byte[] encodeScores() throws Exception {
        buffer.reset();
        try {
            DataOutputStream dataOut = new DataOutputStream(buffer);
            dataOut.writeByte(2);

            for(int i = 0; i < this.scores.size(); i++) {
                Object[] s = (Object[])this.scores.elementAt(i);
                // Three strings per entry, in the order readScores expects: score, level, time.
                dataOut.writeUTF(s[0].toString());
                dataOut.writeUTF(s[1].toString());
                dataOut.writeUTF(s[2].toString());
            }

            dataOut.flush();
        }
        catch (Exception ex) {
            showError("cannot encode scre table", ex);
        }

        return buffer.toByteArray();
    }
    
    /**
     * Triples are read until the stream ends, and a partial triple at the end is discarded before
     * it is added.
     */
    private Vector readScores(InputStream b)  {
        Vector v = new Vector();
        DataInputStream dataIn = new DataInputStream(b);
        
        try {
            while (true) {
                String score = dataIn.readUTF();
                String level = dataIn.readUTF();
                String time = dataIn.readUTF();
                Object[] c = {score, level, time};
                v.addElement(c);
            }
        }
        catch (IOException ioe) { }
        
        return v;
    }
}
