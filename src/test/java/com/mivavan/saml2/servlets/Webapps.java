package com.mivavan.saml2.servlets;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts the identity provider and the service provider webapps once per test run, each in its own
 * embedded Tomcat 7 and its own webapp class loader, at the addresses their metadata names.
 */
public final class Webapps {

    public static final String IDP = "http://localhost:8081/idp_service";
    public static final String SP = "http://localhost:8082/sp1_service";

    private static Context idp;
    private static Context sp;

    private Webapps() {
    }

    public static synchronized void start() throws Exception {
        if (idp == null) {
            idp = start(8081, "idp_service");
            sp = start(8082, "sp1_service");
        }
    }

    /** An attribute of the webapp's servlet context, such as its SessionManager. */
    public static Object idpAttribute(String name) {
        return idp.getServletContext().getAttribute(name);
    }

    public static Object spAttribute(String name) {
        return sp.getServletContext().getAttribute(name);
    }

    private static Context start(int port, String name) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setPort(port);
        tomcat.setBaseDir(new File("target/tomcat." + port).getAbsolutePath());
        Context context = tomcat.addWebapp("/" + name, new File("src/main/webapps/" + name).getAbsolutePath());
        WebappLoader loader = new WebappLoader(Webapps.class.getClassLoader());
        loader.addRepository(new File("target/classes").toURI().toString());
        context.setLoader(loader);
        tomcat.start();
        if (!context.getState().isAvailable()) {
            throw new IllegalStateException(name + " did not start");
        }
        return context;
    }
}
