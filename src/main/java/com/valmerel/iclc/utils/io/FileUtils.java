/*
 * Static helpers for files on disk, built on java.io.File: existence checks, creating and emptying
 * directories, writing a byte array or stream to a file, reading a file or classpath resource into
 * memory, copying files, and name and extension checks. Methods that write call prepareFileWrite
 * first, which uses createDirectory for a missing parent, so the target exists and is writable
 * before an output stream opens it. Most methods wrap unexpected RuntimeExceptions from file
 * operations in IOException, so callers handle one checked failure type. Null arguments are
 * rejected through ArgUtils before any file access.
 */
package com.valmerel.iclc.utils.io;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

	public static boolean isExistingFile(File file) throws IllegalArgumentException {
		ArgUtils.assertNotNull(file);
		return file.exists() && file.isFile();
	}

	public static boolean isExistingDirectory(File file) throws IllegalArgumentException {
		ArgUtils.assertNotNull(file);
		return file.exists() && file.isDirectory();
	}

	public static void createDirectory(File file) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(file);

		// Check if exists (nothing to do anymore).
		if (isExistingDirectory(file)) {
			return;
		}

		try {
			// mkdirs returns false both on failure and when the directory already exists, for
			// example if another process created it after the check above, so only a directory
			// still missing afterwards counts as an error.
			if (!file.mkdirs()) {
				// Makes dirs may also fail although directory exists, check again.
				if (!isExistingDirectory(file)) {
					throw new IOException("failed to create directory: '" + file.getAbsolutePath() + "'");
				}
			}
		} catch (RuntimeException re) {
			throw new IOException(re);
		}
	}

	public static void clearDirectory(String path) throws IllegalArgumentException, IOException {
		ArgUtils.assertStringNotEmpty(path);

		File file = new File(path);
		clearDirectory(file);
	}

	public static void clearDirectory(File file) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(file);

		try {
			if (!isExistingDirectory(file)) {
				throw new FileNotFoundException("directory not found: '" + file.getAbsolutePath() + "'");
			} else {

				// Subdirectories are emptied recursively first because File.delete removes only an
				// empty directory; the directory passed in is kept, and only its contents are
				// removed.
				for (File fl : file.listFiles()) {
					// If sub-file is directory, clear recursively.
					if (fl.isDirectory()) {
						clearDirectory(fl);
					}
					// A false result from delete is an error only if the entry still exists, so an
					// entry removed by someone else in the meantime is accepted.
					if (!fl.delete()) {
						if (fl.exists()) {
							throw new IOException("failed to delete: '" + fl.getAbsolutePath() + "'");
						}
					}
				}
			}
		} catch (IOException ioex) {
			throw ioex;
		} catch (RuntimeException re) {
			throw new IOException(re);
		}
	}

	public static void saveInFile(File file, byte[] buf) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(buf);

		ByteArrayInputStream inStream = new ByteArrayInputStream(buf);
		// The byte array is written through the stream overload, so both paths share the same file
		// preparation and error wrapping.
		saveInFile(file, inStream);
		StreamUtils.closeSafe(inStream);
	}

	public static void saveInFile(File file, InputStream inStream) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(file);
		ArgUtils.assertNotNull(inStream);

		// Create file (and clear content).
		prepareFileWrite(file);

		FileOutputStream fos = null;
		try {
			// Open file stream.
			fos = new FileOutputStream(file, false);

			// Copy data to file.
			StreamUtils.copy(inStream, fos);

			// Flush pending data.
			fos.flush();
		} catch (IOException ioex) {
			throw ioex;
		} catch (RuntimeException re) {
			throw new IOException(re);
		} finally {
			// Close streams
			StreamUtils.closeSafe(fos);
		}
	}

	public static void prepareFileWrite(File file) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(file);

		if (!file.exists()) {
			File parFile = file.getParentFile();

			if (parFile != null) {
				try {
					createDirectory(parFile);
				} catch (IOException ioex) {
					throw new IOException("failed to prepare parent directory for file: '" + file.getAbsolutePath() + "'", ioex);
				}
			}

			// createNewFile also returns false when the file already exists, so the exists check
			// below separates a real failure from a race with another creator.
			if (!file.createNewFile()) {
				if (!file.exists()) {
					throw new IOException("failed to create file: '" + file.getAbsolutePath() + "'");
				}
			}
		} else if (file.isDirectory()) {
			throw new IOException("failed to create file, path already exists as directoy: '" + file.getAbsolutePath() + "'");
		}

		// Checked after the file is created or found, so a read-only target fails here with a
		// clear message instead of failing later when the output stream opens.
		if (!file.canWrite()) {
			throw new IOException("write protected: '" + file.getAbsolutePath() + "'");
		}
	}

	public static byte[] loadFile(File file) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(file);

		if (!isExistingFile(file)) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}

		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);

			// Copy data to in-memory buffer.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamUtils.copy(fin, baos);

			// Return buffered data.
			return baos.toByteArray();
		} catch (IOException ioex) {
			throw ioex;
		} catch (Exception ex) {
			throw new IOException("failed", ex);
		} finally {
			// Close streams.
			StreamUtils.closeSafe(fin);
		}
	}

	public static byte[] loadFileFromResources(ClassLoader cl, String fileName) throws IllegalArgumentException, IOException {
		ArgUtils.assertStringNotEmpty(fileName);
		ArgUtils.assertNotNull(cl);

		// The name is resolved by the ClassLoader, so it is relative to the classpath root and
		// takes no leading slash.
		InputStream fileStream = cl.getResourceAsStream(fileName);

		// Check
		if (fileStream == null) {
			throw new FileNotFoundException("resource not found: '" + fileName + "'");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			StreamUtils.copy(fileStream, baos);
		} finally {
			StreamUtils.closeSafe(fileStream);
		}

		// Memory is freed earliest at next gc.
		return baos.toByteArray();
	}

	public static void copyFile(File srcFile, File dstFile) throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(srcFile);
		ArgUtils.assertNotNull(dstFile);

		// Check for identical files.
		if (srcFile.equals(dstFile)) {
			// File.equals compares abstract pathnames, so this rejects only identical path
			// spellings, not two different paths to one file.
			throw new IOException("source and destination are equal");
		}

		// Check availability.
		if (!isExistingFile(srcFile)) {
			throw new FileNotFoundException("source file not found: '" + srcFile.getAbsolutePath() + "'");
		}

		// Ensure existence of destination file.
		try {
			prepareFileWrite(dstFile);
		} catch (IOException ioex) {
			throw new IOException("failed to prepare destination file: '" + dstFile.getAbsolutePath() + "'", ioex);
		}

		FileInputStream srcStream = null;
		FileOutputStream outStream = null;

		try {
			srcStream = new FileInputStream(srcFile);
			// This constructor truncates the destination, so a longer existing file does not keep
			// leftover bytes.
			outStream = new FileOutputStream(dstFile);

			// Copy via in-/output-streams.
			StreamUtils.copy(srcStream, outStream);
		} catch (IOException ioex) {
			throw ioex;
		} catch (RuntimeException re) {
			throw new IOException(re);
		} finally {
			// Close streams.
			StreamUtils.closeSafe(srcStream);
			StreamUtils.closeSafe(outStream);
		}
	}

	public static String getFileName(String path) throws IllegalArgumentException {
		ArgUtils.assertNotNull(path);

		// Create file.
		File file = new File(path);

		// Check if existing regular file.
		if (!file.isFile()) {
			// Null is returned for a directory or a missing path as well, since isFile is false in
			// both cases.
			return null;
		}

		// Return file name.
		return file.getName();
	}

	public static boolean matchFileExtension(String fileName, String extension) throws IllegalArgumentException {
		ArgUtils.assertNotNull(fileName);
		ArgUtils.assertStringNotEmpty(extension);

		// Dots are escaped and asterisks become ".*", and matches needs the whole name to fit:
		// "*.txt" becomes the regex ".*\.txt", so "report.txt" matches and "report.txt.bak" does
		// not; other characters are used as regex syntax.
		return fileName.matches(extension.replace(".", "\\.").replace("*", ".*"));
	}

	private FileUtils() {
		// Can't be instantiated.
	}
}
