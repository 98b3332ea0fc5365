package com.mivavan.saml2.metadata;

import com.mivavan.saml2.xmldsig.Signature;

import java.util.Date;
import java.util.Vector;

import org.exolab.castor.types.Duration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class EntityDescriptorType.
 */
public class EntityDescriptorType implements java.io.Serializable
{
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private String _entityID;

	/**
	 * The Date is stored and returned by reference. Changing the caller's Date later also changes
	 * this value.
	 */
	private Date _validUntil;

	private Duration _cacheDuration;

	private String _ID;

	private Signature _signature;

	private Extensions _extensions;

	private EntityDescriptorTypeChoice _entityDescriptorTypeChoice;

	private Organization _organization;

	/**
	 * The Vectors are created in the constructor and never replaced, so list methods never see a
	 * null list.
	 */
	private java.util.Vector _contactPersonList;

	private java.util.Vector _additionalMetadataLocationList;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public EntityDescriptorType()
	{
		super();
		// These lists are ready before any add or unmarshal, so counts start at zero instead of
		// failing.
		_contactPersonList = new Vector();
		_additionalMetadataLocationList = new Vector();
	} // -- com.mivavan.saml2.metadata.EntityDescriptorType()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * 
	 * @param vAdditionalMetadataLocation
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addAdditionalMetadataLocation(AdditionalMetadataLocation vAdditionalMetadataLocation)
			throws java.lang.IndexOutOfBoundsException
	{
		// check if the vector is empty for correct indexing
		if (_additionalMetadataLocationList.size() == 0)
		{
			// Both branches append. insertElementAt at size() is the same as addElement, so the
			// order of elements is insertion order.
			_additionalMetadataLocationList.addElement(vAdditionalMetadataLocation);
		}
		else
		{
			// append after the last element
			_additionalMetadataLocationList.insertElementAt(vAdditionalMetadataLocation,
					_additionalMetadataLocationList.size());

		}
	} // -- void
		// addAdditionalMetadataLocation(AdditionalMetadataLocation)

	/**
	 * 
	 * 
	 * @param index
	 * @param vAdditionalMetadataLocation
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addAdditionalMetadataLocation(int index, AdditionalMetadataLocation vAdditionalMetadataLocation)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _additionalMetadataLocationList.size()))
		{
			// Valid insert positions run from 0 to size() inclusive. Index size() appends, so an
			// empty list accepts only 0.
			throw new IndexOutOfBoundsException();
		}
		else
		{
			// With an empty list only index 0 passes the check above, so appending gives the same
			// result as inserting at 0.
			if (_additionalMetadataLocationList.size() == 0)
			{
				_additionalMetadataLocationList.addElement(vAdditionalMetadataLocation);
			}
			else
			{
				// Elements at index and beyond shift up by one. For example, inserting at 1 into
				// [a, b] gives [a, x, b].
				_additionalMetadataLocationList.insertElementAt(vAdditionalMetadataLocation, index);
			}
		}
	} // -- void
		// addAdditionalMetadataLocation(int,
		// AdditionalMetadataLocation)

	/**
	 * 
	 * 
	 * @param vContactPerson
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addContactPerson(ContactPerson vContactPerson) throws java.lang.IndexOutOfBoundsException
	{
		// check if the vector is empty for correct indexing
		if (_contactPersonList.size() == 0)
		{
			// Same append-only behaviour as addAdditionalMetadataLocation. A null person is stored
			// as a null element.
			_contactPersonList.addElement(vContactPerson);
		}
		else
		{
			// append after the last element
			_contactPersonList.insertElementAt(vContactPerson, _contactPersonList.size());

		}
	} // -- void addContactPerson(ContactPerson)

	/**
	 * 
	 * 
	 * @param index
	 * @param vContactPerson
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addContactPerson(int index, ContactPerson vContactPerson) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _contactPersonList.size()))
		{
			// Accepted indexes are 0 to size() inclusive. Inserting at size() appends.
			throw new IndexOutOfBoundsException();
		}
		else
		{
			if (_contactPersonList.size() == 0)
			{
				_contactPersonList.addElement(vContactPerson);
			}
			else
			{
				_contactPersonList.insertElementAt(vContactPerson, index);
			}
		}
	} // -- void addContactPerson(int, ContactPerson)

	/**
	 * Method enumerateAdditionalMetadataLocation.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateAdditionalMetadataLocation()
	{
		// A Vector enumeration is not fail-fast. Changing the list while enumerating can skip or
		// repeat elements without an exception.
		return _additionalMetadataLocationList.elements();
	} // -- java.util.Enumeration
		// enumerateAdditionalMetadataLocation()

	/**
	 * Method enumerateContactPerson.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateContactPerson()
	{
		// The same live, non-fail-fast enumeration applies here.
		return _contactPersonList.elements();
	} // -- java.util.Enumeration enumerateContactPerson()

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return AdditionalMetadataLocation
	 */
	public AdditionalMetadataLocation getAdditionalMetadataLocation(int index) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _additionalMetadataLocationList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		else
		{
			return (AdditionalMetadataLocation) _additionalMetadataLocationList.elementAt(index);
		}
	} // -- AdditionalMetadataLocation getAdditionalMetadataLocation(int)

	/**
	 * Method getAdditionalMetadataLocation.
	 * 
	 * @return AdditionalMetadataLocation
	 */
	public AdditionalMetadataLocation[] getAdditionalMetadataLocation()
	{
		// Builds a new array on each call. Replacing its slots does not change the list, but the
		// elements themselves are shared.
		int size = _additionalMetadataLocationList.size();
		AdditionalMetadataLocation[] mArray = new AdditionalMetadataLocation[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (AdditionalMetadataLocation) _additionalMetadataLocationList.elementAt(index);
		}
		return mArray;
	} // -- AdditionalMetadataLocation[]
		// getAdditionalMetadataLocation()

	/**
	 * Method getAdditionalMetadataLocationCount.
	 * 
	 * @return int
	 */
	public int getAdditionalMetadataLocationCount()
	{
		return _additionalMetadataLocationList.size();
	} // -- int getAdditionalMetadataLocationCount()

	/**
	 * Returns the value of field 'cacheDuration'.
	 * 
	 * @return the value of field 'cacheDuration'.
	 */
	public Duration getCacheDuration()
	{
		return this._cacheDuration;
	} // -- Duration getCacheDuration()

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return ContactPerson
	 */
	public ContactPerson getContactPerson(int index) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _contactPersonList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		else
		{
			return (ContactPerson) _contactPersonList.elementAt(index);
		}
	} // -- ContactPerson getContactPerson(int)

	/**
	 * Method getContactPerson.
	 * 
	 * @return ContactPerson
	 */
	public ContactPerson[] getContactPerson()
	{
		// Returns a fresh array that shares its ContactPerson objects with this list. It is empty,
		// not null, when there are no contacts.
		int size = _contactPersonList.size();
		ContactPerson[] mArray = new ContactPerson[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (ContactPerson) _contactPersonList.elementAt(index);
		}
		return mArray;
	} // -- ContactPerson[] getContactPerson()

	/**
	 * Method getContactPersonCount.
	 * 
	 * @return int
	 */
	public int getContactPersonCount()
	{
		return _contactPersonList.size();
	} // -- int getContactPersonCount()

	/**
	 * Returns the value of field 'EntityDescriptorTypeChoice'.
	 * 
	 * @return the value of field 'EntityDescriptorTypeChoice'.
	 */
	public EntityDescriptorTypeChoice getEntityDescriptorTypeChoice()
	{
		return this._entityDescriptorTypeChoice;
	} // -- EntityDescriptorTypeChoice
	// getEntityDescriptorTypeChoice()

	/**
	 * Returns the value of field 'entityID'.
	 * 
	 * @return the value of field 'entityID'.
	 */
	public String getEntityID()
	{
		return this._entityID;
	} // -- String getEntityID()

	/**
	 * Returns the value of field 'extensions'.
	 * 
	 * @return the value of field 'extensions'.
	 */
	public Extensions getExtensions()
	{
		return this._extensions;
	} // -- Extensions getExtensions()

	/**
	 * Returns the value of field 'ID'.
	 * 
	 * @return the value of field 'ID'.
	 */
	public String getID()
	{
		return this._ID;
	} // -- String getID()

	/**
	 * Returns the value of field 'organization'.
	 * 
	 * @return the value of field 'organization'.
	 */
	public Organization getOrganization()
	{
		return this._organization;
	} // -- Organization getOrganization()

	/**
	 * Returns the value of field 'signature'.
	 * 
	 * @return the value of field 'signature'.
	 */
	public Signature getSignature()
	{
		return this._signature;
	} // -- Signature getSignature()

	/**
	 * Returns the value of field 'validUntil'.
	 * 
	 * @return the value of field 'validUntil'.
	 */
	public Date getValidUntil()
	{
		return this._validUntil;
	} // -- Date getValidUntil()

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid()
	{
		// Only ValidationException is turned into false. Other failures propagate.
		try
		{
			this.validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)

	/**
	 * 
	 * 
	 * @param index
	 * @return AdditionalMetadataLocation
	 */
	public AdditionalMetadataLocation removeAdditionalMetadataLocation(int index)
	{
		// This read happens first, so an index outside 0 to size()-1 throws before anything is
		// removed.
		Object obj = _additionalMetadataLocationList.elementAt(index);
		// Later elements shift down by one. Indexes the caller saved before this call then point
		// one place too far.
		_additionalMetadataLocationList.removeElementAt(index);
		return (AdditionalMetadataLocation) obj;
	} // -- AdditionalMetadataLocation
		// removeAdditionalMetadataLocation(int)

	/**
	 * Method removeAllAdditionalMetadataLocation.
	 */
	public void removeAllAdditionalMetadataLocation()
	{
		// Clears the list in place and keeps the same Vector, so the object stays usable for add
		// and marshal.
		_additionalMetadataLocationList.removeAllElements();
	} // -- void removeAllAdditionalMetadataLocation()

	/**
	 * Method removeAllContactPerson.
	 */
	public void removeAllContactPerson()
	{
		_contactPersonList.removeAllElements();
	} // -- void removeAllContactPerson()

	/**
	 * 
	 * 
	 * @param index
	 * @return ContactPerson
	 */
	public ContactPerson removeContactPerson(int index)
	{
		Object obj = _contactPersonList.elementAt(index);
		_contactPersonList.removeElementAt(index);
		return (ContactPerson) obj;
	} // -- ContactPerson removeContactPerson(int)

	/**
	 * 
	 * 
	 * @param index
	 * @param vAdditionalMetadataLocation
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setAdditionalMetadataLocation(int index, AdditionalMetadataLocation vAdditionalMetadataLocation)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _additionalMetadataLocationList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		_additionalMetadataLocationList.setElementAt(vAdditionalMetadataLocation, index);
	} // -- void setAdditionalMetadataLocation(int,
		// AdditionalMetadataLocation)

	/**
	 * 
	 * 
	 * @param additionalMetadataLocationArray
	 */
	public void setAdditionalMetadataLocation(AdditionalMetadataLocation[] additionalMetadataLocationArray)
	{
		// -- copy array
		_additionalMetadataLocationList.removeAllElements();
		// The list was cleared first, so an empty array leaves no locations. Entries are copied by
		// reference in array order.
		for (int i = 0; i < additionalMetadataLocationArray.length; i++)
		{
			_additionalMetadataLocationList.addElement(additionalMetadataLocationArray[i]);
		}
	} // -- void setAdditionalMetadataLocation(AdditionalMetadataLocation)

	/**
	 * Sets the value of field 'cacheDuration'.
	 * 
	 * @param cacheDuration
	 *            the value of field 'cacheDuration'.
	 */
	public void setCacheDuration(Duration cacheDuration)
	{
		this._cacheDuration = cacheDuration;
	} // -- void setCacheDuration(Duration)

	/**
	 * 
	 * 
	 * @param index
	 * @param vContactPerson
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setContactPerson(int index, ContactPerson vContactPerson) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _contactPersonList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		_contactPersonList.setElementAt(vContactPerson, index);
	} // -- void setContactPerson(int, ContactPerson)

	/**
	 * 
	 * 
	 * @param contactPersonArray
	 */
	public void setContactPerson(ContactPerson[] contactPersonArray)
	{
		// -- copy array
		_contactPersonList.removeAllElements();
		// Replaces every contact. Old entries are gone even when the array is empty, and the new
		// ones keep the array order.
		for (int i = 0; i < contactPersonArray.length; i++)
		{
			_contactPersonList.addElement(contactPersonArray[i]);
		}
	} // -- void setContactPerson(ContactPerson)

	/**
	 * Sets the value of field 'EntityDescriptorTypeChoice'.
	 * 
	 * @param entityDescriptorTypeChoice
	 *            the value of field 'EntityDescriptorTypeChoice'.
	 */
	public void setEntityDescriptorTypeChoice(EntityDescriptorTypeChoice entityDescriptorTypeChoice)
	{
		this._entityDescriptorTypeChoice = entityDescriptorTypeChoice;
	} // -- void
		// setEntityDescriptorTypeChoice(EntityDescriptorTypeChoice)

	/**
	 * Sets the value of field 'entityID'.
	 * 
	 * @param entityID
	 *            the value of field 'entityID'.
	 */
	public void setEntityID(String entityID)
	{
		this._entityID = entityID;
	} // -- void setEntityID(String)

	/**
	 * Sets the value of field 'extensions'.
	 * 
	 * @param extensions
	 *            the value of field 'extensions'.
	 */
	public void setExtensions(Extensions extensions)
	{
		this._extensions = extensions;
	} // -- void setExtensions(Extensions)

	/**
	 * Sets the value of field 'ID'.
	 * 
	 * @param ID
	 *            the value of field 'ID'.
	 */
	public void setID(String ID)
	{
		this._ID = ID;
	} // -- void setID(String)

	/**
	 * Sets the value of field 'organization'.
	 * 
	 * @param organization
	 *            the value of field 'organization'.
	 */
	public void setOrganization(Organization organization)
	{
		this._organization = organization;
	} // -- void setOrganization(Organization)

	/**
	 * Sets the value of field 'signature'.
	 * 
	 * @param signature
	 *            the value of field 'signature'.
	 */
	public void setSignature(Signature signature)
	{
		this._signature = signature;
	} // -- void setSignature(Signature)

	/**
	 * Sets the value of field 'validUntil'.
	 * 
	 * @param validUntil
	 *            the value of field 'validUntil'.
	 */
	public void setValidUntil(Date validUntil)
	{
		// The caller's Date is kept by reference, with no copy made.
		this._validUntil = validUntil;
	} // -- void setValidUntil(Date)

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		return (EntityDescriptorType) Unmarshaller.unmarshal(EntityDescriptorType.class, reader);
	} // -- java.lang.Object unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator is made on each call, so no validation state is kept between calls.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()
}
