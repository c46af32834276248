/*
 * Appends one "FPS: value" line per call to a file named at construction under /sdcard, but only
 * while Debug.isDEBUG_SAVE_FPS() is true. The writer opens lazily on the first addFpsString. Every
 * line is flushed at once. A failed write reopens the file, and closeUp closes it.
 */
package com.alvirio.tommyv.falw0199;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FPSLogger {

	private static String TAG = "FPSLogger::";
	private BufferedWriter _out;
	private String _fileName;
	
	public FPSLogger(String fileName) {
		_fileName = fileName;
	}

	public void addFpsString(float fps) {
		if (_out == null && Debug.isDEBUG_SAVE_FPS()) {
			try {
				_out = new BufferedWriter(new FileWriter("/sdcard/" + _fileName), 1024);
			} catch (IOException e) {
				Debug.error(TAG + "addFpsString", "Unable to open log: " + e.getMessage());
				return;
			}
		}
		// With saving off, writeToFile does nothing, so a null _out is never touched; 59.5 becomes
		// "FPS: 59.5\n".
		writeToFile("FPS: " + fps + "\n");
	}

	private void writeToFile(String line) {
        if(Debug.isDEBUG_SAVE_FPS()) {
		    try {
    			_out.write(line);
    			_out.flush();
    		} catch (IOException e) {
    			Debug.error(TAG + "writeToFile", "Unable to write log: "
    					+ e.getMessage());
    			try {
    				// FileWriter without an append flag truncates the file, so lines written
    				// before the failure are lost.
    				_out = new BufferedWriter(new FileWriter("/sdcard/" + _fileName),1024);
    			} catch (IOException ex) {
    				Debug.error(TAG + "writeToFile", "Unable to write log: "
    						+ ex.getMessage());
    			}
    		}
        }
	}
	
	/**
	 * _out is not reset to null, so a later write to the closed writer fails and writeToFile
	 * reopens the file.
	 */
	public void closeUp() {
		if( _out != null) {
			try {
				_out.close();
			} catch (IOException e) {
				Debug.error(TAG + "writeToFile", "Unable to close logfile: "
						+ e.getMessage());
			}
		}
	}
}
