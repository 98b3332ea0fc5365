package com.mivavan.saml2.config;

import java.io.FileReader;
import java.io.IOException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

import com.mivavan.saml2.configure.ConfigureDescriptor;
import com.mivavan.saml2.interfaces.AssertionArtifactRepInterface;
import com.mivavan.saml2.interfaces.MetadataRepInterface;
import com.mivavan.saml2.interfaces.SessionManager;

/**
 * The deployment's configuration, one per web application: the ConfigureDescriptor read from
 * saml-config.xml and the repository and session manager instances the servlets share. The
 * instance exists from class loading on, so servlets may take it in their static initialisers
 * before Initialize has loaded anything into it.
 */
public class IDMSConfig
{
	private static IDMSConfig m_objInstance = new IDMSConfig();

	private ConfigureDescriptor m_objConfigureDescriptor = null;

	/** class names of the implementations, set by Initialize before the renew calls */
	public String m_strMetadataRepImplClass = null;
	public String m_strSessionManagerImplClass = null;
	public String m_strFederationRecordRepImplClass = null;
	public String m_strAssertionArtifactRepImplClass = null;

	/** the instances made by the renew calls */
	public MetadataRepInterface m_instanceMetadataRepInterface = null;
	public SessionManager m_interfaceSessionManager = null;
	public AssertionArtifactRepInterface m_interfaceAssertionArtifact = null;

	private IDMSConfig()
	{
	}

	public static IDMSConfig getInstance()
	{
		return m_objInstance;
	}

	/**
	 * Reads the configuration file (saml-config.xml) at the given path.
	 */
	public void loadConfigurator(String strPath)
		throws IOException, MarshalException, ValidationException
	{
		FileReader objReader = new FileReader(strPath);
		try {
			m_objConfigureDescriptor = (ConfigureDescriptor) ConfigureDescriptor.unmarshal(objReader);
		} finally {
			objReader.close();
		}
	}

	public ConfigureDescriptor getConfigureDescriptor()
	{
		return m_objConfigureDescriptor;
	}

	public MetadataRepInterface renewMetadataRepInterfaceInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		m_instanceMetadataRepInterface = (MetadataRepInterface) Class.forName(m_strMetadataRepImplClass).newInstance();
		return m_instanceMetadataRepInterface;
	}

	public SessionManager renewSessionManagerInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		m_interfaceSessionManager = (SessionManager) Class.forName(m_strSessionManagerImplClass).newInstance();
		return m_interfaceSessionManager;
	}

	public AssertionArtifactRepInterface renewAssertionArtifactInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		m_interfaceAssertionArtifact = (AssertionArtifactRepInterface) Class.forName(m_strAssertionArtifactRepImplClass).newInstance();
		return m_interfaceAssertionArtifact;
	}
}
