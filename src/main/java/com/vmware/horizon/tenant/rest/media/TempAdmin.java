/*
 * Mutable REST media object describing a temporary admin account, with id, username, password,
 * email, expiry and duration each settable on its own. The three-argument constructor sets only
 * username, email and duration, while the six-argument one fills every field.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TempAdmin extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.tenants.tenant.tempadmin+json";

    private Integer id;
    private String username;
    private String password;
    private String email;
    private String expires;
    private Integer duration;

    /**
     * No-arg constructor for reflective binding; every field starts null.
     */
    private TempAdmin() {
    }

    /**
     * Leaves id, password and expires null; they are filled later through setters or not at all.
     */
    public TempAdmin(String username, String email, Integer duration) {
        this.username = username;
        this.email = email;
        this.duration = duration;
    }

    /**
     * The argument order puts duration before expires, unlike the field order. Because the two
     * types differ (Integer and String), swapped arguments fail to compile.
     */
    public TempAdmin(Integer id, String username, String password, String email, Integer duration,
            String expires) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.email = email;
        this.duration = duration;
        this.expires = expires;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String eMail) {
        this.email = eMail;
    }

    public String getEmail() {
        return email;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getExpires() {
        return expires;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getDuration() {
        return duration;
    }

}
