package com.sec.imslogger.modules.interfaces;

/**
 * All returned paths are absolute. getDirectory returns the base directory unless
 * changeOneTimeDirectory succeeded, in which case it returns the one-time directory, whose name
 * should be unique. deleteOldLogs receives the amount to free as a String, so callers must pass it
 * in the format the implementation parses.
 */
public interface IFileManager {
	
	/**
	 * Creates the logging directory.
	 * @return true if directory creation succeeded, otherwise false.
	 */
	public boolean makeDirectory ();
	
	/**
	 * Gets the size of the logs base directory.
	 * @return the number of bytes consumed by the log files.
	 */
	public long getBaseDirSize ();
	
	/**
	 * Gets the size of a logging directory
	 * @param dir the required directory
	 * @return the number of bytes consumed by the log files in the given directory
	 */
	public long getDirSize (String dir);
	
	/**
	 * Gets the logs base directory.
	 * @return the absolute path to the logs base directory.
	 */
	public String getBaseDir();
	
	/**
	 * Gets the current directory.
	 * @return the absolute path to the directory used. <br>
	 * If using base directory, returns the absolute path of the base directory. <br>
	 * If using one-time directory, returns the absolute path to the one-time directory.
	 */
	public String getDirectory(); 
	
	/**
	 * Changes to one-time directory.
	 * @param fileName the name to be used in the directory, it should be unique.
	 * @return true if one-time directory changed successfully. otherwise, false.
	 */
	public boolean changeOneTimeDirectory(final String fileName);
	
	/**
	 * Deletes a directory from the logs base directory.
	 * @param name the name of the directory to delete.
	 * @return true if the directory was deleted, false otherwise.
	 */
	public boolean deleteDirectory(final String name);
	
	/**
	 * Deletes old logs until desired space is freed in the logs base directory.
	 * @param space the amount of space to be freed.
	 */
	public void deleteOldLogs(final String space);
	
	/**
	 * Gets name of logging files prefix to be used in this directory
	 * @return name of logging files prefix
	 */
	public String getFileName();

}
