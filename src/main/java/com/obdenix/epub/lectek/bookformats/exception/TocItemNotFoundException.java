/*
 * Checked exception raised when a table-of-contents item cannot be resolved from its path. It
 * carries an isLeftOut flag saying whether the item was one that had been filtered out, plus an
 * optional nested cause. That cause is kept in its own field and set by constructor or setter,
 * separate from Throwable's standard cause.
 */
package com.obdenix.epub.lectek.bookformats.exception;

/**
 * 无法在规定路径下找到所引用的目录项。
 * 可能是路径为空，也可能是路径解析出错。
 * 
 */
public class TocItemNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Null unless given to the four-argument constructor or to setNestedException.
     */
    private Throwable nestedException;
    private boolean isLeftOut;

    /**
     * The message-only constructor always marks the missing item as filtered out by setting
     * isLeftOut to true.
     */
    public TocItemNotFoundException(String message) {
        super(message);
        isLeftOut = true;
    }

    /**
     * @param isLeftOut
     *            实际是否是被滤过的节点
     */
    public TocItemNotFoundException(boolean isLeftOut) {
        super();
        this.isLeftOut = isLeftOut;
    }

    /**
     * @param isLeftOut
     *            实际是否是被滤过的节点
     * @param message
     */
    public TocItemNotFoundException(boolean isLeftOut, String message) {
        super(message);
        this.isLeftOut = isLeftOut;
    }

    public TocItemNotFoundException(boolean isLeftOut, String message, Throwable nestedException) {
        super(message);
        this.isLeftOut = isLeftOut;
        this.nestedException = nestedException;
    }

    /**
     * @return the nestedException
     */
    public Throwable getNestedException() {
        return nestedException;
    }

    /**
     * @param nestedException the nestedException to set
     */
    public void setNestedException(Throwable nestedException) {
        this.nestedException = nestedException;
    }

    /**
     * @return the isLeftOut
     */
    public boolean isLeftOut() {
        return isLeftOut;
    }
}
