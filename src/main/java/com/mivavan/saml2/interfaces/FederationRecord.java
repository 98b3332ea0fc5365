package com.mivavan.saml2.interfaces;

import com.mivavan.saml2.assertion.Assertion;
import com.mivavan.saml2.assertion.NameID;
import com.mivavan.saml2.common.Constant;

import java.util.Date;

/**
 * define IDP-SP federation record. this class is saved in database with a
 * principal. a user can have one principal to connect many federations.
 * 
 */
public class FederationRecord {
	// provider id of sp(idp) which federates with this idp(sp).
	private String _ProviderId = null;

	// a name of user principal which is associated with this federation
	private String _PrincipalID = null;

	// name id of remote idp/sp
	private NameID _NameID = null;

	/**
	 * createNewInstance sets this to the same instant as both NameID modified dates.
	 */
	private Date _FederationCreatedDate = null;

	// modified date which its nameId is saved or replaced. This will be used to
	// expire the nameId in the idp's data store if SAML idp is used.
	private Date _IDPNameIDModifiedDate = null;

	// modified date which its nameId is saved or replaced. This will be used to
	// expire the nameId in the idp's data store if SAML sp is used.
	private Date _SPNameIDModifiedDate = null;

	/**
	 * 	construct empty object.
	 */
	public FederationRecord() {
		// The NameID setters and getters below all go through _NameID. This gives an empty record
		// one to work on. The full constructor and setNameID store their argument as given, so a
		// null there makes those accessors throw NullPointerException.
		_NameID = new NameID();
	}

	/**
	 * 	construct with all members.
	 * 
	 * @param strProviderID remote provider id which federates with this site.
	 * @param strPrincipalID principal name of this site in the federation.
	 * @param objNameID name id of remote site's principal.
	 * @param objCreatedDate federation created date.
	 * @param IDPNameIDModifiedDate idp name id modified date.
	 * @param SPNameIDModifiedDate sp name id modified date.
	 */
	public FederationRecord(String strProviderID, String strPrincipalID, NameID objNameID, Date objCreatedDate,
			Date IDPNameIDModifiedDate, Date SPNameIDModifiedDate) {
		_ProviderId = strProviderID;
		_PrincipalID = strPrincipalID;
		_NameID = objNameID;
		_FederationCreatedDate = objCreatedDate;
		_IDPNameIDModifiedDate = IDPNameIDModifiedDate;
		_SPNameIDModifiedDate = SPNameIDModifiedDate;
	}

	/**
	 * 	create new instance.
	 * 
	 * @param strProviderID remote provider id which federates with this site.
	 * @param strSubject principal name of this site in the federation.
	 * @param assertion associating asserton object.
	 * @return new instance.
	 */
	public static FederationRecord createNewInstance(String strProviderID, String strSubject, Assertion assertion) {
		Date now = new Date();
		// The assertion must have a subject. A null assertion or a null subject throws
		// NullPointerException here, before any record is built.
		NameID nameID = assertion.getSubject().getNameID();

		// Created, IDP-modified and SP-modified dates start at the same instant, so both NameID
		// expiry checks count from creation until one of the modified dates is set again.
		FederationRecord fedRec = new FederationRecord(strProviderID, strSubject, nameID, now, now, now);
		return fedRec;
	}

	/**
	 * @param strPrincipalID
	 */
	public void setPrincipalID(String strPrincipalID) {
		this._PrincipalID = strPrincipalID;
	}

	public String getPrincipalID() {
		return _PrincipalID;
	}

	/**
	 * set remote provider id.
	 * @param strProviderID
	 */
	public void setProviderID(String strProviderID) {
		_ProviderId = strProviderID;
	}

	/**
	 * get remote provider id.
	 * @return
	 */
	public String getProviderID() {
		return _ProviderId;
	}

	/**
	 * set name id.
	 * @param objNameID NameID object which will be set.
	 */
	public void setNameID(NameID objNameID) {
		_NameID = objNameID;
	}

	/**
	 * get name id.
	 * @return NameID object.
	 */
	public NameID getNameID() {
		return _NameID;
	}

	/**
	 * get federation created date.
	 * @return
	 */
	public Date getFederationCreatedDate() {
		return _FederationCreatedDate;
	}

	/**
	 * set federation created date.
	 * @param federationCreatedDate date.
	 */
	public void setFederationCreatedDate(Date federationCreatedDate) {
		_FederationCreatedDate = federationCreatedDate;
	}

	/**
	 * get idp name id modified date.
	 * @return
	 */
	public Date getIDPNameIDModifiedDate() {
		return _IDPNameIDModifiedDate;
	}

	/**
	 * set idp name id modified date.
	 * @param nameIDModifiedDate
	 */
	public void setIDPNameIDModifiedDate(Date nameIDModifiedDate) {
		_IDPNameIDModifiedDate = nameIDModifiedDate;
	}

	/**
	 * get sp name id modified date.
	 * @return
	 */
	public Date getSPNameIDModifiedDate() {
		return _SPNameIDModifiedDate;
	}

	/**
	 * set sp name id modified date.
	 * @param nameIDModifiedDate
	 */
	public void setSPNameIDModifiedDate(Date nameIDModifiedDate) {
		_SPNameIDModifiedDate = nameIDModifiedDate;
	}

	/**
	 * 	set SPProvided id field of name id.
	 * 
	 * @param strSPProvidedID SPProvided ID.
	 */
	public void setSPProvidedID(String strSPProvidedID) {
		// Changes the NameID object held by this record, not a copy made here. Whatever else holds
		// that NameID sees the change.
		_NameID.setSPProvidedID(strSPProvidedID);
	}

	/**
	 * set name id content.
	 * @param strContent
	 */
	public void setContent(String strContent) {
		_NameID.setContent(strContent);
	}

	/**
	 * set name id namequalifier
	 * @param strNameQualifier
	 */
	public void setNameQualifier(String strNameQualifier) {
		_NameID.setNameQualifier(strNameQualifier);
	}

	/**
	 * set name id spnamequalifier
	 * @param strSPNameQualifier
	 */
	public void setSPNameQualifier(String strSPNameQualifier) {
		_NameID.setSPNameQualifier(strSPNameQualifier);
	}

	/**
	 * set name id format field.
	 * @param strFormat
	 */
	public void setFormat(String strFormat) {
		_NameID.setFormat(strFormat);
	}

	/**
	 * get name id SPProvidedID field.
	 * @return
	 */
	public String getSPProvidedID() {
		return _NameID.getSPProvidedID();
	}

	/**
	 * get name id content.
	 * @return
	 */
	public String getContent() {
		return _NameID.getContent();
	}

	/**
	 * get name id NameQualifier field.
	 * @return
	 */
	public String getNameQualifier() {
		return _NameID.getNameQualifier();
	}

	/**
	 * get name id SPNameQualifier field.
	 * @return
	 */
	public String getSPNameQualifier() {
		return _NameID.getSPNameQualifier();
	}

	/**
	 * get name id format
	 * @return
	 */
	public String getFormat() {
		return _NameID.getFormat();
	}

	/**
	 * return true if user's domain assigned transient nameid for communication with each federation.
	 * @return
	 */
	public boolean IsTransientNameID() {
		// With no format set, the NameID does not count as transient.
		String strFormat = getFormat();
		if (strFormat == null)
			return false;

		// Exact, case-sensitive match. Every other format returns false.
		if (strFormat.equals(Constant.NameID_transient))
			return true;

		return false;
	}
}
