/*
 * Renames the file at src to a fixed relative path, resolved against the working directory, and
 * then deletes src.
 */
package com.mivavan.saml2.utility.writer;

import java.io.File;

public class FileWriter {
	private FileWriter(String _path)
	{
		;
	}
	
	public void move(String src, String des)
	{
		File srcDocument = new File(src);
	    
		File desDocument = new File("../../Components/BIE/BIECatalogue.xsd");
		srcDocument.renameTo(desDocument);
		srcDocument.delete();
		
		return;
	}
}
