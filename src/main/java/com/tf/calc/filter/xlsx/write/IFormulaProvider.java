package com.tf.calc.filter.xlsx.write;

import com.tf.spreadsheet.doc.formula.FormulaUnparser;

/**
 * Gives the unparser that turns formula tokens into formula text.
 */
public interface IFormulaProvider {

    FormulaUnparser getFormulaUnparser();
}
