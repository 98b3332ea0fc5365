/*
 * Implements a SOAP 1.1 binding for SAML messages over HTTP. send wraps a message in an Envelope
 * through generateMsg and POSTs its canonical form to an endpoint, adding TLS client
 * authentication when a keystore path is set. It then returns the first element of the reply's
 * Body, or throws on SOAP faults and mandatory headers. The receive methods read an incoming
 * servlet request or stream and return the first element inside the Body. The respond methods
 * build an Envelope holding either a SAML response or a soap:Server fault, then either write it to
 * a servlet response or return it.
 */
package com.mivavan.saml2.protocol.bindings;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.common.XMLParser;
import com.mivavan.saml2.exceptions.SAMLSOAPBindingException;
import com.mivavan.saml2.protocol.StatusCode;
import com.mivavan.saml2.utility.XMLHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is a SAML SOAP protocol binding.
 */
public class SOAPBinder extends SAMLBinding {
    /* Keystore parameters for SSL, if applicable */
    private String m_strSSLKeyStorePath = null;
    /**
     * Stored with the other keystore settings, but send never reads it when building the key
     * managers.
     */
    private String m_strSSLKeyStoreAlias = null;
    /**
     * Passed to KeyStore.load as a char array. When null, the store is loaded without a password.
     */
    private String m_strSSLKeyStorePasswd = null;
    /**
     * Password that KeyManagerFactory.init uses to recover the private key. It may differ from the
     * keystore password.
     */
    private String m_strSSLKeyPasswd = null;
    
    /** SOAPBinder logger */
    private static Logger m_objLog = Logger.getLogger(SOAPBinder.class.getName());
    
    static {
        // Initializes the Apache XML Security library once per class load.
        // Canonicalizer.getInstance in send and respond relies on it.
        Init.init();
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public SOAPBinder(SAMLBindingContext context) {
        // The binding context is handed to the superclass first. Its key info, if any, then seeds
        // the SSL fields.
        super(context);

        /* Get the keyinfo from binding context */
        if (context.getKeyInfo() != null) {
            // Without key info the path stays null, so send skips client certificate setup until
            // setSSLProperty supplies one.
            m_strSSLKeyStorePath   = context.getKeyInfo().getKeystorePath();
            m_strSSLKeyStoreAlias  = context.getKeyInfo().getKeyAlias();
            m_strSSLKeyStorePasswd = context.getKeyInfo().getKeystorePasswd();
            m_strSSLKeyPasswd      = context.getKeyInfo().getKeyPasswd();
        }
    }

    /**
     * Method sets keyStore path and key alias for SSL Client Authentication
     * 
     * @param strSSLKeyStorePath
     * @param strSSLKeyStoreAlias
     * @param strSSLKeyStorePasswd
     * @param strSSLKeyPasswd
     */
    public void setSSLProperty(String strSSLKeyStorePath,
            String strSSLKeyStoreAlias, 
            String strSSLKeyStorePasswd,
            String strSSLKeyPasswd) {
        // Overwrites whatever the constructor took from the context. It affects only later send
        // calls, and a null path turns client authentication off.
        m_strSSLKeyStorePath   = strSSLKeyStorePath;
        m_strSSLKeyStoreAlias  = strSSLKeyStoreAlias;
        m_strSSLKeyStorePasswd = strSSLKeyStorePasswd;
        m_strSSLKeyPasswd      = strSSLKeyPasswd;
    }
    
    /**
     * Method to generate SOAP message 
     * @param domRequest
     * @return
     */
    public Element generateMsg(Node domRequest) {
        // domRequest may be a Document or any node inside one. The whole owner document is
        // rewritten, not just that node.
        Document domDoc = XMLUtils.getOwnerDocument(domRequest);

        /* Envelope */
        Element domEnv = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", 
                                                "Envelope");
        // Declaring the default namespace explicitly makes the serialized, unprefixed Envelope,
        // Header and Body carry the SOAP namespace.
        domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://schemas.xmlsoap.org/soap/envelope/");

        /* Header */
        Element domHeader = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/",
                                                   "Header");
        // The Header is always emitted, even though it stays empty.
        domEnv.appendChild(domHeader);

        /* Body: wraps the current document element of the request's owner document */
        Element domBody = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/",
                                                 "Body");
        domEnv.appendChild(domBody);
        // The copy of the current root must be taken before the root is replaced below; otherwise
        // the message would be lost from the document. The caller's document ends up rooted at the
        // Envelope.
        domBody.appendChild(domDoc.importNode(domDoc.getDocumentElement(), true));
        if (domDoc.getDocumentElement() == null) {
            domDoc.appendChild(domEnv);
        } else {
            domDoc.replaceChild(domEnv, domDoc.getDocumentElement());
        }
        return domEnv;
    }

    /**
     * Method sending SAML Request/Response
     * 
     * @param strSOAPEndpoint
     * @param domRequest
     * @return
     * @throws SAMLSOAPBindingException
     */
    public Element send(String strSOAPEndpoint, Node domRequest) throws SAMLSOAPBindingException {
        /* Initialize */
        Element domEnv = null;

        /* HTTP Connection to the SOAP endpoint */
        try {
            /* Generate SOAP message */
            domEnv = generateMsg(domRequest);
            
            /* Create HTTP connection */
            URL objURL = new URL(strSOAPEndpoint);
            // openConnection does not connect yet, so every setting and the socket factory must be
            // applied before connect. The casts assume an http or https URL.
            URLConnection conn = objURL.openConnection();
            conn.setAllowUserInteraction(false);
            // Output must be enabled before the request body can be written.
            conn.setDoOutput(true);
            ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
            ((HttpURLConnection) conn).setRequestMethod("POST");
            ((HttpURLConnection) conn).setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            ((HttpURLConnection) conn).setRequestProperty("SOAPAction", "http://www.oasis-open.org/committees/security");

            /* 
             * SSL 클라이언트의 인증 (두 방향의 HTTPS 구현)
             */
            if ((conn instanceof HttpsURLConnection) && m_strSSLKeyStorePath != null) {
                /* Keystore 읽기 */
                KeyStore objKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // One keystore file supplies both the client key and the trust anchors, because
                // the trust manager factory is initialized from the same store.
                objKeyStore.load(new FileInputStream(m_strSSLKeyStorePath), 
                                (m_strSSLKeyStorePasswd == null ? null : m_strSSLKeyStorePasswd.toCharArray()));
                
                /* Key 복호화 */
                SSLContext objSSLContext = SSLContext.getInstance("TLS");
                // The SunX509 algorithm must exist in the installed provider; otherwise
                // NoSuchAlgorithmException is wrapped further down.
                KeyManagerFactory objKMF = KeyManagerFactory.getInstance("SunX509");
                TrustManagerFactory objTMF = TrustManagerFactory.getInstance("SunX509");
                objKMF.init(          objKeyStore,
                                     (m_strSSLKeyPasswd == null ? null : m_strSSLKeyPasswd.toCharArray()));
                // Only certificates in this keystore are trusted for the server. The JVM default
                // trust store is not consulted for this connection.
                objTMF.init(          objKeyStore);
                objSSLContext.init(   objKMF.getKeyManagers(),
                                      objTMF.getTrustManagers(), null);
                
                /* Set the factory */
                ((HttpsURLConnection) conn).setSSLSocketFactory(objSSLContext.getSocketFactory());
            }
            
            /*
             * Send an SAML request or response
             */
            Canonicalizer objCanonicalizer = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
            // The bytes written are the comment-free canonical form of the envelope, which C14N
            // emits as UTF-8, matching the declared charset.
            conn.connect();
            conn.getOutputStream().write(objCanonicalizer.canonicalizeSubtree(domEnv));

            /* Read the response if there is one */
            if (HttpURLConnection.HTTP_NO_CONTENT == ((HttpURLConnection) conn).getResponseCode()) {
                // A 204 reply yields null to the caller, and no content type or body is checked.
                return null;
            } else {
                String content_type = ((HttpURLConnection) conn).getContentType();
                // Only prefixes are compared, so "text/xml; charset=UTF-8" passes while
                // "application/soap+xml" is rejected with a Responder status.
                if (!(content_type.startsWith("text/xml") || content_type.startsWith("text/html"))) {
                    throw new SAMLSOAPBindingException(new StatusCode(Constant.Status_Responder),
                            new StringBuffer("SOAPBinder.send() detected an invalid content type in " +
                                    "the response: ").append(content_type).toString());
                }
            }

            /* Parse the response message */
            try {
                // HttpURLConnection.getInputStream throws for error status codes such as 500. That
                // exception lands in the catch below and surfaces as a Responder failure.
                domEnv = XMLHelper.parse(conn.getInputStream()).getDocumentElement();
            } catch(Exception e) {
                e.printStackTrace();
                throw new SAMLSOAPBindingException(new StatusCode(Constant.Status_Responder),
                        "SOAPBinder.send() unable to read a SOAP response: " + e.getMessage());
            }
            // The whole reply is serialized into the debug log before any validation runs.
            m_objLog.debug(new StringBuffer("\nSOAP Response:\n").append(XMLParser.toString(domEnv)).toString());
            
            /* Extract SAML Body and create a new enveloped document */
            Document objDom = XMLHelper.newDocument();
            // The Body payload is copied into a fresh document now, so the element returned later
            // is detached from the parsed reply.
            NodeList objNodes = domEnv.getChildNodes();
            for (int i=0; i < objNodes.getLength(); i++) {
                Node objNode = objNodes.item(i);
                // Matching is by substring of the local name, so any child whose local name
                // contains "Body" qualifies. Nodes without a local name, such as text, are
                // skipped.
                if (objNode.getLocalName() == null || objNode.getLocalName().indexOf("Body") == -1) {
                    continue;
                }
                // Only the first child element of each Body is copied. A Document takes one element
                // child, so the response should hold a single Body.
                objDom.appendChild(objDom.importNode(XMLParser.getFirstChildElement(objNode), true));      // SAML:*에 해당되는 것만 넣음
            }
            m_objLog.debug(new StringBuffer("\nExtracted Response:\n").
                    append(XMLParser.toString(objDom.getDocumentElement())).toString());

            // The root is checked only after extraction has run, so a non-Envelope root still
            // fails here.
            if (!XMLParser.isElementNamed(domEnv, "http://schemas.xmlsoap.org/soap/envelope/", "Envelope")) {
                throw new SAMLSOAPBindingException(
                        new StatusCode(Constant.Status_Responder),
                        "SOAPBinder.send() detected an incompatible or missing SOAP envelope");
            }

            /* Check the SOAP Header for mandatory headers */
            Element domElem = XMLParser.getFirstChildElement(domEnv);
            // The Header is optional. When present, its children are scanned, and the next sibling
            // element is then taken as the Body without checking its name.
            if (XMLParser.isElementNamed(domElem, "http://schemas.xmlsoap.org/soap/envelope/", "Header")) {
                Node domHeader = domElem.getFirstChild();
                while (domHeader != null) {
                    // Only a mustUnderstand value of exactly "1" rejects the reply. A header
                    // marked "0" or "true" passes.
                    if (domHeader.getNodeType() == Node.ELEMENT_NODE &&
                        ((Element) domHeader).getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand") != null &&
                        ((Element) domHeader).getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand").equals("1")) {
                        throw new SAMLSOAPBindingException(
                                new StatusCode(Constant.Status_Responder),
                                "SOAPBinder.send() detected a mandatory SOAP header");
                    }
                    domHeader = domHeader.getNextSibling();
                }
                // A reply holding only a Header leaves domElem null here and reaches the final
                // throw.
                domElem = XMLParser.getNextSiblingElement(domElem);
            }

            
            // A missing Body or an empty Body both fall through to the "unable to find a response
            // or fault" exception.
            if (domElem != null) {
                domElem = XMLParser.getFirstChildElement(domElem);
                if (domElem != null) {
                    /* Check for a fault */
                    if (domElem.getNodeType() == Node.ELEMENT_NODE && 
                            XMLParser.isElementNamed(
                                    domElem, 
                                    "http://schemas.xmlsoap.org/soap/envelope/", "Fault")) {
                        /* Build an exception from the fault */
                        String msg;
                        // The lookup uses no namespace, matching the unqualified faultstring
                        // element that the respond methods create.
                        NodeList domNodeList = domElem.getElementsByTagNameNS(null, "faultstring");
                        if (domNodeList != null && domNodeList.getLength() > 0) {
                            // The message is the value of the first child of the first
                            // faultstring, normally its text node.
                            msg = domNodeList.item(0).getFirstChild().getNodeValue();
                        } else {
                            msg = "SOAPBinder.send() detected a SOAP fault";
                        }
                        
                        /* Fault carrying a fault string */
                        domNodeList = domElem.getElementsByTagNameNS(null, "faultstring");
                        // Both fault paths throw with a Requester status. When a faultstring
                        // exists, the message is that text followed by a fixed suffix.
                        if (domNodeList != null && domNodeList.getLength() > 0) {
                            throw new SAMLSOAPBindingException(
                                    new StatusCode(Constant.Status_Requester),
                                    msg + "(TODO: Replace QName.getQNameTextNode)");
                        }

                        /* Some other fault */
                        throw new SAMLSOAPBindingException(new StatusCode(Constant.Status_Requester), msg);
                    } else {
                    // else we got a valid SAML response, I hope
                        return objDom.getDocumentElement();
                    }
                }
            }

            /* 정상적인 해더/바디가 아닌 경우 */
            throw new SAMLSOAPBindingException(
                    new StatusCode(Constant.Status_Requester),
                    "SOAPBinder.send() unable to find a response or " + 
                    "fault in SOAP body");

        } catch (KeyStoreException ex) {
            // Keystore and TLS setup failures are wrapped through the message-and-cause
            // constructor, which sets no status code.
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a keystore exception", ex);
        } catch (CertificateException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a certificate exception", ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a JCE exception", ex);
        } catch (UnrecoverableKeyException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a key exception", ex);
        } catch (KeyManagementException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a key mgmt exception", ex);
        } catch (MalformedURLException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() detected a malformed URL in the binding provided", ex);
        } catch (InvalidCanonicalizerException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a C14N exception while serializing the request", ex);
        } catch (CanonicalizationException ex) {
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a C14N exception while serializing the request", ex);
        } catch (IOException ex) {
            // Connection failures, read errors and keystore file errors arrive here with their
            // message copied into the new exception.
            throw new SAMLSOAPBindingException(
                    new StringBuffer("SOAPBinder.send() caught an I/O exception : ").append(ex.getMessage()).toString(), ex);
        } catch (SAMLSOAPBindingException ex) {
            // This method's own binding exceptions pass unchanged, so callers keep their status
            // code. Runtime exceptions are not caught and propagate unwrapped.
            throw ex;
        } catch (ParserConfigurationException ex) {
            // Parser setup failures from building DOM documents are wrapped here.
            throw new SAMLSOAPBindingException("SOAPBinder.send() caught a SAML exception", ex);
        }
    }

    /**
     *  Extract the SAML Message
     */
    public Element receive(HttpServletRequest request) throws SAMLSOAPBindingException {
        // Only POST is accepted. A missing content type is allowed, while for example
        // "application/soap+xml" is rejected with a Requester status.
        if (!request.getMethod().equals("POST") ||
             (request.getContentType() != null &&
              !request.getContentType().startsWith("text/xml") &&
              !request.getContentType().startsWith("application/vnd.paos+xml"))) {
            throw new SAMLSOAPBindingException(
                    new StatusCode(Constant.Status_Requester),
                    "SOAPBinder.receive() found a bad HTTP method or content type");
        }
        try {
            // The stream overload does the parsing. This method only adds the HTTP checks and maps
            // I/O failures to a Responder status.
            return receive(request.getInputStream());
        } catch (IOException e) {
            throw new SAMLSOAPBindingException(
                    new StatusCode(Constant.Status_Responder),
                    "SOAPBinder.receive() detected an I/O error: " + e.getMessage());
        }
    }


    /**
     * Method derives the request or response to be processed from the body of a SOAP message.
     */
    public Element receive(InputStream in) throws SAMLSOAPBindingException {
        try {
            // The envelope element name is not verified. The first child of the root is treated as
            // the Header or Body by position.
            Document domDoc = XMLHelper.parse(in);
            Element domEnv = domDoc.getDocumentElement();

            /* Extract the body from the SOAP envelope */
            Element domElem = XMLParser.getFirstChildElement(domEnv);
            if (XMLParser.isElementNamed(domElem,
                    "http://schemas.xmlsoap.org/soap/envelope/", "Header")) {
                Node domHeader = domElem.getFirstChild();
                while (domHeader != null) {
                    // Any header element whose mustUnderstand equals "1" rejects the message with
                    // a RequestUnsupported status.
                    if (domHeader.getNodeType() == Node.ELEMENT_NODE && ((Element) domHeader).getAttributeNS(
                            "http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand").equals("1")) {
                        throw new SAMLSOAPBindingException(
                                new StatusCode(Constant.Status_RequestUnsupported),
                                "SOAPBinder.receive() detected a mandatory SOAP Header");
                    }
                    domHeader = domHeader.getNextSibling();
                }
                // The element after the Header is taken as the Body without a name check.
                domElem = XMLParser.getNextSiblingElement(domElem);
            }
            if (domElem != null) {
                // Returns the Body's first element, or null when there is no Body or it is empty;
                // callers must handle null.
                domElem = XMLParser.getFirstChildElement(domElem);
            }
            return domElem;
        } catch (SAXException e) {
            throw new SAMLSOAPBindingException(
                    new StatusCode(Constant.Status_Requester),
                    new StringBuffer("SOAPBinder.receive() detected an XML parsing error: ").append(e.getMessage()).toString());
        } catch (Exception e) {
            // Any non-SAX failure during parsing or extraction is reported with a Responder
            // status.
            throw new SAMLSOAPBindingException(
                    new StatusCode(Constant.Status_Responder),
                    new StringBuffer("SOAPBinder.receiver() detected an XML parser error: ").append(e.getMessage()).toString());
        }
    }


    /**
     * Method responds to a request by some internal error
     */
    public void respond(HttpServletResponse response, Node domResponse, Exception e) throws IOException {
        try {
            Document domDoc = null;

            /* Generate SOAP message container */
            if (domResponse != null) {
                // Every branch builds a fresh empty document, so the envelope always becomes its
                // root through appendChild.
                if (e == null) {
                    domDoc = XMLHelper.newDocument();
                } else {
                    domDoc = XMLHelper.newDocument();
                }
            } else {
                domDoc = XMLHelper.newDocument();
            }
            
            /* Set envelope */
            Element domEnv = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Envelope");
            // Declares the soap, xsd and xsi prefixes on the envelope so the qualified names
            // serialize with matching namespace declarations.
            domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
            domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            if (domDoc.getDocumentElement() == null) {
                domDoc.appendChild(domEnv);
            } else {
                domDoc.replaceChild(domEnv, domDoc.getDocumentElement());
            }

            /* Set body */
            Element domBody = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Body");
            domEnv.appendChild(domBody);

            // When an exception is given, the fault is written and domResponse is ignored.
            if (e != null) {
                /* Create Fault */
                Element fault = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Fault");
                domBody.appendChild(fault);

                /* Set Fault Code */
                Element elem = domDoc.createElementNS(null, "faultcode");
                // faultcode is unqualified and carries the fixed text soap:Server, regardless of
                // the exception type.
                elem.appendChild(domDoc.createTextNode("soap:Server"));
                fault.appendChild(elem);

                /* Set Fault String */
                elem = domDoc.createElementNS(null, "faultstring");
                // The fault string is the exception's message, which send reads back from an
                // unqualified faultstring.
                fault.appendChild(elem).appendChild(domDoc.createTextNode(e.getMessage()));

                /* Response */
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                // The fault body is written with HTTP 500, flushed, and the method returns before
                // the success path.
                Canonicalizer c = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
                response.getOutputStream().write(c.canonicalizeSubtree(domEnv));
                response.flushBuffer();
                return;
            }

            /* Extract the response from the new Document instance that was created by the caller. */
            if (domResponse != null) {
                /* Extract the SAML response */
                Document domMsg = (Document) domResponse;
                m_objLog.debug("");
                // domResponse must be a Document, because it is cast. Its root is deep-copied into
                // the new envelope, leaving the caller's document unchanged. A non-Document ends
                // in the generic catch and a 500 error.
                domBody.appendChild(domBody.getOwnerDocument().importNode(domMsg.getDocumentElement(), true));
            }

            m_objLog.debug(new StringBuffer("\nSend SOAP Msg :\n").append(XMLParser.toString(domEnv)).toString());


            /* Response */
            Canonicalizer c = Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
            // The content type is set just before the success body is written.
            response.setContentType("text/xml; charset=UTF-8");
            response.getOutputStream().write(c.canonicalizeSubtree(domEnv));
            response.flushBuffer();

        } catch (InvalidCanonicalizerException ex) {
            ex.printStackTrace();
            // Serialization failures are reported through sendError with HTTP 500 instead of being
            // thrown to the caller.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "SOAPBinder.respond() unable to serialize XML document instance");
        } catch (CanonicalizationException ex) {
            ex.printStackTrace();
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "SOAPBinder.respond() unable to serialize XML document instance");
        } catch (Exception ex) {
            m_objLog.debug("\n");
            ex.printStackTrace();
            // Any other failure, including a bad cast of domResponse, becomes a 500 error whose
            // message names the exception class.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    new StringBuffer("SOAPBinder.respond() caught an unexpected exception: ").
                    append(ex.getClass().getName()).append(" ").append(ex.getMessage()).toString());
        }
    }


    /**
     * Generates SOAP Response and returns it directly
     */
    public Element respond(Node domResponse, Exception e) throws ParserConfigurationException {
        Document domDoc = null;

        /* Generate SOAP message container */
        if (domResponse != null) {
            if (e == null) {
                // On success the caller's own document is reused and rewritten: its root is
                // replaced by the envelope.
                domDoc = domResponse.getOwnerDocument();
            } else {
                // With an exception, a fresh document is used and domResponse is ignored, so the
                // caller's document is left untouched.
                domDoc = XMLHelper.newDocument();
            }
        } else {
            domDoc = XMLHelper.newDocument();
        }
        
        /* Set envelope */
        Element domEnv = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Envelope");
        domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        domEnv.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        if (domDoc.getDocumentElement() == null) {
            domDoc.appendChild(domEnv);
        } else {
            // If domResponse was the owner's root, for example a samlp:Response, replaceChild
            // detaches it, and the append below re-attaches it, giving Envelope, Body, Response in
            // the same document.
            domDoc.replaceChild(domEnv, domDoc.getDocumentElement());
        }

        /* Set body */
        Element domBody = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Body");
        domEnv.appendChild(domBody);

        // The returned envelope holds a soap:Server fault whose faultstring is the exception
        // message.
        if (e != null) {
            /* Create Fault */
            Element fault = domDoc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap:Fault");
            domBody.appendChild(fault);

            /* Set Fault Code */
            Element elem = domDoc.createElementNS(null, "faultcode");
            elem.appendChild(domDoc.createTextNode("soap:Server"));
            fault.appendChild(elem);

            /* Set Fault String */
            elem = domDoc.createElementNS(null, "faultstring");
            fault.appendChild(elem).appendChild(domDoc.createTextNode(e.getMessage()));
            
            /* Return the SOAP fault */
            return domEnv;
        }

        /* Extract the SAML response */
        if (domResponse != null) {
            // The node is moved, not copied, since it already belongs to domDoc; no import is
            // needed.
            domBody.appendChild(domResponse);
        }

        // With both arguments null, the result is an envelope with an empty Body.
        return domEnv;
    }


    /**
     * Returns true if the Element given corresponds to a SOAP Fault
     */
    public static boolean isFaltSoapMessage(Element domElem) {
        // The argument should be the element that directly holds the Fault, such as a Body. For a
        // whole Envelope, the first child is a Header or Body, so the result is false.
        if (domElem != null) {
            /* Get the first child element */
            domElem = XMLParser.getFirstChildElement(domElem);
            /* Determine if it's a fault */
            if (domElem != null) {
                if ((domElem.getNodeType() == Node.ELEMENT_NODE) && 
                        XMLParser.isElementNamed(domElem, "http://schemas.xmlsoap.org/soap/envelope/", "Fault")) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
