package com.mivavan.saml2.utility;

/**
 * Type of the (unused) parser field of the XML writers.
 */
public interface ParserWrapper
{
}
