package com.vmware.horizon.catalog.rest.media.label;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of a label.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Label extends AbstractMediaType
{

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.label+json";

	/**
	 * Integer so an unset ID stays null; the constructors without an id leave it null. There are
	 * no setters, so all three fields are fixed once built.
	 */
	private Integer id;
	private String name;
	/**
	 * Null unless one of the two constructors taking a source is used.
	 */
	private String source;

	/**
	 * Reflective no-arg constructor; every public constructor calls it first.
	 */
	private Label()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param name Name of label
	 */
	public Label(String name)
	{
		this();
		this.name = name;
	}

	/**
	 * Constructor.
	 *
	 * @param id Label ID
	 * @param name Name of label
	 */
	public Label(Integer id, String name)
	{
		this();
		this.id = id;
		this.name = name;
	}

        /**
         * Constructor.
         *
         * @param name Name of label
         * @param source Source of label
         */
        public Label(String name, String source)
        {
                this();
                this.name = name;
                this.source = source;
        }

        /**
         * Constructor.
         *
         * @param id Label ID
         * @param name Name of label
         * @param source Source of label
         */
        public Label(Integer id, String name, String source)
        {
                this();
                this.id = id;
                this.name = name;
                this.source = source;
        }

        public Integer getId()
        {
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getSource()
	{
		return source;
	}
}
