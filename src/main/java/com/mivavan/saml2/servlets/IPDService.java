/*
 * Sets the common domain cookie for this identity provider and then completes an HTTP-Redirect
 * through the SAML binding layer. service delegates to doIdentityProviderIntroduction and prints,
 * rather than rethrows, the checked exceptions it declares, so the container sees none of them.
 */
package com.mivavan.saml2.servlets;

import com.mivavan.saml2.common.Constant;
import com.mivavan.saml2.config.IDMSConfig;
import com.mivavan.saml2.protocol.bindings.SAMLBindingContext;
import com.mivavan.saml2.protocol.bindings.SAMLBindingFinalizer;
import com.mivavan.saml2.protocol.profiles.CommonDomain;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class IPDService extends HttpServlet
{
  private static Logger m_objLog = Logger.getLogger(IPDService.class);
  private HttpSession m_HttpSession;
  /**
   * Shared IDMSConfig singleton, loaded by Initialize at startup and read here for this provider's
   * entity ID.
   */
  protected static IDMSConfig m_objCfg = IDMSConfig.getInstance();

  public IPDService()
  {
  }

  public void service(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException
  {
      try {
          doIdentityProviderIntroduction(request, response);
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      } catch (ServletException e) {
          e.printStackTrace();
      }

  }

    public void doIdentityProviderIntroduction(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException, NoSuchAlgorithmException, UnsupportedEncodingException {
        //get session
        request.getSession(true);
                
        //set returnURL
        String strReturnURL = request.getParameter("retUrl");

        //set the entityID of this Identity Provider
        String strProviderID = m_objCfg.getConfigureDescriptor().getEntityID();

        // The domain is a fixed value, set on CommonDomain ahead of the cookie calls.
        CommonDomain.setDomain("cot.projectliberty.org");

        //generate and set Common Domain Cookie
        CommonDomain.getDomainCookie(request);
        // The cookie written to the response carries the entity ID read above.
        CommonDomain.setCookie(strProviderID, response);

        SAMLBindingContext bContext = new SAMLBindingContext();

        // A fresh context per request; operation and binding are set before it is handed to the
        // finalizer.
        bContext.setOperation(Constant.BindingContext_Request_Operation);
        bContext.setBinding(Constant.Bindings_HTTP_Redirect);

        SAMLBindingFinalizer bFinalizer = new SAMLBindingFinalizer(bContext,
                request, response);

        // Any exception from finalize is printed here and never reaches service.
        try {
            bFinalizer.finalize(strReturnURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
