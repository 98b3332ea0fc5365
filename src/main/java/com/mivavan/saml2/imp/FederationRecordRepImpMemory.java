/*
 * Holds federation records in memory as provider ID mapped to a Hashtable of principal ID to
 * FederationRecord, so a provider keeps at most one record per principal. Add, update and
 * terminate key on record.getPrincipalID(). Name ID lookups scan one provider's records, while the
 * expiry queries walk every provider. Methods taking a provider ID, except addFederation, expect
 * its entry to exist already, and only addFederation creates one.
 */
package com.mivavan.saml2.imp;

import com.mivavan.saml2.exceptions.FederationRecordException;
import com.mivavan.saml2.interfaces.FedRecordManager;
import com.mivavan.saml2.interfaces.FederationRecord;
import com.mivavan.saml2.utility.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public class FederationRecordRepImpMemory implements FedRecordManager{
	
	/**
	 * Inner maps are never removed, even once terminateFederation empties them.
	 */
	private Hashtable m_objFedRecord = new Hashtable();

	/**
	 * Returns a snapshot list of records, across all providers, whose IDP name ID modification
	 * time plus iLifeTime milliseconds is strictly before dateExpire. Example: a record modified
	 * at 1000 ms with lifetime 500 expects to expire at 1500, so dateExpire 1600 includes it and
	 * dateExpire 1500 does not.
	 */
	public Iterator getFederationRecordsByIDPNameIDExpired(int iLifeTime,
			Date dateExpire) throws FederationRecordException {
		ArrayList objArrayList = new ArrayList();
		FederationRecord objFedRecord = null;
		for(Iterator j = m_objFedRecord.values().iterator(); j.hasNext();) {
			for(Iterator i = ((Hashtable)j.next()).values().iterator(); i.hasNext();) {
				objFedRecord = (FederationRecord)i.next();
				Date dateExpectExpire = new Date(objFedRecord.getIDPNameIDModifiedDate().getTime() + iLifeTime);
				if(dateExpire.after(dateExpectExpire)) {
					objArrayList.add(objFedRecord);
				}
			}
		}
		return objArrayList.iterator();
	}

	/**
	 * Same test as the IDP query, but against the SP name ID modification date.
	 */
	public Iterator getFederationRecordsBySPNameIDExpired(int iLifeTime,
			Date dateExpire) throws FederationRecordException {
		ArrayList objArrayList = new ArrayList();
		FederationRecord objFedRecord = null;
		for(Iterator j = m_objFedRecord.values().iterator(); j.hasNext();) {
			for(Iterator i = ((Hashtable)j.next()).values().iterator(); i.hasNext();) {
				objFedRecord = (FederationRecord)i.next();
				Date dateExpectExpire = new Date(objFedRecord.getSPNameIDModifiedDate().getTime() + iLifeTime);
				if(dateExpire.after(dateExpectExpire)) {
					objArrayList.add(objFedRecord);
				}
			}
		}
		return objArrayList.iterator();
	}

	public void addFederation(String strProviderID, FederationRecord record) throws FederationRecordException {
		String strPrincipalID = record.getPrincipalID();
		Hashtable objProviderFedRecord;
		// Reuses the provider's inner map when present, where a record for the same principal
		// replaces the earlier one.
		if(m_objFedRecord.get(strProviderID) != null) {
			objProviderFedRecord = (Hashtable)m_objFedRecord.get(strProviderID);
		}
		else {
			objProviderFedRecord = new Hashtable();
		}
		objProviderFedRecord.put(strPrincipalID, record);
		m_objFedRecord.put(strProviderID, objProviderFedRecord);
		
	}

	public FederationRecord getFederationRecordByIDPName(String ProviderID,
			String IDPNameID) throws FederationRecordException {
		Hashtable objProviderFedRecord = (Hashtable)m_objFedRecord.get(ProviderID);
		FederationRecord objFedRecord = null;
		String strIDPNameID = null;
		// Returns the first record whose name ID content matches. Hashtable order is unspecified,
		// so with duplicate name IDs which one is returned is not fixed.
		for(Iterator i = objProviderFedRecord.values().iterator(); i.hasNext();) {
			objFedRecord = (FederationRecord)i.next();
			strIDPNameID = objFedRecord.getNameID().getContent();
			if(Utility.safeCompare(strIDPNameID, IDPNameID)) {
				return objFedRecord;
			}
		}
		throw new FederationRecordException("Federation record does not exist");
	}

	public FederationRecord getFederationRecordByPrincipalID(String ProviderID,
			String PrincipalID){
		Hashtable objProviderFedRecord = (Hashtable)m_objFedRecord.get(ProviderID);
		// Returns null when this provider has no record for the principal.
		return (FederationRecord)objProviderFedRecord.get(PrincipalID);
	}

	public FederationRecord getFederationRecordBySPName(String ProviderID, String SPNameID) throws FederationRecordException {
		Hashtable objProviderFedRecord = (Hashtable)m_objFedRecord.get(ProviderID);
		FederationRecord objFedRecord = null;
		String strSPNameID = null;
		for(Iterator i = objProviderFedRecord.values().iterator(); i.hasNext();) {
			objFedRecord = (FederationRecord)i.next();
			// Compares the name ID's SP-provided ID rather than its content.
			strSPNameID = objFedRecord.getNameID().getSPProvidedID();
			if(Utility.safeCompare(strSPNameID, SPNameID)) {
				return objFedRecord;
			}
		}
		throw new FederationRecordException("Federation record does not exist");
	}

	public Iterator getFederationRecordsByPrincipalID(String PrincipalID) {
		ArrayList arrayList = new ArrayList();
		for(Iterator i = m_objFedRecord.values().iterator(); i.hasNext();) {
			Hashtable objProviderFedRecord = (Hashtable)i.next();
			// Each provider contributes at most one record, found by direct key lookup.
			FederationRecord objFedRecord = (FederationRecord)objProviderFedRecord.get(PrincipalID);
			if(objFedRecord != null) {
				arrayList.add(objFedRecord);
			}
		}
		return arrayList.iterator();
	}

	public void terminateFederation(String strProviderID, FederationRecord record) throws FederationRecordException {
		Hashtable objProviderFedRecord = (Hashtable)m_objFedRecord.get(strProviderID);
		String strPrincipalID = record.getPrincipalID();
		// Removes by principal ID, so any record carrying that ID ends the stored federation.
		objProviderFedRecord.remove(strPrincipalID);
	}

	public void updateFederation(String strProviderID, FederationRecord record) throws FederationRecordException {
		Hashtable objProviderFedRecord = (Hashtable)m_objFedRecord.get(strProviderID);
		String strPrincipalID = record.getPrincipalID();
		objProviderFedRecord.put(strPrincipalID, record);
		m_objFedRecord.put(strProviderID, objProviderFedRecord);
	}

}
