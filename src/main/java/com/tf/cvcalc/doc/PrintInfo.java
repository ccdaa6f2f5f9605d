package com.tf.cvcalc.doc;

/**
 * The print setup of a sheet: margins, paper, scale or fit to pages, orientation, resolution,
 * copies and what is printed. Margins default to those of a new sheet (0.7 and 0.75 inch).
 */
public class PrintInfo {

    /**
     * Margins are held in units of 71.1 per inch, so the 0.7 inch default is 49.77 and the 0.75
     * inch default is 53.325.
     */
    private double leftMargin = 0.7 * 71.1;
    private double rightMargin = 0.7 * 71.1;
    private double topMargin = 0.75 * 71.1;
    private double bottomMargin = 0.75 * 71.1;
    /**
     * 0.3 inch, which is 21.33 in these units.
     */
    private double headerMargin = 0.3 * 71.1;
    private double footerMargin = 0.3 * 71.1;
    private boolean fitToPage;
    /**
     * 1 is Letter.
     */
    private short paperSize = 1;
    /**
     * This applies only when fitToPage is false.
     */
    private int scale = 100;
    /**
     * With 1 by 1, the sheet is fitted to a single page when fitToPage is set.
     */
    private short fitToWidth = 1;
    private short fitToHeight = 1;
    /**
     * False means portrait.
     */
    private boolean landscape;
    /**
     * Both resolutions default to 600 until a file sets them.
     */
    private short horizontalDpi = 600;
    private short verticalDpi = 600;
    private short copies = 1;
    private boolean blackAndWhite;
    private boolean printGridLines;
    private boolean printHeadings;
    private boolean horizontalCentered;
    private boolean verticalCentered;

    /** The left margin, in the unit the reader gives (the file's inches times 71.1). */
    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    /** The right margin. */
    public double getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    /** The top margin. */
    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    /** The bottom margin. */
    public double getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /** The header's distance from the top edge. */
    public double getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(double headerMargin) {
        this.headerMargin = headerMargin;
    }

    /** The footer's distance from the bottom edge. */
    public double getFooterMargin() {
        return footerMargin;
    }

    public void setFooterMargin(double footerMargin) {
        this.footerMargin = footerMargin;
    }

    /** Whether the sheet is scaled to fit a number of pages ({@link #getFitToWidth()} by {@link #getFitToHeight()}) rather than by {@link #getScale()}. */
    public boolean isFitToPage() {
        return fitToPage;
    }

    public void setFitToPage(boolean fitToPage) {
        this.fitToPage = fitToPage;
    }

    /** The paper size code (1 Letter, 9 A4, ...). */
    public short getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(short paperSize) {
        this.paperSize = paperSize;
    }

    /** The scale in percent. */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** The pages across when fitting to pages (0 as many as needed). */
    public short getFitToWidth() {
        return fitToWidth;
    }

    public void setFitToWidth(short fitToWidth) {
        this.fitToWidth = fitToWidth;
    }

    /** The pages down when fitting to pages (0 as many as needed). */
    public short getFitToHeight() {
        return fitToHeight;
    }

    public void setFitToHeight(short fitToHeight) {
        this.fitToHeight = fitToHeight;
    }

    /** Landscape rather than portrait orientation. */
    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** The horizontal print resolution. */
    public short getHorizontalDpi() {
        return horizontalDpi;
    }

    public void setHorizontalDpi(short horizontalDpi) {
        this.horizontalDpi = horizontalDpi;
    }

    /** The vertical print resolution. */
    public short getVerticalDpi() {
        return verticalDpi;
    }

    public void setVerticalDpi(short verticalDpi) {
        this.verticalDpi = verticalDpi;
    }

    /** The number of copies. */
    public short getCopies() {
        return copies;
    }

    public void setCopies(short copies) {
        this.copies = copies;
    }

    /** Printed in black and white. */
    public boolean isBlackAndWhite() {
        return blackAndWhite;
    }

    public void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    /** Grid lines printed. */
    public boolean isPrintGridLines() {
        return printGridLines;
    }

    public void setPrintGridLines(boolean printGridLines) {
        this.printGridLines = printGridLines;
    }

    /** Row and column headings printed. */
    public boolean isPrintHeadings() {
        return printHeadings;
    }

    public void setPrintHeadings(boolean printHeadings) {
        this.printHeadings = printHeadings;
    }

    /** Centred across the page. */
    public boolean isHorizontalCentered() {
        return horizontalCentered;
    }

    public void setHorizontalCentered(boolean horizontalCentered) {
        this.horizontalCentered = horizontalCentered;
    }

    /** Centred down the page. */
    public boolean isVerticalCentered() {
        return verticalCentered;
    }

    public void setVerticalCentered(boolean verticalCentered) {
        this.verticalCentered = verticalCentered;
    }

    /** The paper sizes a print setup takes: the codes 1 to 68 of the file formats, 48 and 49 unused. */
    public static final PaperSize[] PAPER_SIZES = paperSizes();

    private static PaperSize[] paperSizes() {
        // The 68 codes less the two skipped (48 and 49) leave 66 slots, and i ends at 66, so every
        // slot is filled.
        PaperSize[] sizes = new PaperSize[66];
        // i advances only when a size is stored, so the codes after the gap shift down by two:
        // code 50 sits at index 47. An index is therefore not a code.
        for (int code = 1, i = 0; code <= 68; code++) {
            if (code != 48 && code != 49) {
                sizes[i++] = new PaperSize(code);
            }
        }
        return sizes;
    }

    // the rest of a BIFF SETUP record (the .xls loader's)
    /** Whether the paper, scale, orientation, resolution and copies were given (SETUP fNoPls clear). */
    public boolean printSettingsValid = true;
    /** The first page number, or 0 for automatic. */
    public short startPageNumber;
    private boolean leftToRight;
    private boolean draft;
    /** 0 no comments, 0x1000 at the end, 0x2000 as displayed. */
    private short commentsMode;
    /** SETUP iErrors in bits 10-11: 0 displayed, 1 blank, 2 dashes, 3 #N/A. */
    private short errorsMode;

    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setCommentsMode(short commentsMode) {
        this.commentsMode = commentsMode;
    }

    public void setErrorsMode(short errorsMode) {
        this.errorsMode = errorsMode;
    }
}
