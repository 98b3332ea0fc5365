package com.mivavan.saml2.servlets;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.loader.WebappClassLoader;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts the identity provider and the service provider webapps once per test run, each in its own
 * embedded Tomcat 7 and its own webapp class loader, at the addresses their metadata names.
 */
public final class Webapps {

    public static final String IDP = "http://localhost:8081/idp_service";
    public static final String SP = "http://localhost:8082/sp1_service";
    public static final String SP_ECP = "http://localhost:8083/sp1_service_ecp";

    private static Context idp;
    private static Context sp;
    private static Context spEcp;

    private Webapps() {
    }

    /** A webapp class loader that asks the platform, not the test class path, before its own classes. */
    public static class Loader extends WebappClassLoader {
        public Loader(ClassLoader parent) {
            super(parent);
            system = ClassLoader.getSystemClassLoader().getParent();
        }
    }

    public static synchronized void start() throws Exception {
        if (idp == null) {
            idp = start(8081, "idp_service");
            sp = start(8082, "sp1_service");
        }
    }

    /** Starts, once, the service provider deployment that signs on over ECP (PAOS), at port 8083. */
    public static synchronized Context startEcp() throws Exception {
        start();
        if (spEcp == null) {
            spEcp = start(8083, "sp1_service_ecp");
        }
        return spEcp;
    }

    /** An attribute of the webapp's servlet context, such as its SessionManager. */
    public static Object idpAttribute(String name) {
        return idp.getServletContext().getAttribute(name);
    }

    public static Object spAttribute(String name) {
        return sp.getServletContext().getAttribute(name);
    }

    /** The metadata entity that the IdP's (or the SP's) repository finds for the entityID. */
    public static Object metadata(boolean idpSide, String entityID) throws Exception {
        Class<?> config = (idpSide ? idp : sp).getLoader().getClassLoader().loadClass("com.mivavan.saml2.config.IDMSConfig");
        Object repository = config.getField("m_instanceMetadataRepInterface").get(config.getMethod("getInstance").invoke(null));
        return call(repository, "getEntityDescriptor", entityID);
    }

    /** Calls a public method of an object that lives in a webapp's class loader. */
    public static Object call(Object target, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private static Context start(int port, String name) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setPort(port);
        tomcat.setBaseDir(java.nio.file.Files.createTempDirectory("tomcat." + port).toString());
        Context context = tomcat.addWebapp("/" + name, new File("src/main/webapps/" + name).getAbsolutePath());
        WebappLoader loader = new WebappLoader(Webapps.class.getClassLoader());
        loader.setLoaderClass(Loader.class.getName());
        // the project's classes and libraries (Castor keeps static state too), as the plugin adds them
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!path.contains("tomcat") && !path.contains("test-classes")) {
                loader.addRepository(new File(path).toURI().toString());
            }
        }
        context.setLoader(loader);
        tomcat.start();
        if (!context.getState().isAvailable()) {
            throw new IllegalStateException(name + " did not start");
        }
        return context;
    }
}
