/*
 * Prepares the SAML library when the container initializes this servlet: log4j and the XML
 * security library are set up, saml-config.xml is loaded into the IDMSConfig singleton, and fixed
 * implementation classes are chosen for metadata, sessions, federation records and artifacts. The
 * session, federation and artifact managers are published as servlet context attributes for other
 * servlets, such as NIMProcService, to fetch. Every file is read under WEB-INF, and
 * saml.properties finally supplies endpoint locations held in static SAMLProtocolContext fields.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.imp.MetadataRepImpFile;
import com.mivavan.saml2.interfaces.AssertionArtifactRepInterface;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.SessionManager;
import com.mivavan.saml2.protocol.profiles.SAMLProtocolContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.xml.security.Init;

/**
 * The servlet initialized to store metadata, encryption key, etc.
 */
public class Initialize extends HttpServlet
{
	Logger m_objLog = Logger.getLogger(Initialize.class);

	public Initialize()
	{
		super();
	}

	/**
	 * initializing java crypto service provider, metadata store and encryption
	 * key management
	 * 
	 * @param config
	 *            the servlet configuration
	 * @exception ServletException
	 */
	public void init(ServletConfig config) throws ServletException
	{
		// Must run first: GenericServlet keeps the config, and getServletContext and
		// getInitParameter below depend on it.
		super.init(config);

                Class	c;
                    		
		// Every configuration file is read from WEB-INF; getRealPath returns null when the
		// application is not unpacked on disk, and the file paths built from it then point
		// nowhere.
		String strPrefix = getServletContext().getRealPath("/WEB-INF");
		m_objLog.debug("strPrefix: " + strPrefix);
                
                //Logger Initializing
		PropertyConfigurator.configure(strPrefix + File.separator + "log4j.properties");
                String strLSRA = getInitParameter("local-session-remove-attribute");
                m_objLog.debug("local-session-remove-attribute(strLSRA): " + strLSRA);
                
		try {
                        // Initializes the Apache XML Security library, which has to happen before
                        // any XML signature or encryption work.
                        Init.init();
			m_objLog.info("SAML v2.0 Library Initializing...");
                    		
                        IDMSConfig objConfig = IDMSConfig.getInstance();
                    		
                    	//loadConfigurator
                    	String strPath = strPrefix + File.separator + "saml-config.xml";
                    	m_objLog.debug("strPath = " + strPath);
                    	// Loads the configuration that the getConfigureDescriptor call below reads
                    	// the metadata location from.
                    	objConfig.loadConfigurator(strPath);
                    	
                    	//MetadataRep Load
                    	m_objLog.info("Metadata Load...");
                    	// Each implementation class name is written into the shared IDMSConfig
                    	// just before the matching renew call, fixing the implementation in code.
                    	objConfig.m_strMetadataRepImplClass 
                              = "com.mivavan.saml2.imp.MetadataRepImpFile";
                    	objConfig.renewMetadataRepInterfaceInstance();
                                    	
                    	m_objLog.info("MetadataRepInterface: " + objConfig.m_strMetadataRepImplClass);
                    		
                        String strMetadata 
                             = objConfig.getConfigureDescriptor().getMetadataLocation();
                    	// The metadata directory is the location named in the loaded descriptor,
                    	// set statically for the file-based repository.
                    	MetadataRepImpFile.setMetadataDirectory(strMetadata);

                    	//SessionManagerInterface Load
                    	m_objLog.info("Session Record Load..");
                    	objConfig.m_strSessionManagerImplClass 
                              = "com.mivavan.saml2.imp.SessionManagerImp";
                    	SessionManager sessionManager = objConfig.renewSessionManagerInstance();
                    	
                    	// Published under this key; NIMProcService reads it back with the
                    	// identical string, so both must change together.
                    	getServletContext().setAttribute("com.mivavan.saml2.interface.SessionManager", sessionManager);
                    	
                    	//FederationRecordManagerInterface Load
                    	m_objLog.info("Federation Record Load..");
                    	objConfig.m_strFederationRecordRepImplClass 
                              = "com.mivavan.saml2.imp.FederationRecordRepImpMemory";
                        // Unlike the other managers, this one is built by reflection here, which
                        // needs a public no-argument constructor; loading or instantiation errors
                        // fall to the catch below.
                        c = Class.forName(objConfig.m_strFederationRecordRepImplClass);
                    	FedRecordManager instanceFederationRecordRepInterface 
                              = (FedRecordManager) c.newInstance();
                    	// This exact key string is what NIMProcService looks up; a change must be
                    	// made in both places, or that lookup yields null.
                    	getServletContext().setAttribute("com.mivavan.saml2.inteface.FedRecordManager",
                					 instanceFederationRecordRepInterface);

                    	//AssertionArtifactRepInterface Load
                    	m_objLog.info("Artifact Record Load..");
                    	objConfig.m_strAssertionArtifactRepImplClass 
                              = "com.mivavan.saml2.imp.AssertionArtifactRepImpMemory";

                        // Loads and initializes the named class, so a missing class fails here
                        // with ClassNotFoundException before the renew call.
                        Class.forName(objConfig.m_strAssertionArtifactRepImplClass);
                    	
                    	AssertionArtifactRepInterface instanceAssertionArtifactRepInterface 
                              = objConfig.renewAssertionArtifactInstance();
                    	
                    	getServletContext().setAttribute("com.mivavan.saml2.interface.AssertionArtifactRepInterface",
                            instanceAssertionArtifactRepInterface);

                    	//SAMLProtocol Context Initialize
                    	boolean encAssertion = false;
                    	boolean encNameID = false;
                    	SAMLProtocolContext.setAssertionEncryption(encAssertion);
                    	SAMLProtocolContext.setSubjectNameEncryption(encNameID);

                        //Hard coding parameter configure.
                        configure(strPrefix + File.separator + "saml.properties");

                    	m_objLog.info("SAML Library initialize complete");
		} catch (Exception e) {
			 // Every failure in the block, checked or runtime, is logged as fatal and rethrown as
			 // ServletException, which keeps the container from putting this servlet into service.
			 m_objLog.fatal("Exception thrown while performing initialization. " +
                   e.getClass().getName() + " " + e.getMessage());
			 throw new ServletException("Exception thrown while performing initialization. " +
                   e.getClass().getName() + " " + e.getMessage());
		}

	}
	
	
        /**
         * Loads saml.properties and copies five endpoint locations into static SAMLProtocolContext
         * fields; a key missing from the file leaves its field null, so an absent
         * IPD_SERVICE_LOCATION makes SAMLProtocolContext.IPD_SERVICE_LOCATION null.
         */
        public void configure(String strPath)
        throws IOException
        {
            FileInputStream fis = new FileInputStream(strPath );
            Properties objProp  = new Properties();

            m_objLog.debug("HardCord Properties Load..");
            
            objProp.load(fis);
            SAMLProtocolContext.IDP_SSOPROC_LOCATION = objProp.getProperty("IDP_SSOPROC_LOCATION");
            m_objLog.debug("  IDP's SSOProcLocation : "+SAMLProtocolContext.IDP_SSOPROC_LOCATION);

            SAMLProtocolContext.SP_SSORETURN_LOCATION = objProp.getProperty("SP_SSORETURN_LOCATION");
            m_objLog.debug("  SP's Main Page : "+SAMLProtocolContext.SP_SSORETURN_LOCATION);

            SAMLProtocolContext.SP_SSORETURN_PAOS_LOCATION = objProp.getProperty("SP_SSORETURN_PAOS_LOCATION");
            m_objLog.debug("  SP's PAOS AssertionConsumerService : "+SAMLProtocolContext.SP_SSORETURN_PAOS_LOCATION);

            SAMLProtocolContext.IPD_SERVICE_LOCATION = objProp.getProperty("IPD_SERVICE_LOCATION");
            m_objLog.debug("  IDP Service's Location : "+SAMLProtocolContext.IPD_SERVICE_LOCATION);

            SAMLProtocolContext.SP_IPDRETURN_LOCATION = objProp.getProperty("SP_IPDRETURN_LOCATION");           
            m_objLog.debug("  SP's SSOServiceLocation : "+SAMLProtocolContext.SP_IPDRETURN_LOCATION);

        }

	public void destroy()
	{
		super.destroy();
	}

}
