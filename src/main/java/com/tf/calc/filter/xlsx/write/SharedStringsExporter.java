package com.tf.calc.filter.xlsx.write;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.doc.util.StringUtil;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Writes xl/sharedStrings.xml from the book's shared strings, in the model's order (cells refer
 * to them by index); strings with format runs become rich runs.
 */
class SharedStringsExporter extends MemoryPartExporter {

    private final Book book;
    private final WorkbookExporter parent;

    SharedStringsExporter(Book book, WorkbookExporter parent) {
        super("sharedStrings.xml");
        this.book = book;
        this.parent = parent;
    }

    @Override
    public boolean doExport() {
        int n = book.sharedStrings.size();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"" + n
                + "\" uniqueCount=\"" + n + "\">");
        for (int i = 0; i < n; i++) {
            xml.append("<si>");
            Object entry = book.sharedStrings.get(i);
            if (entry instanceof RichText && ((RichText) entry).runs != null && ((RichText) entry).runs.length > 0) {
                RichText rich = (RichText) entry;
                String text = rich.text;
                int first = Math.min(rich.runs[0].start, text.length());
                if (first > 0) {
                    // The text before the first run has the font of the cell showing it.
                    Short font = parent.sstMap.get(i);
                    appendRun(xml, font != null ? font : -1, text.substring(0, first));
                }
                for (int r = 0; r < rich.runs.length; r++) {
                    TextRun run = rich.runs[r];
                    int end = r + 1 < rich.runs.length ? rich.runs[r + 1].start : text.length();
                    appendRun(xml, run.fontIndex, text.substring(Math.min(run.start, text.length()),
                            Math.min(Math.max(end, run.start), text.length())));
                }
            } else {
                appendText(xml, book.sharedStrings.getString(i));
            }
            xml.append("</si>");
        }
        contents = xml.append("</sst>").toString().getBytes(StandardCharsets.UTF_8);
        return true;
    }

    private void appendRun(StringBuilder xml, int fontIndex, String text) {
        xml.append("<r>");
        if (fontIndex >= 0 && fontIndex < book.fontTable.size()) {
            FontFormat f = book.fontTable.get(fontIndex);
            xml.append("<rPr>");
            if (f.isBold()) {
                xml.append("<b/>");
            }
            if (f.isItalic()) {
                xml.append("<i/>");
            }
            if (f.isStrikeout()) {
                xml.append("<strike/>");
            }
            if (f.getUnderline() != 0) {
                xml.append("<u val=\"").append(XlsxWriteUtil.getUnderlineVal(f.getUnderline())).append("\"/>");
            }
            if (f.getScript() != 0) {
                xml.append("<vertAlign val=\"").append(f.isSuperscript() ? "superscript" : "subscript").append("\"/>");
            }
            xml.append("<sz val=\"").append(f.getSize()).append("\"/>");
            if (f.getColor() != 64) {
                xml.append("<color rgb=\"").append(XlsxWriteUtil.getRGB(book, f.getColor())).append("\"/>");
            }
            xml.append("<rFont val=\"").append(StringUtil.normalizeData(f.getName())).append("\"/></rPr>");
        }
        appendText(xml, text);
        xml.append("</r>");
    }

    private static void appendText(StringBuilder xml, String text) {
        xml.append("<t xml:space=\"preserve\">")
                .append(XlsxWriteUtil.convertUnvisibleChar(StringUtil.normalizeData(text))).append("</t>");
    }

    @Override
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
    }

    @Override
    public URI getType() {
        return URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
    }
}
