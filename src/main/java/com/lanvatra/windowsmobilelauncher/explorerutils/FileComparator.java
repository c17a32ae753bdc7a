/*
 * Orders files so that directories come before plain files. Within each group, files are ordered
 * alphabetically by name, ignoring letter case.
 */
package com.lanvatra.windowsmobilelauncher.explorerutils;

import java.io.File;
import java.util.Comparator;

/**文件比较器
 * 
 *
 */
public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		
		if (file1.isDirectory() && !file2.isDirectory()) {
			// Only the sign of the result matters to a Comparator, so the size 1000 has no further
			// meaning.
			return -1000;
		}else if (!file1.isDirectory() && file2.isDirectory()) {
			return 1000;
		}else{
			return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
		}
		
	}

}
