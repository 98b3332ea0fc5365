package com.mivavan.saml2.exceptions;

/**
 * This exception that is thrown when a malformed state is
 * appeared on processing SAMLMetadata.
 *
 *
 */
public class MetadataException extends SAMLException implements Cloneable {

	/**
	 * Constructs an instance of
	 * {@code MetadataException} with the
	 * specified detailed message.
	 */
	public MetadataException(String strMsg, Exception e) {
		// getMessage gives the message with the wrapped one appended, for example "Bad entity
		// [wrapped: not found]".
		super(strMsg,e);
	}

	public MetadataException(String strMsg) {
		// Carries a message only, with no status and no wrapped exception.
		super(strMsg);
	}

}
