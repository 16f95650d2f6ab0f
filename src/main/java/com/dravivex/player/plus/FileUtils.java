/*
 * Static helpers that list the entry names in a directory and keep those ending in a dot plus a
 * given extension.
 */
package com.dravivex.player.plus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileUtils {
	public static List filterByExtension(String[] files, String extension) {
		List filteredFiles = new ArrayList();
		
		for(String file : files) {
			// With "mp3", "song.mp3" matches, but "song.MP3" and a bare "mp3" do not.
			if(file.endsWith("." + extension))
				filteredFiles.add(file);
		}
		
		return filteredFiles;
	}
	
	public static String[] listFiles(String prefix) {
		String files[] = {};
		
		try {
			// File.list returns null when the path is not a readable directory.
			files = new File(prefix).list();
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return files;
	}
}
