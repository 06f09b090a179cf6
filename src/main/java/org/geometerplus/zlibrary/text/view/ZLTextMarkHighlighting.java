/*
 * Represents one reader mark, either a highlight or an underline, over a text range between two
 * positions. Each mark keeps its own color, the marked text, an offset and length, a string id and
 * a creation time in milliseconds. One constructor makes a new mark with a generated id and the
 * current time; the other rebuilds a mark with a given id and time. Drawing takes the background
 * from the view's shared highlighting color and the foreground from the mark's own color.
 */
package org.geometerplus.zlibrary.text.view;

import com.drarorel.android.cajreader.utils.GeneralUtil;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLTextMarkHighlighting extends ZLTextSimpleHighlighting {

    public enum Type
    {
        HIGHLIGHT,
        UNDERLINE,
    }

    private ZLColor myColor;
    private Type myType;
    private String myText;
    private int myOffset;
    private int myLength;
    private String myId;
    private long myCreationTimestamp;

    ZLTextMarkHighlighting(ZLTextView textView,
                           Type type,
                           ZLTextPosition start,
                           ZLTextPosition end,
                           String text,
                           ZLColor color,
                           int offset,
                           int length)
    {
        super(textView, start, end);
        myColor = color;
        myType = type;
        myOffset = offset;
        myLength = length;
        myText = text;
        myId = GeneralUtil.randomString(16);
        myCreationTimestamp = System.currentTimeMillis();
    }

    /**
     * Keeps the given id and timestamp instead of generating them, so a mark can be recreated with
     * the same identity; nothing here checks that the id is unique.
     */
    ZLTextMarkHighlighting(ZLTextView textView,
                           Type type,
                           ZLTextPosition start,
                           ZLTextPosition end,
                           String text,
                           ZLColor color,
                           int offset,
                           int length,
                           String id,
                           long createdTimestamp)
    {
        super(textView, start, end);
        myColor = color;
        myType = type;
        myOffset = offset;
        myLength = length;
        myId = id;
        myText = text;
        myCreationTimestamp = createdTimestamp;
    }

    public long getCreationTimestamp() {
        return myCreationTimestamp;
    }

    public String getId()   {
        return myId;
    }

    public String getText() {
        return myText;
    }

    public int getOffset()  {
        return myOffset;
    }

    public int getLength()  {
        return myLength;
    }

    /**
     * Only color and type can change after construction; the range, text, offset, length, id and
     * timestamp stay fixed.
     */
    public void setColor(ZLColor color) {
        myColor = color;
    }

    public void setType(Type type) {
        myType = type;
    }

    public Type getType() {
        return myType;
    }

    @Override
    public ZLColor getBackgroundColor() {
        // All marks share the view's highlighting background, so the mark's own color affects only
        // the foreground.
        return View.getHighlightingBackgroundColor();
    }

    @Override
    public ZLColor getForegroundColor() {
        return myColor;
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }
}
