package com.mivavan.saml2.metadata;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class EntityDescriptorTypeChoice.
 */
public class EntityDescriptorTypeChoice implements java.io.Serializable
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private java.util.Vector _entityDescriptorTypeChoiceChoiceList;

	/**
	 * Stored next to the choice list. Nothing here keeps the affiliation and the list from both
	 * being set.
	 */
	private AffiliationDescriptor _affiliationDescriptor;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public EntityDescriptorTypeChoice()
	{
		super();
		// The list is created here and only cleared afterwards, so
		// getEntityDescriptorTypeChoiceChoiceCount never fails on a new object.
		_entityDescriptorTypeChoiceChoiceList = new Vector();
	} // -- com.mivavan.saml2.metadata.EntityDescriptorTypeChoice()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * 
	 * @param vEntityDescriptorTypeChoiceChoice
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addEntityDescriptorTypeChoiceChoice(
			EntityDescriptorTypeChoiceChoice vEntityDescriptorTypeChoiceChoice) throws java.lang.IndexOutOfBoundsException
	{
		// check if the vector is empty for correct indexing
		if (_entityDescriptorTypeChoiceChoiceList.size() == 0)
		{
			// Both branches append. Insertion order is the order in which
			// EntityDescriptor.getDescriptor later scans the entries.
			_entityDescriptorTypeChoiceChoiceList.addElement(vEntityDescriptorTypeChoiceChoice);
		}
		else
		{
			// append after the last element
			_entityDescriptorTypeChoiceChoiceList.insertElementAt(vEntityDescriptorTypeChoiceChoice,
					_entityDescriptorTypeChoiceChoiceList.size());

		}
	} // -- void
		// addEntityDescriptorTypeChoiceChoice(EntityDescriptorTypeChoiceChoice)

	/**
	 * 
	 * 
	 * @param index
	 * @param vEntityDescriptorTypeChoiceChoice
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addEntityDescriptorTypeChoiceChoice(int index,
			EntityDescriptorTypeChoiceChoice vEntityDescriptorTypeChoiceChoice) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _entityDescriptorTypeChoiceChoiceList.size()))
		{
			// Positions 0 to size() inclusive are accepted for insert. Index size() appends, so an
			// empty list takes only 0.
			throw new IndexOutOfBoundsException();
		}
		else
		{
			// Inside this branch an empty list can only be reached with index 0, so addElement and
			// inserting at 0 give the same result.
			if (_entityDescriptorTypeChoiceChoiceList.size() == 0)
			{
				_entityDescriptorTypeChoiceChoiceList.addElement(vEntityDescriptorTypeChoiceChoice);
			}
			else
			{
				_entityDescriptorTypeChoiceChoiceList.insertElementAt(vEntityDescriptorTypeChoiceChoice, index);
			}
		}
	} // -- void addEntityDescriptorTypeChoiceChoice(int,
		// EntityDescriptorTypeChoiceChoice)

	/**
	 * Method enumerateEntityDescriptorTypeChoiceChoice.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateEntityDescriptorTypeChoiceChoice()
	{
		// The enumeration reads the live Vector and does not detect concurrent changes.
		return _entityDescriptorTypeChoiceChoiceList.elements();
	} // -- java.util.Enumeration
		// enumerateEntityDescriptorTypeChoiceChoice()

	/**
	 * Returns the value of field 'affiliationDescriptor'.
	 * 
	 * @return the value of field 'affiliationDescriptor'.
	 */
	public AffiliationDescriptor getAffiliationDescriptor()
	{
		return this._affiliationDescriptor;
	} // -- AffiliationDescriptor getAffiliationDescriptor()

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return EntityDescriptorTypeChoiceChoice
	 */
	public EntityDescriptorTypeChoiceChoice getEntityDescriptorTypeChoiceChoice(int index)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _entityDescriptorTypeChoiceChoiceList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		else
		{
			return (EntityDescriptorTypeChoiceChoice) _entityDescriptorTypeChoiceChoiceList.elementAt(index);
		}
	} // -- EntityDescriptorTypeChoiceChoice
		// getEntityDescriptorTypeChoiceChoice(int)

	/**
	 * Method getEntityDescriptorTypeChoiceChoice.
	 * 
	 * @return EntityDescriptorTypeChoiceChoice
	 */
	public EntityDescriptorTypeChoiceChoice[] getEntityDescriptorTypeChoiceChoice()
	{
		// Returns a fresh array that shares its elements with this list.
		// EntityDescriptor.getDescriptor reads this array together with the count.
		int size = _entityDescriptorTypeChoiceChoiceList.size();
		EntityDescriptorTypeChoiceChoice[] mArray = new EntityDescriptorTypeChoiceChoice[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (EntityDescriptorTypeChoiceChoice) _entityDescriptorTypeChoiceChoiceList.elementAt(index);
		}
		return mArray;
	} // -- EntityDescriptorTypeChoiceChoice[]
		// getEntityDescriptorTypeChoiceChoice()

	/**
	 * Method getEntityDescriptorTypeChoiceChoiceCount.
	 * 
	 * @return int
	 */
	public int getEntityDescriptorTypeChoiceChoiceCount()
	{
		// Callers pair this count with the array above. Both read the same Vector, so they agree
		// unless the list changes between the two calls.
		return _entityDescriptorTypeChoiceChoiceList.size();
	} // -- int getEntityDescriptorTypeChoiceChoiceCount()

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid()
	{
		// Turns only ValidationException into false. Other exceptions reach the caller.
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
	 * Method removeAllEntityDescriptorTypeChoiceChoice.
	 */
	public void removeAllEntityDescriptorTypeChoiceChoice()
	{
		_entityDescriptorTypeChoiceChoiceList.removeAllElements();
	} // -- void removeAllEntityDescriptorTypeChoiceChoice()

	/**
	 * 
	 * 
	 * @param index
	 * @return EntityDescriptorTypeChoiceChoice
	 */
	public EntityDescriptorTypeChoiceChoice removeEntityDescriptorTypeChoiceChoice(int index)
	{
		// Reading the element first makes a bad index throw before the list changes. Later
		// elements then shift down one place.
		Object obj = _entityDescriptorTypeChoiceChoiceList.elementAt(index);
		_entityDescriptorTypeChoiceChoiceList.removeElementAt(index);
		return (EntityDescriptorTypeChoiceChoice) obj;
	} // -- EntityDescriptorTypeChoiceChoice
		// removeEntityDescriptorTypeChoiceChoice(int)

	/**
	 * Sets the value of field 'affiliationDescriptor'.
	 * 
	 * @param affiliationDescriptor
	 *            the value of field 'affiliationDescriptor'.
	 */
	public void setAffiliationDescriptor(AffiliationDescriptor affiliationDescriptor)
	{
		this._affiliationDescriptor = affiliationDescriptor;
	} // -- void setAffiliationDescriptor(AffiliationDescriptor)

	/**
	 * 
	 * 
	 * @param index
	 * @param vEntityDescriptorTypeChoiceChoice
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setEntityDescriptorTypeChoiceChoice(int index,
			EntityDescriptorTypeChoiceChoice vEntityDescriptorTypeChoiceChoice) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if ((index < 0) || (index > _entityDescriptorTypeChoiceChoiceList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		_entityDescriptorTypeChoiceChoiceList.setElementAt(vEntityDescriptorTypeChoiceChoice, index);
	} // -- void setEntityDescriptorTypeChoiceChoice(int,
		// EntityDescriptorTypeChoiceChoice)

	/**
	 * 
	 * 
	 * @param entityDescriptorTypeChoiceChoiceArray
	 */
	public void setEntityDescriptorTypeChoiceChoice(
			EntityDescriptorTypeChoiceChoice[] entityDescriptorTypeChoiceChoiceArray)
	{
		// -- copy array
		_entityDescriptorTypeChoiceChoiceList.removeAllElements();
		// Clearing first means the list ends up holding exactly the array's entries, in array
		// order, and none of the old ones.
		for (int i = 0; i < entityDescriptorTypeChoiceChoiceArray.length; i++)
		{
			_entityDescriptorTypeChoiceChoiceList.addElement(entityDescriptorTypeChoiceChoiceArray[i]);
		}
	} // -- void setEntityDescriptorTypeChoiceChoice(EntityDescriptorTypeChoiceChoice)

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		return (EntityDescriptorTypeChoice) Unmarshaller.unmarshal(EntityDescriptorTypeChoice.class, reader);
	} // -- java.lang.Object unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator is made for each call, with nothing shared between calls.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
