package com.tf.spreadsheet.doc;

/**
 * A defined name of a book: its name, its formula tokens, and the sheet it is local to (-1 for
 * the whole book). Built-in names (Print_Area, ...) carry their BIFF code.
 */
public class DefinedName {

    /** Flag bit of {@link #getFlags()}: the name is hidden. */
    public static final short HIDDEN = 0x0001;

    private final Book book;
    private final String name;
    /**
     * The array is kept as given, so getFormula returns the caller's own array.
     */
    private final byte[] formula;
    private final int sheetIndex;
    private final short flags;
    private final boolean builtIn;
    /**
     * This stays -1 until setBuiltInCode is called, even for a name marked built-in.
     */
    private byte builtInCode = -1;
    /**
     * This is set separately from the tokens and is null until setFormulaText is called.
     */
    private String formulaText;

    /**
     * @param book the book
     * @param name the name
     * @param formula the BIFF8 formula tokens (null when the formula could not be read)
     * @param sheetIndex the sheet the name is local to, or -1 for the book
     * @param flags the BIFF NAME flags ({@link #HIDDEN})
     * @param builtIn whether it is a built-in name
     */
    public DefinedName(Book book, String name, byte[] formula, int sheetIndex, short flags, boolean builtIn) {
        this.book = book;
        this.name = name;
        this.formula = formula;
        // NameManager.get treats any negative index as book-wide, not only -1.
        this.sheetIndex = sheetIndex;
        this.flags = flags;
        this.builtIn = builtIn;
    }

    public Book getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    /** The BIFF8 formula tokens, or null. */
    public byte[] getFormula() {
        return formula;
    }

    /** The sheet the name is local to, or -1 for the whole book. */
    public int getSheetIndex() {
        return sheetIndex;
    }

    /** The formula as the file wrote it (without "="), or null. */
    public String getFormulaText() {
        return formulaText;
    }

    public void setFormulaText(String formulaText) {
        this.formulaText = formulaText;
    }

    public short getFlags() {
        return flags;
    }

    public boolean isHidden() {
        // Only the HIDDEN bit is tested; other flag bits are kept but not read here.
        return (flags & HIDDEN) != 0;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    /** The BIFF code of a built-in name (6 Print_Area, 7 Print_Titles, 13 _FilterDatabase), or -1. */
    public byte getBuiltInCode() {
        return builtInCode;
    }

    public void setBuiltInCode(byte builtInCode) {
        this.builtInCode = builtInCode;
    }
}
