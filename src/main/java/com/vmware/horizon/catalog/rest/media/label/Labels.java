/*
 * Lists Label entries as one listing media body under MEDIA_TYPE_NAME; the public constructor
 * passes its list to the inherited setItems.
 */
package com.vmware.horizon.catalog.rest.media.label;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of a Labels.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Labels extends AbstractListingMedia<Label>
{

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.labels+json";

	@SuppressWarnings("unused")
	private Labels()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param labels list of labels
	 */
	public Labels(List<Label> labels)
	{
		// There is no explicit this() or super() here, so Java runs the implicit super() before
		// setItems.
		setItems(labels);
	}
}
