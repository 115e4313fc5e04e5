package com.ww.read.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GetMusicData {
	/** The downloaded readings (.mp3 in DOWNLOAD_PATH), by name so by date; empty when there are none. */
	public static ArrayList<String> getMusicData(){
		ArrayList<String> list = new ArrayList<String>();
		File[] files = new File(Constants.DOWNLOAD_PATH).listFiles();
		if(files!=null){
			Arrays.sort(files);
			for(File file : files){
				if(file.getName().endsWith(".mp3")){
					list.add(file.getAbsolutePath());
				}
			}
		}
		return list;
	}
}
