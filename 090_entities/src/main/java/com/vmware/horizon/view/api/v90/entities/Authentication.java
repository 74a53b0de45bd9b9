package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The next authentication screen the broker asks for in its answer to a submitted one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Authentication {

	@XmlElement(name = "screen")
	private Screen screen;

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}
}
