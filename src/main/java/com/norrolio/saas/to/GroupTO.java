/*
 * Wraps a Group persistence entity so callers read and change it through plain property names;
 * each accessor forwards to the entity's own getters and setters. Every method first checks that
 * an entity is present: without one, getters return null (isDefault and isEditable return false)
 * and setters do nothing. Instances sort by name without regard to case.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

public class GroupTO implements Serializable, Comparable<GroupTO>, IEntityTransfer {
	private static final long serialVersionUID = 1L;
	private Group group=null;

	/**
	 * Accepts any entity as is, including null, which makes every accessor below take its null
	 * branch.
	 */
	public GroupTO(Group g){
		group=g;
	}
	/**
	 * Builds a new entity whose email, distinguished name, domain and other optional constructor
	 * slots are null; NO_DOMAIN only names the null domain argument.
	 */
	public GroupTO(Integer idOrganization, String name, String description, GroupType groupType, boolean isDefault) {
		String NO_DOMAIN=null;
		Group g = new Group(idOrganization, groupType, name, description, null, null, null,null,null, NO_DOMAIN);
		g.setbIsDefault(isDefault);
		group = g;
	}
	
	/**
	 * As above, but passes email, distinguished name and domain into the entity's seventh, eighth
	 * and tenth constructor slots.
	 */
	public GroupTO(Integer idOrganization, String name, String description, GroupType groupType, boolean isDefault, String groupEmail, String distinguishedName, String domain) {
		Group g = new Group(idOrganization, groupType, name, description, null, null, groupEmail, distinguishedName, null, domain);
		g.setbIsDefault(isDefault);
		group = g;
	}
	
	/**
	 * The id comes from the wrapped entity, so it is null when no entity is present.
	 */
	@Override
	public Integer getId(){
		return getIdGroup();
	}
	public UUID getUuid() {
		if(group!=null){
			return group.getUuid();
		}
		return null;
	}
	public Integer getIdGroup() {
		if(group!=null){
			return group.getId();
		}
		return null;
	}
	public Integer getIdOrganization() {
		if(group!=null){
			return group.getIdOrganization();
		}
		return null;
	}
	public void setIdOrganization(Integer idOrganization) {
		if(group!=null){
			group.setIdOrganization(idOrganization);
		}
	}
	@Override
	public String getDescription() {
		if(group!=null){
			return group.getStrDescription();
		}
		return null;
	}
	public void setDescription(String description) {
		if(group!=null){
			group.setStrDescription(description);
		}
	}
	@Override
	public String getName() {
		if(group!=null){
			return group.getStrName();
		}
		return null;
	}
	public void setName(String name) {
		if(group!=null){
			group.setStrName(name);
		}
	}
	public GroupType getGroupType() {
		return group!=null ? group.getGroupType() : null;
	}
	public void setGroupType(GroupType groupType) {
		if(group!=null){
			group.setGroupType(groupType);
		}
	}
	public void setIsDefault(boolean isDefault){
		if(group!=null){
			group.setbIsDefault(isDefault);
		}
	}
	public String getGroupEmail() {
		if(group!=null){
			return group.getStrEmail();
		}
		return null;
	}
	public void setGroupEmail(String groupEmail) {
		if(group!=null){
			group.setStrEmail(groupEmail);
		}
	}
	public String getDistinguishedName() {
		if(group!=null){
			return group.getDistinguishedName();
		}
		return null;
	}
	public void setDistinguishedName(String distinguishedName) {
		if(group!=null){
			group.setDistinguishedName(distinguishedName);
		}
	}
	public String getDomain() {
		if(group!=null){
			return group.getDomain();
		}
		return null;
	}
	public void setDomain(String domain) {
		if(group!=null){
			group.setDomain(domain);
		}
	}
	public boolean isDefault(){
		if(group!=null){
			return group.isbIsDefault();
		}
		return false;
	}
	public String getStrExternalId(){
		if(group!=null){
			return group.getStrExternalId();
		}
		return null;
	}
	public void setStrExternalId(String strExternalId){
		if(group!=null){
			group.setStrExternalId(strExternalId);
		}
	}
	
	/**
	 * Returns the wrapped entity itself, so changes made through it show up in this wrapper.
	 */
	public Group getGroupEntity(){
		return group;
	}
	
	/**
	 * Only INTERNAL and DYNAMIC groups count as editable; other types, a null type and a missing
	 * entity give false.
	 */
	public boolean isEditable() {
		if(group!=null){
			return GroupType.INTERNAL.equals(getGroupType()) || GroupType.DYNAMIC.equals(getGroupType());
		}
		return false;
	}
	public Date getCreatedDate() {
		if(group!=null){
			return group.getCreatedDate();
		}
		return null;
	}
	public Timestamp getTimestamp(){
		if(group!=null){
			return group.getTimestamp();
		}
		return null;
	}
	

	public UUID getUserStoreUuid() {
		if(group!=null){
			return group.getUserStoreUuid();
		}
		return null;
	}
	/**
	 * Orders by name ignoring case, so "alpha" sorts before "Beta". Both groups must have a
	 * non-null name, since it is dereferenced and passed directly.
	 */
	@Override
	public int compareTo(GroupTO o) {
		return getName().compareToIgnoreCase(o.getName());
	}
}
