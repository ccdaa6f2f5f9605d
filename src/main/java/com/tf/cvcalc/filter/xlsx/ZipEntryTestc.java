/*
 * Standalone entry point that opens a zip file at a fixed path and logs the name of each entry,
 * opening each entry's input stream without reading it; an IOException is logged at debug level.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.base.TFLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryTestc {
	
	
	public static void main(String[] args) {
		
		try {
			ZipFile zipFile = new ZipFile("D:\\test.xlsx");
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				TFLog.debug(TFLog.Category.CALC, "entryName = " + entry.getName());
				zipFile.getInputStream(entry);
			}
		} catch (IOException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

}
