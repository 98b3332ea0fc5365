package com.mivavan.saml2.interfaces;

import com.mivavan.saml2.exceptions.FederationRecordException;

import java.util.Date;
import java.util.Iterator;

/**
 * Stores federation records. Single-record lookups take the remote provider id plus one key: the
 * local principal id or the remote IDP or SP name. The expiry queries return records whose NameID
 * modified date is earlier than expiredDate, so the caller chooses the cutoff.
 */
public interface FedRecordManager {

	// register a new record with principal id
	public void addFederation(String strProviderID, FederationRecord record) throws FederationRecordException;

	// update a record with principal id
	public void updateFederation(String strProviderID, FederationRecord record) throws FederationRecordException;

	// terminate a record
	public void terminateFederation(String strProviderID, FederationRecord record) throws FederationRecordException;

	// find a record by principal id. return null if don't find.
	public FederationRecord getFederationRecordByPrincipalID(String strProviderID, String strPrincipalID) throws FederationRecordException;

	// find a record by remote principal(idp) name
	public FederationRecord getFederationRecordByIDPName(String strProviderID, String strIDPName) throws FederationRecordException;

	// find a record by remote principal(sp) name
	public FederationRecord getFederationRecordBySPName(String strProviderID, String strSPName) throws FederationRecordException;
	
	// find federation records by principal id. return null if don't find.
	public Iterator getFederationRecordsByPrincipalID(String strPrincipalID) throws FederationRecordException;

	// find federation records by remote account (idp) name.
	// returns records that's NameID modified date is less than expired date.
	public Iterator getFederationRecordsByIDPNameIDExpired(int iLifeTime, Date expiredDate) throws FederationRecordException;
	
	// find federation records by remote account (sp) name.
	// returns records that's NameID modified date is less than expired date.
	public Iterator getFederationRecordsBySPNameIDExpired(int iLifeTime, Date expiredDate) throws FederationRecordException;
	
}
