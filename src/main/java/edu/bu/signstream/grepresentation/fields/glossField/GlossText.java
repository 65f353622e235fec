/*
 * Holds one editable gloss string placed at a pixel x coordinate on a timeline. Its width,
 * measured with a FontMetrics, gives the end coordinate and, through the panel's zoomer, both
 * movie times. Keystrokes edit the buffer at a cursor index, and pixel coordinates map back to
 * character indexes for splitting. A selected coordinate interval can be cut out, leaving this
 * object as the text before or after the cut, plus a new GlossText when the cut is in the middle.
 * Width-based methods need setFontMetrics first; only isInRange tolerates a missing FontMetrics.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.FontMetrics;
import java.awt.geom.Line2D;
import java.util.StringTokenizer;

public class GlossText implements Compoundable {

    /**
     * Left edge of the text in panel coordinates; the end edge is never stored but derived from
     * this plus the text's pixel width.
     */
    private int startCoord = -1;
    private FontMetrics fontMetrics = null;
    private StringBuffer bf = new StringBuffer();
    /**
     * Insertion index into bf, normally 0 to bf.length(); a middle cut in getNDeleteTextInInterval
     * sets it to -1.
     */
    private int cursorPosition = -1;

    private String id = "";

    private Compoundable startCompound = null;
    private Compoundable endCompound = null;

    /**
     * Both TimeInfo objects are reused and overwritten on every getter call, so a caller holding
     * one sees it change on the next call.
     */
    private TimeInfo startTimeInfo = new TimeInfo();
    private TimeInfo endTimeInfo = new TimeInfo();

    private SignStreamSegmentPanel segmentPanel = null;

    /**
     * The cursor starts after the last character of the initial text, or at 0 when the text is
     * null.
     */
    public GlossText(final String text, final int startCoord, final SignStreamSegmentPanel segmentPanel) {
        this.startCoord = startCoord;
        this.segmentPanel = segmentPanel;
        if (text != null) {
            bf.append(text);
            cursorPosition = text.length();
        } else {
            cursorPosition = 0;
        }
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public void setID(String id) {
        this.id = id;
    }

    @Override
    public boolean isEndCompound() {
        return (endCompound != null);
    }

    @Override
    public boolean isStartCompound() {
        return (startCompound != null);
    }

    @Override
    public Compoundable getEndCompound() {
        return endCompound;
    }

    @Override
    public Compoundable getStartCompound() {
        return startCompound;
    }

    @Override
    public void setEndCompound(final Compoundable endCompound) {
        this.endCompound = endCompound;
    }

    @Override
    public void setStartCompound(final Compoundable startCompound) {
        this.startCompound = startCompound;
    }

    @Override
    public int getStartTimeCoordinate() {
        return startCoord;
    }

    @Override
    public int getEndTimeCoordinate() {
        // The end is the start plus the rendered width, e.g. start 100 and width 42 give 142; it
        // moves whenever the text or font changes.
        return startCoord + fontMetrics.stringWidth(bf.toString());
    }

    @Override
    public TimeInfo getStartTimeInfo() {
        // Recomputed on each call so the time follows the current zoom and any setStartCoord move.
        startTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(startCoord));
        return startTimeInfo;
    }

    @Override
    public TimeInfo getEndTimeInfo() {
        endTimeInfo.setMovieTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(getEndTimeCoordinate()));
        return endTimeInfo;
    }

    public void setFontMetrics(final FontMetrics fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    /**
     * Inclusive at both edges; with no FontMetrics set the NullPointerException is caught and the
     * result is false.
     */
    public boolean isInRange(final int coord) {
        try {
            int endCoord = startCoord + fontMetrics.stringWidth(bf.toString());
            if ((startCoord <= coord) && (endCoord >= coord)) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
        }
        return false;
    }

    public void setCursorAtCoord(final int coord) {
        cursorPosition = getCoordPosition(coord);
    }

    /**
     * Scans prefix widths: for index i, w2 is the width of the first i-1 characters and w1 that of
     * the first i, so the match is the character whose pixel span holds the offset. With 10 px
     * characters starting at 100, coord 105 gives offset 5, matches i=1 and returns 1. Offsets in
     * the last character, before the start or past the end fall through to 0, as does any text of
     * one character or less.
     */
    private int getCoordPosition(final int coord) {
        if (bf.length() <= 1) {
            return 0;
        }
        int dCoord = coord - startCoord;
        for (int i = 1; i < bf.length(); i++) {
            int w1 = fontMetrics.stringWidth(bf.substring(0, i));
            int w2 = fontMetrics.stringWidth(bf.substring(0, i - 1));
            if ((w1 >= dCoord) && (w2 <= dCoord)) {
                if (dCoord > (w2 - 3)) {
                    return i;
                } else {
                    return (i - 1);
                }
            }
        }
        return 0;
    }

    public String getTextBefore(final int coord) {
        return bf.substring(0, getCoordPosition(coord));
    }

    public String getTextAfter(final int coord) {
        return bf.substring(getCoordPosition(coord));
    }

    /**
     * Mutates bf and returns what remains; the cursor index is left as it was.
     */
    public String deleteCharactersBeforeCoord(final int coord) {
        return bf.delete(0, getCoordPosition(coord)).toString();
    }

    public String deleteCharactersAfterCoord(final int coord) {
        return bf.delete(getCoordPosition(coord), bf.length()).toString();
    }

    /**
     * The cursor must lie in 0..bf.length(), otherwise StringBuffer.insert throws, for example
     * after a middle cut has set it to -1.
     */
    public void characterTyped(final char typedCharacter) {
        bf.insert(cursorPosition, typedCharacter);
        cursorPosition++;
    }

    /**
     * Both delete codes behave as backspace, removing the character left of the cursor; arrow
     * codes move the cursor within 0..bf.length(); other codes are ignored.
     */
    public void keyPressed(final int keyCode) {
        final int deleteBtn = 8;
        final int deleteBtn2 = 127;
        final int backBtn = 37;
        final int forwardBtn = 39;
        if ((keyCode == deleteBtn) || (keyCode == deleteBtn2)) {
            if ((cursorPosition > 0) && (cursorPosition < (bf.length() + 1))) {
                bf = bf.deleteCharAt(cursorPosition - 1);
                cursorPosition--;
            }
        } else if (keyCode == backBtn) {
            if (cursorPosition > 0) {
                cursorPosition--;
            }
        } else if (keyCode == forwardBtn) {
            if (cursorPosition < bf.length()) {
                cursorPosition++;
            }
        }

    }

    public int getStartCoord() {
        return startCoord;
    }

    public FontMetrics getFontMetrics() {
        return fontMetrics;
    }

    public String getText() {
        return bf.toString();
    }

    /**
     * Returns the first or last whitespace-separated word, e.g. "A B C" gives "A" or "C". For text
     * with no words, start=true throws NoSuchElementException and start=false returns "".
     */
    @Override
    public String getText(final boolean start) {
        StringTokenizer tk = new StringTokenizer(bf.toString());
        if (start) {
            return tk.nextToken();
        } else {
            String lastTk = "";
            while (tk.hasMoreTokens()) {
                lastTk = tk.nextToken();
            }
            return lastTk;
        }
    }

    public void setStartCoord(final int coord) {
        startCoord = coord;
    }

    /**
     * The cursor is not moved, so it may exceed the new length.
     */
    public void setText(final String text) {
        bf.delete(0, bf.length());
        bf.append(text);
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public void setCursorPosition(final int position) {
        cursorPosition = position;
    }

    /**
     * Cuts the characters whose pixel spans meet [selStartCoord, selEndCoord] and returns them
     * with the remaining pieces. Example: "ABCD " at 0 with 10 px characters and selection 15..25
     * hits B and C, so delFrom=1 and delTo=3. The text "BC" is returned, this object keeps "A",
     * and a new GlossText holds "D " at coordinate 30. A single hit leaves delTo at -1, and the
     * result is null.
     */
    public TextInInterval getNDeleteTextInInterval(final int selStartCoord, final int selEndCoord) {
        // A trailing space is ensured first; the character loop never examines it, so a cut
        // reaching the last real character lands on delTo == length-1. On an empty buffer charAt
        // throws.
        if (bf.toString().charAt(bf.length() - 1) != ' ') {
            bf.append(" ");
        }
        // Both segments lie on y=0, so this tests whether the x-intervals overlap, touching ends
        // included.
        if (!Line2D.linesIntersect(startCoord, 0, startCoord + fontMetrics.stringWidth(bf.toString()), 0, selStartCoord, 0, selEndCoord, 0)) {
            return null;
        }
        int delFrom = -1;
        int delTo = -1;
        StringBuffer hsb = new StringBuffer();

        for (int i = 1; i < bf.length(); i++) {
            int sStartCoord = startCoord + fontMetrics.stringWidth(bf.substring(0, i - 1));
            int sEndCoord = sStartCoord + fontMetrics.stringWidth(bf.substring(i - 1, i));
            if (Line2D.linesIntersect(sStartCoord, 0, sEndCoord, 0, selStartCoord, 0, selEndCoord, 0)) {
                hsb.append(bf.substring(i - 1, i));
                // delFrom records the first hit index; delTo becomes the exclusive end of the
                // latest later hit.
                if (delFrom < 0) {
                    delFrom = i - 1;
                } else {
                    delTo = i;
                }
            }
        }
        if ((delFrom > -1) && (delTo > -1)) {
            TextInInterval txtInInt = new TextInInterval();
            txtInInt.setText(hsb.toString());
            if (delFrom == 0) {
                bf.replace(delFrom, delTo, "");
                // The cursor shifts left by the removed count, clamped at 0.
                cursorPosition = Math.max(0, cursorPosition - delTo);
                // Advancing the start by the removed width keeps the remaining characters at their
                // old pixel positions.
                setStartCoord(getStartCoord() + fontMetrics.stringWidth(txtInInt.getText()));
                txtInInt.setAfterGlsText(this);
            } else if (delTo == bf.length() - 1) {
                bf.replace(delFrom, delTo, "");
                cursorPosition = Math.min(cursorPosition, delFrom);
                txtInInt.setBeforeGlsText(this);
            } else {
                String before = bf.substring(0, delFrom);
                String after = bf.substring(delTo);
                // Measured before bf is truncated, so the new piece starts where the cut ended.
                // The new GlossText has no FontMetrics until one is set.
                int startAfterCoord = getStartCoord() + fontMetrics.stringWidth(bf.substring(0, delTo));
                bf.replace(0, bf.length(), before);
                txtInInt.setBeforeGlsText(this);
                GlossText txt = new GlossText(after, startAfterCoord, segmentPanel);
                txtInInt.setAfterGlsText(txt);
                cursorPosition = -1;
            }
            return txtInInt;

        }
        return null;
    }
    
    @Override
    public String toString() {
          return this.bf.toString();
    }
}
