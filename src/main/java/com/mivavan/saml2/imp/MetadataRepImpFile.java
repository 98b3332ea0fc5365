/*
 * Reads SAML metadata XML files from a directory set once for all instances and caches each
 * EntityDescriptor by entity ID. It also records which IDs carry IDP or SP SSO descriptors.
 * getEntityDescriptor serves from the cache and rescans the whole directory only on a miss, while
 * the two ID listings rescan on every call. setMetadataDirectory must be called before any lookup,
 * or the scan throws IllegalArgumentException.
 */
package com.mivavan.saml2.imp;

import com.mivavan.saml2.exceptions.MetadataException;
import com.mivavan.saml2.interfaces.MetadataRepInterface;
import com.mivavan.saml2.metadata.EntityDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MetadataRepImpFile implements MetadataRepInterface {
	private static Logger m_objLog = Logger
			.getLogger(MetadataRepImpFile.class.getName());

	/**
	 * Static, so one directory serves every instance, while the caches below are per instance.
	 */
	private static String m_strMetadataDirectory = null;

	/**
	 * Used as sets, with key and value both the provider ID. An entity with both IDP and SP
	 * descriptors appears in both maps.
	 */
	private Hashtable m_objIDPProviderIDs = new Hashtable();

	private Hashtable m_objSPProviderIDs = new Hashtable();

	private Hashtable m_objAffiliationIDs = new Hashtable();

	private Hashtable m_objEntities = new Hashtable();

	public class Filter implements FileFilter {
		public boolean accept(File objPathName) {
			String strFileName = objPathName.getName();

			// Matching is case-sensitive, so a name ending in .XML is not read.
			if (strFileName.endsWith(".xml")) {
				return true;
			}
			return false;
		}
	}

	public static synchronized void setMetadataDirectory(String strPath) {
		m_strMetadataDirectory = strPath;
		m_objLog.info(new StringBuffer("Metadata directory: ")
				.append(strPath).toString());
	}

	private void loadEntityDescriptors() throws MetadataException {

		// Throws the unchecked IllegalArgumentException, not MetadataException, so it propagates
		// even to callers that only handle MetadataException.
		if (m_strMetadataDirectory == null || m_strMetadataDirectory.length()==0) {
			m_objLog
					.fatal("Metadata directory is null or empty. it is required");
			throw new IllegalArgumentException("Metadata directory is null or empty. it is required");
		}

		// Locks the entity map so two scans on the same instance do not interleave their writes.
		synchronized (m_objEntities) {
			File objFile = new File(m_strMetadataDirectory);
			File[] objFiles = objFile.listFiles(new Filter());
			// listFiles returns null when the path is not a readable directory
			if (objFiles == null)
				throw new MetadataException("Metadata directory cannot be listed: " + m_strMetadataDirectory);

			try {
				m_objLog.debug(new StringBuffer("objFiles.length = ").append(
						objFiles.length).toString());
				// A failing file is logged and skipped; later files are still read. The maps are
				// never cleared, so entries from removed files remain, and a repeated entity ID keeps
				// the last file read.
				for (int i = 0; i < objFiles.length; i++) {
					try (FileReader objReader = new FileReader(objFiles[i].getPath())) {
						// A parse failure or a result that is not an EntityDescriptor lands in the
						// per-file catch below.
						EntityDescriptor objEntity = (EntityDescriptor) EntityDescriptor
								.unmarshal(objReader);

						String strProviderID = objEntity.getEntityID();

						if (objEntity.getIDPSSODescriptor() != null) {
							m_objLog.debug(new StringBuffer(
									"IDPSSODescriptor strProviderID = ").append(
									strProviderID).toString());
							m_objIDPProviderIDs.put(strProviderID, strProviderID);
						}

						if (objEntity.getSPSSODescriptor() != null) {
							m_objLog.debug(new StringBuffer(
									"SPSSODescriptor strProviderID = ").append(
									strProviderID).toString());
							m_objSPProviderIDs.put(strProviderID, strProviderID);
						}
						m_objEntities.put(strProviderID, objEntity);
					} catch (Exception e) {
						m_objLog.error(new StringBuffer("Error has been occured while load metadata xml file.\n")
								.append(e.getMessage()).toString());
					}
				}
			} catch (Exception e) {
				// Failures outside the per-file handling are only logged, and the method then
				// returns normally.
				m_objLog.error(new StringBuffer("Error has been occured while load metadata xml file.\n")
						.append(e.getMessage()).toString());
			}
		}
	}

	public EntityDescriptor getEntityDescriptor(String strProviderID)
			throws MetadataException {

		EntityDescriptor objEntity = null;
		objEntity = (EntityDescriptor) m_objEntities.get(strProviderID);
		// if entity is not exist try to load files
		if (objEntity == null) {
			loadEntityDescriptors();
			objEntity = (EntityDescriptor) m_objEntities.get(strProviderID);
		}

		// Reached after a rescan also missed, so no file in the directory that could be read
		// declares this ID.
		if (objEntity == null) {
			m_objLog.error(new StringBuffer("No matched entity descriptor (").append(strProviderID).append(")").toString());
			throw new MetadataException(new StringBuffer("No matched entity descriptor (").append(strProviderID).append(")").toString());
		}

		return objEntity;
	}

	public Iterator getIDPProviderIDs() throws MetadataException {
		// Rescans the directory on every call, so each listing includes files added since the last
		// scan.
		loadEntityDescriptors();
		return m_objIDPProviderIDs.values().iterator();
	}

	public Iterator getSPProviderIDs() throws MetadataException {
		loadEntityDescriptors();
		return m_objSPProviderIDs.values().iterator();
	}
}
