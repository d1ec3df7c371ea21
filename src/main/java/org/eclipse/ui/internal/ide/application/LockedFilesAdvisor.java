package org.eclipse.ui.internal.ide.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.internal.ide.StatusUtil;

public class LockedFilesAdvisor {

	private static final String FILE_SEPARATOR = System.getProperty("file.separator"); //$NON-NLS-1$
	/**
	 * The absolute path of the directory in the temp folder that holds the Map File and the locked files.
	 */
	private static String lockedFilesAbsPath = ""; //$NON-NLS-1$
	
	/**
	 * The name of the directory where the map file will be copied
	 */
	private static String lockedFilesMapDir = "fu_locked"; //$NON-NLS-1$ 

	/**
	 * The name of the Map File.
	 */
	private static String lockedFilesMapFile = "fu_locked_map.lck"; //$NON-NLS-1$

	
	/**
	 * Copies locked files (listed in the Map file) from the extracted temporary
	 * folder (java.io.tmpdir) to the corresponding locations under the parent
	 * of the install location.
	 */
	static void copyLockedFiles() {
		// Loading the map must come first: it also sets lockedFilesAbsPath, which the copy step
		// resolves source files against.
		doCopyLockedFiles(retrieveLockedFilesMapFile());
	}
	private static int copyStream(InputStream in, boolean closeInput,
			OutputStream out, boolean closeOutput) throws IOException {
		try {
			int byteCount = 0;
			byte[] buffer = new byte[16384];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
				byteCount += bytesRead;
			}

			return byteCount;
		} finally {
			try {
				if (closeInput)
					in.close();
			} finally { //close output stream even if closing input stream fails
				if (closeOutput) {
					out.close();
				}
			}
		}
	}
	
	private static int copyFile(File srcFile, File destFile) throws IOException {
		InputStream fis = new FileInputStream(srcFile);
		OutputStream fos = new FileOutputStream(destFile);

		return copyStream(fis, true, fos, true);
	}

	/**
	 * Loads the Map File and returns the corresponding Properties Object.
	 * 
	 * @return a Properties Object associated with the Map File.
	 */
	private static Properties retrieveLockedFilesMapFile() {
		Properties lockedFilesToBeInstalled = new Properties();
		// The path is rebuilt on every call, so "/tmp" becomes "/tmp/fu_locked/". The separator
		// check avoids a doubled separator when tmpdir already ends with one.
		lockedFilesAbsPath = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		if (!lockedFilesAbsPath.endsWith("/") && !lockedFilesAbsPath.endsWith("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
			lockedFilesAbsPath += FILE_SEPARATOR;
		}
		
		lockedFilesAbsPath += lockedFilesMapDir + FILE_SEPARATOR;
		String lockedFilesAbsPathName = lockedFilesAbsPath + lockedFilesMapFile;

		FileInputStream fis = null;
		try {
			File lf = new File(lockedFilesAbsPathName);
			if (!lf.exists()) { //this means there is no file to copy
				return lockedFilesToBeInstalled;
			}
			
			fis = new FileInputStream(lf);
			lockedFilesToBeInstalled.load(fis);

		} catch (IOException ioe) {
			IDEWorkbenchPlugin.log(ioe.getMessage(), ioe);
		} finally {
			// The map file is deleted whenever it was opened, even if loading it failed, so a bad
			// map is not read again.
			if (fis != null) {
				try {
					fis.close();
					File lfmap = new File(lockedFilesAbsPathName);
					if(!lfmap.delete()){//deleting temporary map file from location specified
						IDEWorkbenchPlugin.log(Messages.getString("LockedFilesAdvisor.deleteMapFilesFailure")); //$NON-NLS-1$						
					}
				} catch (IOException e) {
					IDEWorkbenchPlugin.log(e.getMessage(), e);
				}
			}
		}

		return lockedFilesToBeInstalled;

	}

	
	
	
	/**
	 * Copies the locked files (listed in the given Properties Object) from the
	 * temp directory specified by "java.io.tmpdir", to the corresponding
	 * locations under the parent of the install location.
	 * 
	 * @param lockedFiles
	 *            a Properties Object associated with the Map File
	 */
	private static void doCopyLockedFiles(Properties lockedFiles) {		
		
		// With a null or empty map, nothing is copied and the fu_locked folder is left in place.
		if(lockedFiles==null || lockedFiles.size()==0){
			return;
		}
		
		String destFolderRoot = new File(Platform.getInstallLocation().getURL().getFile()).getParent();
		
		if(! destFolderRoot.endsWith("/") && ! destFolderRoot.endsWith("\\")){ //$NON-NLS-1$ //$NON-NLS-2$
			destFolderRoot += FILE_SEPARATOR;
		}
		
		// Keys are destination paths relative to the install location's parent; values are file
		// names inside the fu_locked folder.
		Set relPathsSet = lockedFiles.keySet();

		try {
			for (Iterator iterator = relPathsSet.iterator(); iterator
					.hasNext();) {
				Object relPathObj = iterator.next();
				String relPath = (String) relPathObj;
				String fileName = (String) lockedFiles.get(relPathObj);				
				
				//from
				String srcAbsPath = lockedFilesAbsPath+fileName;
				File srcFile = new File(srcAbsPath);
				// Paths are compared in canonical form, so entries that climb out with ".." or
				// through links are skipped and logged.
				if(!isInside(lockedFilesAbsPath, srcFile)){
					IDEWorkbenchPlugin.log(Messages.getString("LockedFilesAdvisor.invalidFilePath")); //$NON-NLS-1$
					continue;
				}
				if(!srcFile.exists()){
					IDEWorkbenchPlugin.log(Messages.getString("LockedFilesAdvisor.invalidFilePath")); //$NON-NLS-1$
					continue;
				}
				
				//to
				String destAbsPath = destFolderRoot + relPath;				
				File destFile = new File(destAbsPath);
				if(!isInside(destFolderRoot, destFile)){
					IDEWorkbenchPlugin.log(Messages.getString("LockedFilesAdvisor.invalidFilePath")); //$NON-NLS-1$
					continue;
				}
				// An existing destination must be removed first. If it cannot be, the entry is
				// skipped and its source file is kept.
				if(destFile.exists()){
					if(!destFile.delete()){
						logWarning(Messages.getString("LockedFilesAdvisor.deleteDestFileFailure")); //$NON-NLS-1$
						continue;
					}
				}
				try{destFile.createNewFile();}catch(IOException ioe){
					IDEWorkbenchPlugin.log(ioe.getMessage(), ioe);
					continue;
				}
								
				// An IOException here or from isInside ends the whole loop, so later entries are
				// not copied and the folder is not removed.
				copyFile(srcFile, destFile);
				if(!srcFile.delete()){					
					logWarning(Messages.getString("LockedFilesAdvisor.deleteSrcFileFailure")); //$NON-NLS-1$
					
				}
				
			}
			// after the copy loop, delete folder fu_locked
			File lockedFilesDir = new File(lockedFilesAbsPath);
			// Deleting a directory fails while it still holds files, such as sources that could
			// not be deleted.
			if(lockedFilesDir.exists() && lockedFilesDir.isDirectory() && !lockedFilesDir.delete()){
				logWarning(Messages.getString("LockedFilesAdvisor.deleteLockedFilesFolderFailure")); //$NON-NLS-1$
			}

		}catch(IOException ioe){
			IDEWorkbenchPlugin.log(ioe.getMessage(), ioe);
		}
		
	}
	
	/**
	 * Returns whether the given file lies below the given base directory.
	 */
	private static boolean isInside(String basePath, File file) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		// The trailing separator stops "/tmp/fu_locked" from matching "/tmp/fu_locked2/x", and the
		// base itself never counts as inside.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Logs a warning on the plug-in log.
	 * 
	 * @param message
	 *            the warning message
	 */
	private static void logWarning(String message) {
		IDEWorkbenchPlugin.getDefault().getLog().log(
				StatusUtil.newStatus(IStatus.WARNING,
						message,
						null));
	}
	
	
}
