/*
 * Holds three URI lists for one labeling call: labels to add, labels to remove and the catalog
 * items they apply to. The public constructor stores each list reference as given, null included,
 * and each getter returns that same reference.
 */
package com.vmware.horizon.catalog.rest.media.label;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of the labeler request.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class LabelerRequest extends AbstractMediaType
{

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.labelerreq+json";

	private List<URI> labelsToAdd;
	private List<URI> labelsToRemove;
	private List<URI> catalogItems;

	@SuppressWarnings("unused")
	private LabelerRequest()
	{
		super();
	}

	/**
	 * All three parameters share the type List<URI>, so passing them in the wrong order still
	 * compiles.
	 */
	public LabelerRequest(List<URI> addLabels, List<URI> removeLabels, List<URI> catalogItemsUris)
	{
		labelsToAdd = addLabels;
		labelsToRemove = removeLabels;
		catalogItems = catalogItemsUris;
	}

	public List<URI> getLabelsToAdd()
	{
		return labelsToAdd;
	}

	public List<URI> getLabelsToRemove()
	{
		return labelsToRemove;
	}

	public List<URI> getCatalogItems()
	{
		return catalogItems;
	}
}
