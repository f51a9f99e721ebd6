/*
 * Maps PDF annotation /Subtype names to constants whose ordinals serve as numeric annotation
 * types, so the order of the constants is part of that numbering.
 */
package com.sydanor.pdf.core;

/**
 * Annotation kinds, each with its PDF /Subtype name; SPAnnotation.getType() gives the ordinal.
 */
public enum SPAnnotSubtype {
    SP_ANNOT_UNKNOWN(""),
    SP_ANNOT_TEXT("Text"),
    SP_ANNOT_FREE_TEXT("FreeText"),
    SP_ANNOT_LINE("Line"),
    SP_ANNOT_STAMP("Stamp"),
    SP_ANNOT_INK("Ink"),
    SP_ANNOT_WIDGET("Widget"),
    SP_ANNOT_SQUARE("Square"),
    SP_ANNOT_CIRCLE("Circle");

    final String pdfName;

    SPAnnotSubtype(String pdfName) {
        this.pdfName = pdfName;
    }

    static SPAnnotSubtype of(String pdfName) {
        // Returns the first name match; an unlisted, empty or null name ends at SP_ANNOT_UNKNOWN,
        // ordinal 0.
        for (SPAnnotSubtype type : values()) {
            if (type.pdfName.equals(pdfName)) {
                return type;
            }
        }
        return SP_ANNOT_UNKNOWN;
    }
}
