package com.valmerel.iclc.utils;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *  Simple class to read version information (from a artifact build properties file, e.g. via maven).
 *
 */
public class VersionPropsInfo
{
	// --------------------------------------------------------------------------------------------
	// Constants

	/** File name of properties file (as resource) containing version information. */
	public static final String VERSION_PROPS_FILE_NAME = "version.props";


	public static final String KEY_GROUP_ID = "groupID";
	public static final String KEY_ARTIFACT_ID = "artifactID";
	public static final String KEY_ARTIFACT_VERSION = "version";
	public static final String KEY_BUILD_NUMBER = "build";

	private static final String RES_PATH_SEPARATOR = "/";
	private static final String SNAPSHOT_VERSION_SUFFIX = "-SNAPSHOT";


	// --------------------------------------------------------------------------------------------
	// Members

	private Properties props = null;


	// --------------------------------------------------------------------------------------------
	// Methods

	public static String makeReleaseVersion(String snapShotVersion)
	{
		if (snapShotVersion == null)
		{
			return "";
		}
		// Removes every occurrence, not just a trailing one. "1.0-SNAPSHOT" gives "1.0", and null
		// gives "".
		return snapShotVersion.replace(SNAPSHOT_VERSION_SUFFIX, "");
	}


	/**
	 * ctor (empty).
	 */
	public VersionPropsInfo()
	{
	}


	/**
	 * Get group ID (e.g. organizational information).
	 *
	 * @return Group ID or null, if unknown.
	 * @throws IllegalStateException Not initialized.
	 */
	public String getGroupId() throws IllegalStateException
	{
		assertInitialized();

		String value = this.props.getProperty(KEY_GROUP_ID);

		// Properties.load keeps trailing blanks of a value, hence the trim. A missing key still
		// returns null, not "".
		return (value != null ? value.trim() : value);
	}


	/**
	 * Get artifact ID (project name).
	 *
	 * @return Artifact ID or null, if unknown.
	 * @throws IllegalStateException Not initialized.
	 */
	public String getArtifactId() throws IllegalStateException
	{
		assertInitialized();

		String value = this.props.getProperty(KEY_ARTIFACT_ID);

		return (value != null ? value.trim() : value);
	}


	/**
	 * Get artifact version (maven version).
	 *
	 * @return Version information or null, if unknown.
	 * @throws IllegalStateException Not initialized.
	 */
	public String getArtifactVersion() throws IllegalStateException
	{
		assertInitialized();

		String value = this.props.getProperty(KEY_ARTIFACT_VERSION);

		return (value != null ? value.trim() : value);
	}


	/**
	 * Get build number.
	 *
	 * @return Numeric build number or null, if unknown.
	 * @throws IllegalStateException Not initialized.
	 */
	public String getBuildNumber() throws IllegalStateException
	{
		assertInitialized();

		String value = this.props.getProperty(KEY_BUILD_NUMBER);

		return (value != null ? value.trim() : value);
	}


	/**
	 * Get all (including unknown) properties.
	 *
	 * @return Properties object (cloned).
	 * @throws IllegalStateException Not initialized.
	 */
	public Properties getAll() throws IllegalStateException
	{
		assertInitialized();
		// Returns a copy, so callers cannot alter the loaded values.
		return (Properties) this.props.clone();
	}


	/**
	 * Checks if instance is ready to query data.
	 *
	 * @return {@code True} if the instance is already initialized.
	 */
	public boolean isReady()
	{
		// Stays false until load has got past locating the resource at least once.
		return this.props != null;
	}


	/**
	 * Checks if instance is ready to query data (if not, exception is thrown).
	 *
	 * @throws IllegalStateException Not ready.
	 */
	protected void assertInitialized() throws IllegalStateException
	{
		if (this.props == null)
		{
			throw new IllegalStateException("not initialized yet");
		}
	}


	/**
	 * Load version information from properties file (see {@link #VERSION_PROPS_FILE_NAME}).
	 * Old information is discarded.
	 *
	 * @param srcPath Resource path (relative to resource source root)
	 *  containing version information (empty string, if source root ).
	 * @throws IllegalArgumentException Invalid argument.
	 * @throws IOException Reading file failed.
	 */
	public void load(String srcPath) throws IllegalArgumentException, IOException
	{
		// Null is rejected, while an empty string means the resource root.
		ArgUtils.assertNotNull(srcPath);

		// Create stream to read file.
		InputStream inStream;

		StringBuilder sb = new StringBuilder();

		// For example, "" gives "/version.props", and both "meta" and "/meta/" give
		// "/meta/version.props".
		if (srcPath.length() != 0)
		{
			// Assure that not empty path starts with separator!
			if (!srcPath.startsWith(RES_PATH_SEPARATOR))
			{
				sb.append(RES_PATH_SEPARATOR);
			}

			sb.append(srcPath);

			// Assure not empty path finishes with separator!
			if (!srcPath.endsWith(RES_PATH_SEPARATOR))
			{
				sb.append(RES_PATH_SEPARATOR);
			}
		}
		else
		{
			sb.append(RES_PATH_SEPARATOR);
		}

		sb.append(VERSION_PROPS_FILE_NAME);

		// The leading "/" makes Class.getResourceAsStream resolve from the classpath root, not
		// from this class's package.
		inStream = VersionPropsInfo.class.getResourceAsStream(sb.toString());
		if (inStream == null)
		{
			// Thrown before props is touched, so previously loaded data stays available.
			throw new FileNotFoundException("resource: '" + sb.toString() + "'");
		}

		// Replace stored properties and read new ones from stream.
		this.props = new Properties();
		try
		{
			this.props.load(inStream);
		}
		finally
		{
			inStream.close();
		}
	}
}
